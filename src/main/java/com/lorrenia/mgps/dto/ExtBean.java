package com.lorrenia.mgps.dto;

import java.io.Serializable;

/** What the caller already knows of a game when it opens the detail screen. */
public class ExtBean implements Serializable {
    public String name;
}
