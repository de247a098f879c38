/*
 * On a back-key press over the weather widget, closes the search and settings views, reports the
 * current place to the shared weather listener, stores the shown temperature and icon id in
 * default shared preferences, then closes the widget through KeyguardService. SaveClickListener
 * runs the same sequence when no_data_show is false.
 */
package com.mm.mmlocker.weather;

import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.mm.mmlocker.service.KeyguardService;

class BackKeyListener implements View.OnKeyListener {
    final WidgetWeatherView widget;

    BackKeyListener(WidgetWeatherView view) {
        widget = view;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN counts, so one press runs the sequence once and not again on key-up.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {

            if(WidgetWeatherView.settingsPanel.isSearchVisible()) {
                WidgetWeatherView.settingsPanel.hideSearch();
            }
            if(WidgetWeatherView.settingsPanel.isVisible()) {
                // hide() also reloads the weather when the unit switch was changed while the panel
                // was open.
                WidgetWeatherView.settingsPanel.hide();
            }
            if(WidgetWeatherView.weatherListener != null) {
                WidgetWeatherView.weatherListener.onPlaceChanged(widget.place);
            }
            PreferenceManager.getDefaultSharedPreferences(widget.context).edit().putString("weather_temperature", widget.temperature).commit();
            PreferenceManager.getDefaultSharedPreferences(widget.context).edit().putInt("weather_icon_id", widget.iconId).commit();
            KeyguardService.getInstance().closeWidget();
        }
        // Returning false leaves the back key unconsumed, so it still reaches other handlers.
        return false;
    }
}
