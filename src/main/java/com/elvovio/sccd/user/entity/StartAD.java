/*
 * Advertise list whose entries carry an id, an image string, an integer file type and a show time;
 * unlike AD entries they have no title, so the two types are not interchangeable.
 */
package com.elvovio.sccd.user.entity;

import java.util.List;

public class StartAD {
    private List<AdvertiseBean> advertise;

    public List<AdvertiseBean> getAdvertise() {
        return advertise;
    }

    public static class AdvertiseBean {
        private String id;
        private String img;
        private int fileType;
        private int showTime;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public int getFileType() {
            return fileType;
        }

        public int getShowTime() {
            return showTime;
        }
    }
}
