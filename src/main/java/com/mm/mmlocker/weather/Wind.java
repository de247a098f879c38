/*
 * Holds wind chill, direction and speed strings for one WeatherInfo; toString prints
 * "|speed:..|direction:..|chill:..", a null field showing as "null".
 */
package com.mm.mmlocker.weather;

public class Wind {

    final WeatherInfo owner;
    public String chill;
    public String direction;
    public String speed;

    public Wind(WeatherInfo info) {
        owner = info;
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("|speed:").append(speed).append("|direction:").append(direction).append("|chill:").append(chill).toString();
    }
}
