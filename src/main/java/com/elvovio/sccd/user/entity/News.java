/*
 * A list of news items, each with a title, a creation time string, an image string and a content
 * path; Home reuses the item type for its single news entry.
 */
package com.elvovio.sccd.user.entity;

import java.util.List;

public class News {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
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
