/*
 * Mutable record of fourteen text values for one entry: author, avatar, title, desc, three image
 * slots, two totals, type, ids and two timestamps. Each setter stores its argument as given and
 * each getter returns it unchanged, or null until set. No field depends on another.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

public class YoujiGetset {
    public static class DataBean {
        private String author;
        private String avatar;
        private String create_time;
        /**
         * ctotal and ptotal are totals held as text; to change one, a caller must parse, adjust
         * and set it back, and Integer.parseInt throws on a null or non-numeric value.
         */
        private String ctotal;
        private String desc;
        private String id;
        /**
         * The image slots are independent, so showing a varying number of pictures means testing
         * each slot for null.
         */
        private String img1;
        private String img2;
        private String img3;
        private String ptotal;
        private String title;
        private String type;
        /**
         * uid is separate from id; both are plain strings.
         */
        private String uid;
        /**
         * view_time and create_time are unrelated by the class; nothing orders them.
         */
        private String view_time;
        public String getAuthor() { return author; }
        public void setAuthor(String author) { this.author = author; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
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
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getUid() { return uid; }
        public void setUid(String uid) { this.uid = uid; }
        public String getView_time() { return view_time; }
        public void setView_time(String view_time) { this.view_time = view_time; }
    }
}
