/*
 * Groups three independent static nested records under an otherwise empty DataBean:
 * ArticleInfoBean, which is mutable with a getter and setter for nine text values, and
 * SpotHistoryBean and SpotInfoBean, read-only holders of the same five spot fields. Because the
 * nested classes are static, each can be created without a DataBean instance. The two spot classes
 * share field names but not a type, so one cannot be passed where the other is expected without
 * copying its fields.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

public class Yonhu_Getset {
    public static class DataBean {
        public static class ArticleInfoBean {
            private String create_time;
            private String desc;
            private String id;
            private String img1;
            private String img2;
            /**
             * Three fixed image slots; each may be null separately, so a caller must test each
             * one.
             */
            private String img3;
            private String title;
            private String type;
            /**
             * view_time is text and kept apart from create_time; nothing relates the two.
             */
            private String view_time;
            public String getCreate_time() { return create_time; }
            public void setCreate_time(String create_time) { this.create_time = create_time; }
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
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getType() { return type; }
            public void setType(String type) { this.type = type; }
            public String getView_time() { return view_time; }
            public void setView_time(String view_time) { this.view_time = view_time; }
        }
        /**
         * No setters, so the fields stay null unless written reflectively, and every getter on a
         * fresh instance returns null.
         */
        public static class SpotHistoryBean {
            private String id;
            private String latitude;
            private String longitude;
            private String spotimg;
            private String spotname;
            public String getId() { return id; }
            public String getLatitude() { return latitude; }
            public String getLongitude() { return longitude; }
            public String getSpotimg() { return spotimg; }
            public String getSpotname() { return spotname; }
        }
        /**
         * Field for field the same as SpotHistoryBean, yet a separate type with the same
         * null-until-filled behaviour.
         */
        public static class SpotInfoBean {
            private String id;
            private String latitude;
            private String longitude;
            private String spotimg;
            private String spotname;
            public String getId() { return id; }
            public String getLatitude() { return latitude; }
            public String getLongitude() { return longitude; }
            public String getSpotimg() { return spotimg; }
            public String getSpotname() { return spotname; }
        }
    }
}
