/*
 * Read-only holder of avatar, content, create_time and nickname; with no setters, each getter
 * returns null unless the fields are written reflectively.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

public class YoujipinlunGetset {
    public static class DataBean {
        private String avatar;
        private String content;
        private String create_time;
        private String nickname;
        public String getAvatar() { return avatar; }
        public String getContent() { return content; }
        public String getCreate_time() { return create_time; }
        public String getNickname() { return nickname; }
    }
}
