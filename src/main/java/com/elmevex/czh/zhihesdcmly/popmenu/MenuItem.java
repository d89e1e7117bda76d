/*
 * Menu entry type whose constructor takes a numeric id and a text label.
 */
package com.elmevex.czh.zhihesdcmly.popmenu;

/**
 * Type of the entries built by XlbFragment's getMenuList, which nothing calls.
 */
public class MenuItem {
    public MenuItem(int id, String text) {
    }
}
