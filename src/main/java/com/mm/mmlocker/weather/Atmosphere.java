/*
 * Holds humidity, pressure, rising and visibility strings for one WeatherInfo; toString prints
 * them as "|key:value" pairs in pressure, rising, visibility, humidity order, a null field showing
 * as "null".
 */
package com.mm.mmlocker.weather;

public class Atmosphere {

    final WeatherInfo owner;
    public String humidity;
    public String pressure;
    public String rising;
    public String visibility;

    public Atmosphere(WeatherInfo info) {
        owner = info;
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("|pressure:").append(pressure).append("|rising:").append(rising).append("|visibility:").append(visibility).append("|humidity:").append(humidity).toString();
    }
}
