/*
 * Holds one item with author avatar and nickname, dates, comment and praise counts, collect and
 * praise flags, and a nested list of LineBean stops. Each stop has a sid, name, image, price and
 * dis value. All values are Strings, so any number or date is parsed by the caller. Only the two
 * flags and the LineBean fields can be changed after creation, so a caller that toggles a like or
 * a collection updates the item in place.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

import java.util.List;

/**
 * The outer class has no members of its own; only the nested types carry data.
 */
public class CdGetset {
    public static class DataBean {
        private String avatar;
        private String back;
        private String comment;
        private String create_time;
        private String de;
        private String end_date;
        private String id;
        private String is_collect;
        private String is_praise;
        /**
         * Like most fields here it has no setter, so only code that writes fields directly can
         * fill it; otherwise it stays null.
         */
        private List<LineBean> line;
        private String line1;
        private String nickname;
        private String or;
        private String praise;
        private String start_date;
        private String view_time;
        public String getAvatar() { return avatar; }
        public String getBack() { return back; }
        public String getComment() { return comment; }
        public String getCreate_time() { return create_time; }
        public String getDe() { return de; }
        public String getEnd_date() { return end_date; }
        public String getId() { return id; }
        public String getIs_collect() { return is_collect; }
        /**
         * Together with setIs_praise, this lets a screen flip the flag on an existing item and
         * redraw it.
         */
        public void setIs_collect(String is_collect) { this.is_collect = is_collect; }
        public String getIs_praise() { return is_praise; }
        public void setIs_praise(String is_praise) { this.is_praise = is_praise; }
        public List<LineBean> getLine() { return line; }
        public String getLine1() { return line1; }
        public String getNickname() { return nickname; }
        public String getOr() { return or; }
        public String getPraise() { return praise; }
        public String getStart_date() { return start_date; }
        public String getView_time() { return view_time; }
        /**
         * All five fields can be set, so stops can be built by hand. Of the five, only price
         * cannot be read back.
         */
        public static class LineBean {
            private String dis;
            private String price;
            private String sid;
            private String spotimg;
            private String spotname;
            public String getDis() { return dis; }
            public void setDis(String dis) { this.dis = dis; }
            public void setPrice(String price) { this.price = price; }
            public String getSid() { return sid; }
            public void setSid(String sid) { this.sid = sid; }
            public String getSpotimg() { return spotimg; }
            public void setSpotimg(String spotimg) { this.spotimg = spotimg; }
            public String getSpotname() { return spotname; }
            public void setSpotname(String spotname) { this.spotname = spotname; }
        }
    }
}
