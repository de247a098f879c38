/*
 * Clickable text span that moves its ChooseLockPattern to the HelpScreen stage when tapped. That
 * stage then sets the header, the buttons and whether the pattern view takes input.
 */
package com.mm.mmlocker.settings;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The link over ChooseLockPattern's first footer: a tap shows the help screen, which draws an
 * example pattern.
 */
class HelpLinkSpan extends ClickableSpan {
    final ChooseLockPattern activity;

    HelpLinkSpan(ChooseLockPattern activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.updateStage(Stage.HelpScreen);
    }
}
