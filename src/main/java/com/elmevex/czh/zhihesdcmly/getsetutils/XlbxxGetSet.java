/*
 * Declares an empty DataBean whose only member is the nested LineBean, a read-only holder of seven
 * text values.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

public class XlbxxGetSet {
    public static class DataBean {
        /**
         * Static nested, so a LineBean exists without any DataBean instance; with getters only,
         * its fields stay null unless written reflectively.
         */
        public static class LineBean {
            private String dis;
            private String latitude;
            private String longitude;
            private String price;
            private String spotname;
            private String time;
            private String weather;
            public String getDis() { return dis; }
            public String getLatitude() { return latitude; }
            public String getLongitude() { return longitude; }
            public String getPrice() { return price; }
            public String getSpotname() { return spotname; }
            public String getTime() { return time; }
            public String getWeather() { return weather; }
        }
    }
}
