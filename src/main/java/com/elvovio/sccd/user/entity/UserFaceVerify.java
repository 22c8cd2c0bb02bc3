/*
 * Holds an integer status and three time strings, verify, start and end; the times are kept as
 * text, not parsed.
 */
package com.elvovio.sccd.user.entity;

public class UserFaceVerify {
    private int status;
    private String verifyTime;
    private String startTime;
    private String endTime;

    public int getStatus() {
        return status;
    }

    public String getVerifyTime() {
        return verifyTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
