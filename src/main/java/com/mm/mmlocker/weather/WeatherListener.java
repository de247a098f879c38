/*
 * A callback through which the weather widget reports the place it keeps when it closes.
 */
package com.mm.mmlocker.weather;

/**
 * Told the widget's place when the weather widget closes with its place kept (the type of
 * WidgetWeatherView.weatherListener).
 */
public interface WeatherListener {

    void onPlaceChanged(Place place);
}
