/*
 * Holds the sunrise and sunset strings of one WeatherInfo; toString prints them as
 * "|sunset:..|sunrise:..", a null field showing as "null".
 */
package com.mm.mmlocker.weather;

public class Astronomy {

    final WeatherInfo owner;
    public String sunrise;
    public String sunset;

    public Astronomy(WeatherInfo info) {
        owner = info;
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("|sunset:").append(sunset).append("|sunrise:").append(sunrise).toString();
    }
}
