package com.elmevex.czh.zhihesdcmly.adapter;

/**
 * Type of XlbFragment's adapterlist field, which is never assigned.
 */
public class XlbListviewAdapter {
}
