/*
 * Mutable record of ten text values for one listed spot; setters accept all ten, and getters
 * return all but introduce, latitude and longitude.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

public class ShoyeFragmentLibiaogetset {
    public static class DataBean {
        /**
         * distance is text, so computing or sorting on it requires parsing first.
         */
        private String distance;
        private String id;
        private String introduce;
        /**
         * is_add is a String rather than a boolean, so a caller testing it must compare strings
         * and handle null as a separate case.
         */
        private String is_add;
        private String latitude;
        private String longitude;
        private String price;
        private String spotimg;
        private String spotname;
        /**
         * zt is stored as given with no check; getZt returns null until setZt is called.
         */
        private String zt;
        public String getDistance() { return distance; }
        public void setDistance(String distance) { this.distance = distance; }
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public void setIntroduce(String introduce) { this.introduce = introduce; }
        public String getIs_add() { return is_add; }
        public void setIs_add(String is_add) { this.is_add = is_add; }
        public void setLatitude(String latitude) { this.latitude = latitude; }
        public void setLongitude(String longitude) { this.longitude = longitude; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public String getSpotimg() { return spotimg; }
        public void setSpotimg(String spotimg) { this.spotimg = spotimg; }
        public String getSpotname() { return spotname; }
        public void setSpotname(String spotname) { this.spotname = spotname; }
        public String getZt() { return zt; }
        public void setZt(String zt) { this.zt = zt; }
    }
}
