package com.elvovio.sccd.user.entity;

import java.util.List;

public class Home {
    private List<AdvertiseBean> advertise;
    private List<String> notices;
    private NewsBean news;

    public List<AdvertiseBean> getAdvertise() {
        return advertise;
    }

    public List<String> getNotices() {
        return notices;
    }

    public NewsBean getNews() {
        return news;
    }

    public static class AdvertiseBean {
        private String id;
        private String img;
        private String title;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class NewsBean {
        private String title;
        private String createTime;
        private String img;
        private String contentPath;

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getImg() {
            return img;
        }

        public String getContentPath() {
            return contentPath;
        }
    }
}
