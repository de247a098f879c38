/*
 * Holds one forecast day's code, date, day, high, low and text, tied to the WeatherInfo that made
 * it; toString prints them as "|key:value" pairs in date, code, text, high, low, day order.
 */
package com.mm.mmlocker.weather;

public class Forecast {

    final WeatherInfo owner;
    public String code;
    public String date;
    public String day;
    public String high;
    public String low;
    public String text;

    public Forecast(WeatherInfo info) {
        owner = info;
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("|date:").append(date).append("|code:").append(code).append("|text:").append(text).append("|high:").append(high).append("|low:").append(low).append("|day:").append(day).toString();
    }
}
