/*
 * An ad error code and message that cannot change after construction.
 */
package com.telmeno.core.adcore.core.bean;

/**
 * 广告错误:错误码与信息
 */
public class ErrorInfo {

    private final int code;
    private final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
