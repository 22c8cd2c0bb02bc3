/*
 * Holds a path and a title, with getters only.
 */
package com.elvovio.sccd.user.entity;

public class ADAddress {
    private String path;
    private String title;

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }
}
