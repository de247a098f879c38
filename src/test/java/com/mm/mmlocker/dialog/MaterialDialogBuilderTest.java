package com.mm.mmlocker.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.mm.mmlocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MaterialDialogBuilderTest {
    private boolean later;
    private boolean dismissed;

    @Test
    public void showsItsTextsAndRunsTheButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialDialogBuilder builder = new MaterialDialogBuilder(activity);
        builder.setTitle("Rate us");
        builder.setMessage(R.string.app_info_tip);
        builder.setPositiveButton("Now", null);
        builder.setNegativeButton(R.string.cancel, view -> later = true);
        builder.setOnDismissListener(d -> dismissed = true);
        builder.show();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Rate us", text(dialog, R.id.material_dialog_title));
        assertEquals(activity.getString(R.string.app_info_tip), text(dialog, R.id.material_dialog_message));
        assertEquals("Now", text(dialog, R.id.material_dialog_positive));
        assertEquals("Cancel", text(dialog, R.id.material_dialog_negative));
        dialog.findViewById(R.id.material_dialog_negative).performClick();
        assertTrue(later);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.material_dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        ShadowLooper.idleMainLooper();
        assertTrue(dismissed);
    }

    private static String text(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        return ((TextView) view).getText().toString();
    }
}
