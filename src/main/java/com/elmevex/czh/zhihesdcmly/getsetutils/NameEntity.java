/*
 * Mutable record of five text values with matching getter and setter pairs; each getter returns
 * the last value set, or null.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

public class NameEntity {
    public static class DataBean {
        /**
         * dis and price are stored as text without parsing, so sorting by them numerically needs
         * conversion first.
         */
        private String dis;
        private String price;
        private String sid;
        private String spotimg;
        private String spotname;
        public String getDis() { return dis; }
        public void setDis(String dis) { this.dis = dis; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public String getSid() { return sid; }
        public void setSid(String sid) { this.sid = sid; }
        public String getSpotimg() { return spotimg; }
        public void setSpotimg(String spotimg) { this.spotimg = spotimg; }
        public String getSpotname() { return spotname; }
        public void setSpotname(String spotname) { this.spotname = spotname; }
    }
}
