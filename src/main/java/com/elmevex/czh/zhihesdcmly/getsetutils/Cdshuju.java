/*
 * Holds one comment: the author's avatar, nickname and uid, the text, the time, the id, and a
 * reply list. Each reply names its sender by from_uid and from_nickname and its target by
 * to_nickname. There are only getters, so values arrive by writing fields directly, and reply
 * stays null unless filled.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

import java.util.List;

public class Cdshuju {
    public static class DataBean {
        private String avatar;
        private String content;
        private String create_time;
        private String id;
        private String nickname;
        private List<ReplyBean> reply;
        private String uid;
        public String getAvatar() { return avatar; }
        public String getContent() { return content; }
        public String getCreate_time() { return create_time; }
        public String getId() { return id; }
        public String getNickname() { return nickname; }
        public List<ReplyBean> getReply() { return reply; }
        public String getUid() { return uid; }
        /**
         * A reply carries no target uid, only to_nickname.
         */
        public static class ReplyBean {
            private String content;
            private String from_nickname;
            private String from_uid;
            private String to_nickname;
            public String getContent() { return content; }
            public String getFrom_nickname() { return from_nickname; }
            public String getFrom_uid() { return from_uid; }
            public String getTo_nickname() { return to_nickname; }
        }
    }
}
