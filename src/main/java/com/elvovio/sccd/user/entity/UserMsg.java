/*
 * A message with a title, a body, a time and an image URL. Unlike the other entities it has
 * setters, so code can build or edit messages directly, not only through deserialization.
 */
package com.elvovio.sccd.user.entity;

public class UserMsg {
    private String title;
    private String msg;
    private String time;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
