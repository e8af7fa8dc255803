package com.seldenix.component.mvp.model;

/**
 * Event 3 payload: code 1 with JSON text {"uid","accessToken"} on success, else an error message.
 */
public class LoginResult {
    private int resultCode;
    private String data;

    public LoginResult(int resultCode, String data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getData() {
        return data;
    }
}
