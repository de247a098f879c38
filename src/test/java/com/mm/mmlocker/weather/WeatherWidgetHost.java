package com.mm.mmlocker.weather;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * A plain window for the weather widget, as the lock service will show it. Start it with AppStart
 * (-Dapp.activity=com.mm.mmlocker.weather.WeatherWidgetHost) to look at the widget.
 */
public class WeatherWidgetHost extends Activity {
    WidgetWeatherView widget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        widget = new WidgetWeatherView(this);
        setContentView(widget);
    }
}
