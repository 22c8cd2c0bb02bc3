/*
 * Checked exception carrying a numeric status code and a message, with a fallback text for display
 * when no message is held.
 */
package com.elvovio.sccd.user.exception;

import android.text.TextUtils;

/**
 * 错误异常
 */

public class ApiException extends Exception {
    private Throwable cause;
    private String message;//异常信息
    private int code;//状态码
    public ApiException(int stateCode, String detailMessage) {
        super(detailMessage);
        this.code = stateCode;
        this.message=detailMessage;
    }
    public ApiException() {
        super();
    }

    /**
     * This constructor leaves the message field unset, so getDisplayMessage returns the fallback
     * even when detailMessage is non-empty.
     */
    public ApiException(int stateCode, String detailMessage, Throwable throwable){
        super(detailMessage, throwable);
        cause=throwable;
        this.code = stateCode;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }

    public int getCode() {
        return code;
    }

    /**
     * 获取错误信息
     */
    public String getDisplayMessage() {
        // A null or empty message is replaced with the fallback, and the field keeps it for later
        // calls.
        if(TextUtils.isEmpty(message)){
            message="连接服务失败，请稍后。。。";
        }
        return message;
    }
}
