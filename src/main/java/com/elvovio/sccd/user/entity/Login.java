/*
 * Holds a token, a group id and a phone value stored as an int.
 */
package com.elvovio.sccd.user.entity;

public class Login {
    private String token;
    private String groupId;
    private int phone;

    public String getToken() {
        return token;
    }

    public String getGroupId() {
        return groupId;
    }

    public int getPhone() {
        return phone;
    }
}
