/*
 * Mutable record of eight text values, each with a getter and setter that store and return it
 * unchanged.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

public class WdcdGetset {
    public static class DataBean {
        private String back;
        private String create_time;
        /**
         * de and or are kept as named; a field called or is legal Java because or is not a
         * keyword.
         */
        private String de;
        /**
         * start_date and end_date are independent strings; nothing here checks their format or
         * that one comes before the other.
         */
        private String end_date;
        private String id;
        /**
         * lastpic stays null until setLastpic runs.
         */
        private String lastpic;
        private String or;
        private String start_date;
        public String getBack() { return back; }
        public void setBack(String back) { this.back = back; }
        public String getCreate_time() { return create_time; }
        public void setCreate_time(String create_time) { this.create_time = create_time; }
        public String getDe() { return de; }
        public void setDe(String de) { this.de = de; }
        public String getEnd_date() { return end_date; }
        public void setEnd_date(String end_date) { this.end_date = end_date; }
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getLastpic() { return lastpic; }
        public void setLastpic(String lastpic) { this.lastpic = lastpic; }
        public String getOr() { return or; }
        public void setOr(String or) { this.or = or; }
        public String getStart_date() { return start_date; }
        public void setStart_date(String start_date) { this.start_date = start_date; }
    }
}
