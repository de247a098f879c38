/*
 * Builds one Dialog from the material_dialog layout at construction, and the setters fill its
 * views in place, each returning the builder for chaining. A setter makes its view visible, and
 * views that are never set keep whatever visibility the layout gives them. Each builder holds a
 * single dialog, so show and dismiss always act on the same window, and setters called after show
 * change the dialog on screen.
 */
package com.mm.mmlocker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mm.mmlocker.R;

/**
 * The app's dialog: a title, a message and up to two buttons (a button shows once it is set).
 * A button runs its listener, which closes the dialog with dismiss when it should; a button set
 * without a listener just closes it.
 */
public class MaterialDialogBuilder {
    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final Button positiveButton;
    private final Button negativeButton;

    public MaterialDialogBuilder(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // requestWindowFeature must run before setContentView; the transparent background leaves
        // all drawing to the layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.material_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        titleView = (TextView) dialog.findViewById(R.id.material_dialog_title);
        messageView = (TextView) dialog.findViewById(R.id.material_dialog_message);
        positiveButton = (Button) dialog.findViewById(R.id.material_dialog_positive);
        negativeButton = (Button) dialog.findViewById(R.id.material_dialog_negative);
    }

    public MaterialDialogBuilder setTitle(int resId) {
        // The resource variants resolve the string with the builder's context and pass it to the
        // String setters.
        return setTitle(context.getString(resId));
    }

    public MaterialDialogBuilder setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialogBuilder setMessage(int resId) {
        return setMessage(context.getString(resId));
    }

    public MaterialDialogBuilder setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * With false, neither back nor a touch outside closes the dialog, so some button has to call
     * dismiss.
     */
    public MaterialDialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public MaterialDialogBuilder setPositiveButton(int resId, View.OnClickListener listener) {
        return setPositiveButton(context.getString(resId), listener);
    }

    public MaterialDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positiveButton, text, listener);
        return this;
    }

    /**
     * The negative button has no String overload; this method resolves the resource and goes
     * straight to setButton.
     */
    public MaterialDialogBuilder setNegativeButton(int resId, View.OnClickListener listener) {
        setButton(negativeButton, context.getString(resId), listener);
        return this;
    }

    /**
     * Runs however the dialog closes: a default button, a listener's dismiss, back, or a touch
     * outside.
     */
    public MaterialDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // A listener passed in replaces the default one, so it must call dismiss itself if the
        // dialog should close. Calling a setter again replaces the earlier listener.
        button.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
