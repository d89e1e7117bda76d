/*
 * Mutable record of eight text values, with a setter for each and a getter for all but sid.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

public class JxxlGetset {
    public static class DataBean {
        private String create_time;
        private String destr;
        /**
         * distance and duration are plain strings; no unit or format is enforced, so any value,
         * including null or empty, is stored exactly as given.
         */
        private String distance;
        private String duration;
        private String id;
        private String orstr;
        private String sid;
        /**
         * type is free text and setters do no validation, so any grouping by type must handle
         * unexpected values.
         */
        private String type;
        public String getCreate_time() { return create_time; }
        public void setCreate_time(String create_time) { this.create_time = create_time; }
        public String getDestr() { return destr; }
        public void setDestr(String destr) { this.destr = destr; }
        public String getDistance() { return distance; }
        public void setDistance(String distance) { this.distance = distance; }
        public String getDuration() { return duration; }
        public void setDuration(String duration) { this.duration = duration; }
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getOrstr() { return orstr; }
        public void setOrstr(String orstr) { this.orstr = orstr; }
        public void setSid(String sid) { this.sid = sid; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
    }
}
