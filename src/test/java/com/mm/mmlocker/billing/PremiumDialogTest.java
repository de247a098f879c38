package com.mm.mmlocker.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.mm.mmlocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PremiumDialogTest {
    @Test
    public void showsItsTextsAndRunsTheButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PremiumDialog dialog = new PremiumDialog(activity);
        dialog.setDialogTitle(R.string.premium_dlg_title);
        dialog.setDialogMessage(R.string.premium_dlg_msg);
        dialog.setDialogButton(R.string.premium_dlg_btn, view -> dialog.dismiss());
        dialog.show();

        assertEquals("Go Premium", ((TextView) dialog.findViewById(R.id.premium_dialog_title)).getText().toString());
        assertEquals(activity.getString(R.string.premium_dlg_msg),
                ((TextView) dialog.findViewById(R.id.premium_dialog_message)).getText().toString());
        TextView button = dialog.findViewById(R.id.premium_dialog_button);
        assertEquals("Upgrade", button.getText().toString());
        assertTrue(dialog.isShowing());
        button.performClick();
        assertFalse(dialog.isShowing());
    }
}
