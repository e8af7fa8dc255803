/*
 * Carries a payment outcome code and a message, both fixed at construction and exposed only
 * through getters.
 */
package com.seldenix.component.mvp.model;

/**
 * Event 5 payload: 1 paid, 2 cancelled, 0 failed.
 */
public class PaymentResult {
    private int resultCode;
    private String message;

    public PaymentResult(int resultCode, String message) {
        this.resultCode = resultCode;
        this.message = message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }
}
