package com.lorrenia.mgps.dto;

import org.json.JSONObject;

/** A game's detail as the store server sends it. */
public class GamedetialModleFourBean {
    public final String name;
    public final String intro;
    /** Bytes of the game's file. */
    public final long size;
    /** Relative to the server's base URL. */
    public final String downloadUrl;
    public final GameFromPopoWinBean from;

    public GamedetialModleFourBean(JSONObject json) {
        name = json.optString("name");
        intro = json.optString("intro");
        size = json.optLong("size");
        downloadUrl = json.optString("downloadUrl");
        JSONObject from = json.optJSONObject("from");
        this.from = from == null ? null : new GameFromPopoWinBean(from.optString("title"), from.optString("content"));
    }
}
