/*
 * Read-only holder of four text values.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

public class GzFsgetset {
    /**
     * With no setters or constructor, each getter returns null unless the private fields are
     * written reflectively.
     */
    public static class DataBean {
        private String avatar;
        private String create_time;
        private String nickname;
        private String sign;
        public String getAvatar() { return avatar; }
        public String getCreate_time() { return create_time; }
        public String getNickname() { return nickname; }
        public String getSign() { return sign; }
    }
}
