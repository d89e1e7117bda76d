/*
 * Read-only holder of ten text values, including a price, start, end and receive_time; with no
 * setters, each getter returns null unless the fields are written reflectively.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

public class Yhj_Getset {
    public static class DataBean {
        private String cname;
        private String desc;
        private String end;
        private String price;
        private String receive_time;
        private String sid;
        private String spotname;
        /**
         * start and end are unparsed strings; any comparison against the current time must parse
         * them first and handle null.
         */
        private String start;
        private String status;
        private String type;
        public String getCname() { return cname; }
        public String getDesc() { return desc; }
        public String getEnd() { return end; }
        public String getPrice() { return price; }
        public String getReceive_time() { return receive_time; }
        public String getSid() { return sid; }
        public String getSpotname() { return spotname; }
        public String getStart() { return start; }
        public String getStatus() { return status; }
        public String getType() { return type; }
    }
}
