/*
 * Pairs a response code with a log message that already ends with that code; only code 0 counts as
 * success.
 */
package com.mm.mmlocker.billing;

/**
 * The outcome of a billing operation: the store's response code (0 is success, 3 is billing
 * unavailable; BillingHelper's own errors are negative) and a message for the log.
 */
public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        // The code is appended once, here. For example, "User canceled." with -1005 becomes "User
        // canceled. (response: -1005)".
        this.message = message + " (response: " + response + ")";
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == BillingHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message;
    }
}
