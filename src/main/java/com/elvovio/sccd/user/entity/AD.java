/*
 * Advertise list, each entry holding an id, an image string and a title; getters only, so values
 * arrive by deserialization.
 */
package com.elvovio.sccd.user.entity;

import java.util.List;

public class AD {
    private List<AdvertiseBean> advertise;

    public List<AdvertiseBean> getAdvertise() {
        return advertise;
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
}
