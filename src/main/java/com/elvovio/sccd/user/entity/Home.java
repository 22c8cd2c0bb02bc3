/*
 * Home page data: advertise entries, notice strings and one news item; the nested types add
 * nothing to AD.AdvertiseBean and News.ListBean.
 */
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

    public static class AdvertiseBean extends AD.AdvertiseBean {
    }

    public static class NewsBean extends News.ListBean {
    }
}
