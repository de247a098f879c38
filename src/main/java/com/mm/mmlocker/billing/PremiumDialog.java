/*
 * A borderless dialog whose title, message and single button the caller fills from string
 * resources before showing it. The button only does what its listener does; nothing here dismisses
 * the dialog.
 */
package com.mm.mmlocker.billing;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mm.mmlocker.R;

/**
 * The offer to upgrade to premium: a title, a message and one button.
 */
public class PremiumDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final Button button;

    public PremiumDialog(Context context) {
        super(context);
        // The feature has to be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.premium_dialog);
        // Removing the default window background leaves all drawing to the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        titleView = (TextView) findViewById(R.id.premium_dialog_title);
        messageView = (TextView) findViewById(R.id.premium_dialog_message);
        button = (Button) findViewById(R.id.premium_dialog_button);
    }

    public void setDialogTitle(int resId) {
        titleView.setText(resId);
    }

    public void setDialogMessage(int resId) {
        messageView.setText(resId);
    }

    public void setDialogButton(int resId, View.OnClickListener listener) {
        button.setText(resId);
        button.setOnClickListener(listener);
    }
}
