/*
 * Declares an empty DataBean that only nests RecommendArticleBean, a read-only holder of six text
 * values.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

public class Youjituijiangetset {
    public static class DataBean {
        /**
         * Static nested and without setters: it can be created without a DataBean, and its fields
         * stay null unless written reflectively.
         */
        public static class RecommendArticleBean {
            private String author;
            private String avatar;
            private String create_time;
            private String desc;
            private String img1;
            private String title;
            public String getAuthor() { return author; }
            public String getAvatar() { return avatar; }
            public String getCreate_time() { return create_time; }
            public String getDesc() { return desc; }
            public String getImg1() { return img1; }
            public String getTitle() { return title; }
        }
    }
}
