/*
 * Read-only holder of sid, spot name and image; with no setters, each stays null unless written
 * reflectively.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

public class XlbdxjdGetset {
    public static class DataBean {
        private String sid;
        private String spotimg;
        private String spotname;
        public String getSid() { return sid; }
        public String getSpotimg() { return spotimg; }
        public String getSpotname() { return spotname; }
    }
}
