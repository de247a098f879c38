/*
 * Refresh button handler: with a known place it reloads that place's weather; with none and a
 * network, it starts a fetch of country data for the device locale, reported to the widget under
 * callback 103; with neither, the tap does nothing.
 */
package com.mm.mmlocker.weather;

import android.view.View;

import com.mm.mmlocker.util.DeviceUtils;

class RefreshClickListener implements android.view.View.OnClickListener {
    /**
     * Kept so the next tap can cancel a lookup still running before starting another.
     */
    WeatherFetchTask searchTask;
    final WidgetWeatherView widget;

    RefreshClickListener(WidgetWeatherView view) {
        widget = view;
    }

    @Override
    public void onClick(View view) {
        if (widget.place != null) {
            widget.loadWeather(widget.place, 102);
        } else if (DeviceUtils.isNetworkAvailable(widget.context)) {
            String url =  WeatherParser.base("https://restcountries.eu") + "/rest/v1/alpha?codes="+WeatherFetchTask.getLocaleCountry();
            if (searchTask != null) {
                // The argument is true only while the old task is not yet cancelled.
                searchTask.cancel(!searchTask.isCancelled());
            }
            searchTask = new WeatherFetchTask();
            searchTask.setListener(widget);
            searchTask.setCallbackId(103);
            if (url != null) {
                searchTask.execute(new String[] {
                    url
                });
            }
        }
    }


}
