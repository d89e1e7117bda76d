/*
 * Holds two text values, id and rename, both null until their setters run.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

public class JbGetset {
    public static class DataBean {
        private String id;
        private String rename;
        public void setId(String id) { this.id = id; }
        /**
         * Returns whatever setRename last stored, or null if it was never called.
         */
        public String getRename() { return rename; }
        public void setRename(String rename) { this.rename = rename; }
    }
}
