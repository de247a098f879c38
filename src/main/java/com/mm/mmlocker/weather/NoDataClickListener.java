/*
 * Click handler that opens the weather settings panel, whichever value the no_data_show preference
 * holds.
 */
package com.mm.mmlocker.weather;

import android.preference.PreferenceManager;
import android.view.View;

class NoDataClickListener implements View.OnClickListener {
    final WidgetWeatherView widget;

    NoDataClickListener(WidgetWeatherView view) {
        widget = view;
    }

    @Override
    public void onClick(final View view) {
        // A missing no_data_show preference reads as false.
        if (PreferenceManager.getDefaultSharedPreferences(widget.context).getBoolean("no_data_show", false)){
            WidgetWeatherView.settingsPanel.show();
        }else{
            WidgetWeatherView.settingsPanel.show();
        }
    }
}
