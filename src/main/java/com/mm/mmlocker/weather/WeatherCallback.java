/*
 * Receives a fetched body with its request id, or the failure.
 */
package com.mm.mmlocker.weather;

public interface WeatherCallback {
    void onResult(String result, int callbackId);

    void onError(Exception e);
}
