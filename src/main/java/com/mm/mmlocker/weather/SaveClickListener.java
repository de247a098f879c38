/*
 * Save button handler. When no_data_show is true it only closes the widget; otherwise it closes
 * search and settings, reports the place to the weather listener, stores temperature and icon id
 * in default shared preferences, then closes the widget through KeyguardService.
 */
package com.mm.mmlocker.weather;

import android.preference.PreferenceManager;
import android.view.View;

import com.mm.mmlocker.service.KeyguardService;

class SaveClickListener implements View.OnClickListener {
    final WidgetWeatherView widget;

    SaveClickListener(WidgetWeatherView view) {
        widget = view;
    }

    @Override
    public void onClick(View view) {

        // A missing preference reads as false, which takes the saving path.
        if (PreferenceManager.getDefaultSharedPreferences(widget.context).getBoolean("no_data_show", false)){
            KeyguardService.getInstance().closeWidget();
        }else{
            if(WidgetWeatherView.settingsPanel.isSearchVisible()) {
                WidgetWeatherView.settingsPanel.hideSearch();
            }
            if(WidgetWeatherView.settingsPanel.isVisible()) {
                // hide() may start a weather reload if the unit switch changed while the panel was
                // open.
                WidgetWeatherView.settingsPanel.hide();
            }
            if(WidgetWeatherView.weatherListener != null) {
                WidgetWeatherView.weatherListener.onPlaceChanged(widget.place);
            }
            PreferenceManager.getDefaultSharedPreferences(widget.context).edit().putString("weather_temperature", widget.temperature).commit();
            PreferenceManager.getDefaultSharedPreferences(widget.context).edit().putInt("weather_icon_id", widget.iconId).commit();
            KeyguardService.getInstance().closeWidget();
        }
    }
}
