package com.lorrenia.mgps.dto;

/** Where a game comes from, shown in the detail screen's popup. */
public class GameFromPopoWinBean {
    public final String title;
    public final String content;

    public GameFromPopoWinBean(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
