/*
 * Holds one order row: id, order_sn, spot name and image, goods name, date info, create time,
 * count, unit price and total price. All of them are Strings and the class does no arithmetic.
 * goods_name and order_sn can be set but have no getters.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

public class GrzxddGetset {
    public static class DataBean {
        private String create_time;
        private String date_info;
        private String goods_name;
        private String id;
        private String num;
        private String order_sn;
        private String price;
        private String spotimg;
        private String spotname;
        /**
         * Stored independently of num and price. For example, setting num "2" and price "50"
         * leaves total_price as whatever was last set.
         */
        private String total_price;
        public String getCreate_time() { return create_time; }
        public void setCreate_time(String create_time) { this.create_time = create_time; }
        public String getDate_info() { return date_info; }
        public void setDate_info(String date_info) { this.date_info = date_info; }
        public void setGoods_name(String goods_name) { this.goods_name = goods_name; }
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getNum() { return num; }
        public void setNum(String num) { this.num = num; }
        public void setOrder_sn(String order_sn) { this.order_sn = order_sn; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public String getSpotimg() { return spotimg; }
        public void setSpotimg(String spotimg) { this.spotimg = spotimg; }
        public String getSpotname() { return spotname; }
        public void setSpotname(String spotname) { this.spotname = spotname; }
        public String getTotal_price() { return total_price; }
        public void setTotal_price(String total_price) { this.total_price = total_price; }
    }
}
