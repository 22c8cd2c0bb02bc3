/*
 * Holds one code string, exposed through a getter only.
 */
package com.elvovio.sccd.user.entity;

public class Code {
    private String code;

    public String getCode() {
        return code;
    }
}
