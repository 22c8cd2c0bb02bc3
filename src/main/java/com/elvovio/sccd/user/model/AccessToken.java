/*
 * Built from a token reply: the access token string, its expires-in count and the raw JSON, set
 * through setters; only the token can be read back.
 */
package com.elvovio.sccd.user.model;

public class AccessToken {
    private String accessToken;
    private int expiresIn;
    private String json;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
