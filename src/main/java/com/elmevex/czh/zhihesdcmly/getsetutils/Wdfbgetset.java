/*
 * Mutable record of eleven text values: a title, desc, three image slots, two totals and a status
 * pair, plus id and create_time. Each getter returns exactly what its setter last stored, or null.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

public class Wdfbgetset {
    public static class DataBean {
        private String create_time;
        /**
         * ctotal and ptotal are totals held as text; changing one means parsing it, adjusting, and
         * storing the result back through its setter.
         */
        private String ctotal;
        private String desc;
        private String id;
        /**
         * Each image slot may be null on its own; no list enforces their order or count.
         */
        private String img1;
        private String img2;
        private String img3;
        private String ptotal;
        /**
         * status and status_text are separate fields; setting status leaves status_text untouched,
         * so a caller changing one must set the other to keep them consistent.
         */
        private String status;
        private String status_text;
        private String title;
        public String getCreate_time() { return create_time; }
        public void setCreate_time(String create_time) { this.create_time = create_time; }
        public String getCtotal() { return ctotal; }
        public void setCtotal(String ctotal) { this.ctotal = ctotal; }
        public String getDesc() { return desc; }
        public void setDesc(String desc) { this.desc = desc; }
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getImg1() { return img1; }
        public void setImg1(String img1) { this.img1 = img1; }
        public String getImg2() { return img2; }
        public void setImg2(String img2) { this.img2 = img2; }
        public String getImg3() { return img3; }
        public void setImg3(String img3) { this.img3 = img3; }
        public String getPtotal() { return ptotal; }
        public void setPtotal(String ptotal) { this.ptotal = ptotal; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
        public String getStatus_text() { return status_text; }
        public void setStatus_text(String status_text) { this.status_text = status_text; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
    }
}
