/*
 * Holds the current condition's code, date, temperature and text for one WeatherInfo; toString
 * prints "|date:..|temp:..|code:..|text:..", a null field showing as "null".
 */
package com.mm.mmlocker.weather;

public class Condition {

    final WeatherInfo owner;
    public String code;
    public String date;
    public String temp;
    public String text;

    public Condition(WeatherInfo info) {
        owner = info;
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("|date:").append(date).append("|temp:").append(temp).append("|code:").append(code).append("|text:").append(text).toString();
    }
}
