/*
 * Mutable record of eleven text values; setters cover all eleven and getters all but id, latitude
 * and longitude. Each getter returns the stored reference unchanged.
 */
package com.elmevex.czh.zhihesdcmly.getsetutils;

public class Wodepinglun {
    public static class DataBean {
        private String avatar;
        private String content;
        private String create_time;
        /**
         * f_id is independent of id; setting one never touches the other.
         */
        private String f_id;
        private String id;
        /**
         * img holds a single value, unlike the records here with three image slots.
         */
        private String img;
        private String latitude;
        private String longitude;
        private String nickname;
        /**
         * status is plain text with no fixed set of values; whatever is passed in is kept as is.
         */
        private String status;
        private String title;
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getCreate_time() { return create_time; }
        public void setCreate_time(String create_time) { this.create_time = create_time; }
        public String getF_id() { return f_id; }
        public void setF_id(String f_id) { this.f_id = f_id; }
        public void setId(String id) { this.id = id; }
        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
        public void setLatitude(String latitude) { this.latitude = latitude; }
        public void setLongitude(String longitude) { this.longitude = longitude; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
    }
}
