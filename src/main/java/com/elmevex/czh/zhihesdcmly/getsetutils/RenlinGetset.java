/*
 * Mutable record of an id, image, spot name and a latitude and longitude pair, each with a getter
 * and setter.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

public class RenlinGetset {
    public static class DataBean {
        private String id;
        private String img;
        /**
         * Coordinates are kept as text; a caller building a numeric position must parse both, and
         * a null in either one fails that parse.
         */
        private String latitude;
        private String longitude;
        private String spotname;
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
        public String getLatitude() { return latitude; }
        public void setLatitude(String latitude) { this.latitude = latitude; }
        public String getLongitude() { return longitude; }
        public void setLongitude(String longitude) { this.longitude = longitude; }
        public String getSpotname() { return spotname; }
        public void setSpotname(String spotname) { this.spotname = spotname; }
    }
}
