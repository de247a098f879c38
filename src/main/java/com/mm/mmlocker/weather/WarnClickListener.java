/*
 * Click handler that hides the warning view through the KeyguardService singleton and then
 * refreshes the weather widget's settings panel.
 */
package com.mm.mmlocker.weather;

import android.view.View;

import com.mm.mmlocker.service.KeyguardService;

class WarnClickListener implements View.OnClickListener {
    final WarnView warnView;

    WarnClickListener(WarnView warnView) {
        this.warnView = warnView;
    }

    @Override
    public void onClick(View v) {
        KeyguardService.getInstance().hideWarnView();
        WidgetWeatherView.getSettingsPanel().refresh();
    }
}
