/*
 * Holds only an id and a short name, each with a getter and a setter, and no coordinates.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

public class CsGetset1 {
    public static class DataBean {
        private String id;
        private String shortName;
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getShortName() { return shortName; }
        public void setShortName(String shortName) { this.shortName = shortName; }
    }
}
