/*
 * Holds one integer status, read through a getter.
 */
package com.elvovio.sccd.user.entity;

public class UserVoiceStatus {
    private int status;

    public int getStatus() {
        return status;
    }
}
