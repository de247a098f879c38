/*
 * Runnable that starts the widget's rotate animation on its update button, but only when the
 * button exists and a network is available, so offline the button stays still.
 */
package com.mm.mmlocker.weather;

import com.mm.mmlocker.util.DeviceUtils;

class IconAnimationTask implements Runnable {
    final WidgetWeatherView widget;

    IconAnimationTask(WidgetWeatherView view) {
        widget = view;
    }

    @Override
    public void run() {
        if (widget.updateButton != null && DeviceUtils.isNetworkAvailable(widget.context)) {
            widget.updateButton.startAnimation(widget.rotateAnimation);
        }
    }
}
