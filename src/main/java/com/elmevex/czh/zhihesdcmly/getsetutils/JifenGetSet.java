/*
 * Mutable record whose setters accept all nine text values, while getters expose create_time_str,
 * number and type_text.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

public class JifenGetSet {
    public static class DataBean {
        private String create_time;
        /**
         * Kept apart from create_time; setting one never changes the other.
         */
        private String create_time_str;
        private String id;
        private String img;
        private String nickname;
        /**
         * Held as text, so a caller summing entries must parse each one; it stays null until
         * setNumber is called.
         */
        private String number;
        private String type;
        private String type_text;
        private String user_id;
        public void setCreate_time(String create_time) { this.create_time = create_time; }
        public String getCreate_time_str() { return create_time_str; }
        public void setCreate_time_str(String create_time_str) { this.create_time_str = create_time_str; }
        public void setId(String id) { this.id = id; }
        public void setImg(String img) { this.img = img; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getNumber() { return number; }
        public void setNumber(String number) { this.number = number; }
        public void setType(String type) { this.type = type; }
        public String getType_text() { return type_text; }
        public void setType_text(String type_text) { this.type_text = type_text; }
        public void setUser_id(String user_id) { this.user_id = user_id; }
    }
}
