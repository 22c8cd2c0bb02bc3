/*
 * Holds integer status, number and tip values and an action string, all exposed through getters
 * only.
 */
package com.elvovio.sccd.user.entity;

public class UserFaceStatus {
    private int status;
    private String action;
    private int number;
    private int tip;

    public int getStatus() {
        return status;
    }

    public String getAction() {
        return action;
    }

    public int getNumber() {
        return number;
    }

    public int getTip() {
        return tip;
    }
}
