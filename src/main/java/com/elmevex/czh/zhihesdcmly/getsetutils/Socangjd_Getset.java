/*
 * Mutable record of six text values about a spot; each getter returns the last value set, or null.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

public class Socangjd_Getset {
    public static class DataBean {
        private String id;
        private String introduce;
        /**
         * Coordinates are held as text; both must be null-checked and parsed before use as a
         * numeric position.
         */
        private String latitude;
        private String longitude;
        /**
         * spotimg is stored as given; nothing here checks its form.
         */
        private String spotimg;
        private String spotname;
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public void setIntroduce(String introduce) { this.introduce = introduce; }
        public String getLatitude() { return latitude; }
        public void setLatitude(String latitude) { this.latitude = latitude; }
        public String getLongitude() { return longitude; }
        public void setLongitude(String longitude) { this.longitude = longitude; }
        public String getSpotimg() { return spotimg; }
        public void setSpotimg(String spotimg) { this.spotimg = spotimg; }
        public String getSpotname() { return spotname; }
        public void setSpotname(String spotname) { this.spotname = spotname; }
    }
}
