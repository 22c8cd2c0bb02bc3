/*
 * Reply with status, message and typed data; getters only, so deserialization fills it.
 */
package com.elvovio.sccd.user.client;

public class BaseResponse<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
