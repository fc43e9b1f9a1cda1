/*
 * The fields are final; launchRequest checks isSuccess and then either hands on getData or builds
 * an ApiException from getStatusCode and getMessage.
 */
package com.privera.kingergarten.common.network.statecallback;

/**
 * The server's response envelope: {"statusCode": "200", "message": "...", "data": ...}.
 */
public class ApiResponse<T> {
    public static final String SUCCESS_CODE = "200";

    private final String statusCode;
    private final String message;
    private final T data;

    public ApiResponse(String statusCode, String message, T data) {
        this.statusCode = statusCode;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        // The constant goes first, so a null statusCode gives false instead of throwing; only the
        // exact string "200" succeeds.
        return SUCCESS_CODE.equals(statusCode);
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
