/*
 * Mutable record of twenty values for one entry: origin, destination, first and last spot,
 * distance, price, several times, labels and flags. All but is_back are text; is_back is a
 * primitive boolean, so it defaults to false rather than null. Every getter returns the stored
 * value unchanged, and no setter validates or derives one field from another.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

public class XllbGetset {
    public static class DataBean {
        private String create_time;
        /**
         * days is text; any arithmetic on it needs parsing, and it is null until set.
         */
        private String days;
        private String destination;
        private String distance;
        /**
         * start_time, end_time and time are independent strings; nothing keeps end after start, or
         * time equal to their difference.
         */
        private String end_time;
        /**
         * Spelled frist_spot, and its accessors getFrist_spot and setFrist_spot use the same
         * spelling.
         */
        private String frist_spot;
        private String id;
        /**
         * index is a String, not an int, so comparing two values orders them as text:
         * "10".compareTo("9") is negative, putting 10 before 9.
         */
        private String index;
        /**
         * Primitive, so it can never hold null; a new DataBean reports false until
         * setIs_back(true) is called.
         */
        private boolean is_back;
        private String is_fleet;
        private String label;
        private String last_spot;
        private String origin;
        /**
         * pdis and ptime are stored as given and kept apart from distance and time.
         */
        private String pdis;
        private String price;
        private String ptime;
        private String sid;
        private String start_time;
        private String time;
        private String type;
        public String getCreate_time() { return create_time; }
        public void setCreate_time(String create_time) { this.create_time = create_time; }
        public String getDays() { return days; }
        public void setDays(String days) { this.days = days; }
        public String getDestination() { return destination; }
        public void setDestination(String destination) { this.destination = destination; }
        public String getDistance() { return distance; }
        public void setDistance(String distance) { this.distance = distance; }
        public String getEnd_time() { return end_time; }
        public void setEnd_time(String end_time) { this.end_time = end_time; }
        public String getFrist_spot() { return frist_spot; }
        public void setFrist_spot(String frist_spot) { this.frist_spot = frist_spot; }
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getIndex() { return index; }
        public void setIndex(String index) { this.index = index; }
        /**
         * Follows the boolean-getter pattern of is plus the field name, which gives isIs_back.
         */
        public boolean isIs_back() { return is_back; }
        public void setIs_back(boolean is_back) { this.is_back = is_back; }
        public String getIs_fleet() { return is_fleet; }
        public void setIs_fleet(String is_fleet) { this.is_fleet = is_fleet; }
        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }
        public String getLast_spot() { return last_spot; }
        public void setLast_spot(String last_spot) { this.last_spot = last_spot; }
        public String getOrigin() { return origin; }
        public void setOrigin(String origin) { this.origin = origin; }
        public String getPdis() { return pdis; }
        public void setPdis(String pdis) { this.pdis = pdis; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public String getPtime() { return ptime; }
        public void setPtime(String ptime) { this.ptime = ptime; }
        public void setSid(String sid) { this.sid = sid; }
        public String getStart_time() { return start_time; }
        public void setStart_time(String start_time) { this.start_time = start_time; }
        public String getTime() { return time; }
        public void setTime(String time) { this.time = time; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
    }
}
