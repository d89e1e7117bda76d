/*
 * Pairs an item (tname, desc, price, marketp) with a list of CouponinfoBean offers, each carrying
 * its own price, start and end values, limit and type. Everything is exposed through getters only,
 * so each value is null unless written reflectively.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

import java.util.List;

public class JiageGetSet {
    public static class DataBean {
        /**
         * Null when absent; a caller must guard it before iterating.
         */
        private List<CouponinfoBean> couponinfo;
        private String desc;
        private String marketp;
        /**
         * price and marketp are text, so any comparison or arithmetic needs parsing first, and a
         * null or non-numeric value fails to parse.
         */
        private String price;
        private String tname;
        public List<CouponinfoBean> getCouponinfo() { return couponinfo; }
        public String getDesc() { return desc; }
        public String getMarketp() { return marketp; }
        public String getPrice() { return price; }
        public String getTname() { return tname; }
        public static class CouponinfoBean {
            private String cname;
            private String desc;
            private String end;
            private String limit;
            private String price;
            private String start;
            private String type;
            public String getCname() { return cname; }
            public String getDesc() { return desc; }
            public String getEnd() { return end; }
            public String getLimit() { return limit; }
            public String getPrice() { return price; }
            public String getStart() { return start; }
            public String getType() { return type; }
        }
    }
}
