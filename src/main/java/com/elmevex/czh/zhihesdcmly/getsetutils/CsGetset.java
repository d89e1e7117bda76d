/*
 * Holds one entry with an id, a short name, and a latitude and longitude kept as Strings. Every
 * field has a getter and a setter, so entries can be built by hand as well as read.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

public class CsGetset {
    public static class DataBean {
        private String id;
        private String latitude;
        private String longitude;
        private String shortName;
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getLatitude() { return latitude; }
        public void setLatitude(String latitude) { this.latitude = latitude; }
        public String getLongitude() { return longitude; }
        public void setLongitude(String longitude) { this.longitude = longitude; }
        public String getShortName() { return shortName; }
        public void setShortName(String shortName) { this.shortName = shortName; }
    }
}
