package com.elmevex.czh.zhihesdcmly.popmenu;

/**
 * One entry of a popup menu: an id and the text shown.
 */
public class MenuItem {
    private int id;
    private String text;

    public MenuItem(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
