/*
 * Holds the distance, pressure, speed and temperature unit strings for one WeatherInfo; toString
 * prints them as "|key:value" pairs in speed, pressure, distance, temperature order.
 */
package com.mm.mmlocker.weather;

public class Units {

    final WeatherInfo owner;
    public String distance;
    public String pressure;
    public String speed;
    public String temperature;

    public Units(WeatherInfo info) {
        owner = info;
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("|speed:").append(speed).append("|pressure:").append(pressure).append("|distance:").append(distance).append("|temperature:").append(temperature).toString();
    }
}
