/*
 * Holds a status, a title, a notice message, name, phone and address, the start, end and next
 * verify times as strings, and integer face and voice statuses. Phone is text here, unlike the int
 * in Login, and every field is read through a getter only.
 */
package com.elvovio.sccd.user.entity;

public class UserInfo {
    private int status;
    private String title;
    private String noticeMsg;
    private String name;
    private String phone;
    private String address;
    private String startTime;
    private String endTime;
    private String nextVerifyTime;
    private int faceStatus;
    private int voiceStatus;

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getNextVerifyTime() {
        return nextVerifyTime;
    }

    public int getFaceStatus() {
        return faceStatus;
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }
}
