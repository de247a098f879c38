/*
 * Walks the theme list through its child screens under Robolectric. Each test clicks a tile,
 * builds the theme activity from the intent that click started, clicks inside it, and hands that
 * screen's result back to the list by hand. Choices land in the default shared preferences, which
 * the tests read directly. Theme five is followed through its album and camera paths into a crop,
 * and then into a circular logo shown on screen and saved to the user image file. Theme one is
 * followed through the premium dialog and the store checkout, first with no purchase and then with
 * one held.
 */
package com.mm.mmlocker.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.android.vending.billing.PlayBillingStore;
import com.android.vending.billing.PlayCheckoutActivity;
import com.mm.mmlocker.R;
import com.mm.mmlocker.keyguard.KeyguardApplication;
import com.mm.mmlocker.settings.MlockerMainSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;

/** Themes: two and five are free, one, three and four ask for premium; Apply sets the lock's theme. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeSettingActivityTest {
    /**
     * Default preferences of the test application, the same store the theme screens write their
     * choices to.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Opens a theme from the theme list and returns its screen. */
    private static <T extends Activity> T open(ThemeSettingActivity themes, int tile, Class<T> type) {
        // The tile's click must start an activity for result; that recorded intent builds the
        // theme screen, so the screen sees whatever extras the list sent.
        themes.findViewById(tile).performClick();
        return Robolectric.buildActivity(type, shadowOf(themes).getNextStartedActivityForResult().intent).setup().get();
    }

    /** The theme screen's answer reaches the list. */
    private static void answer(ThemeSettingActivity themes, Activity theme) {
        // Replays the theme screen's result code to the list against the screen's own intent. The
        // data is null, so only the code matters.
        shadowOf(themes).receiveResult(theme.getIntent(), shadowOf(theme).getResultCode(), null);
    }

    /** Runs the store's checkout for the purchase the screen started and hands it its answer. */
    private static void checkout(Activity screen) {
        // The store activity is only created, not resumed; the result it set during creation, with
        // its result intent, is forwarded to the screen that asked.
        ShadowActivity.IntentForResult buy = shadowOf(screen).getNextStartedActivityForResult();
        ShadowActivity store = shadowOf(Robolectric.buildActivity(PlayCheckoutActivity.class, buy.intent).create().get());
        shadowOf(screen).receiveResult(buy.intent, store.getResultCode(), store.getResultIntent());
    }

    /** The crop screen answers with this photo, or with the one its URI serves where it is null. */
    private static void crop(ChooseThemeFiveActivity five, Bitmap photo) throws Exception {
        ShadowActivity.IntentForResult crop = shadowOf(five).getNextStartedActivityForResult();
        // A null photo means the camera path: the crop request must grant read access to its URI,
        // and the photo is decoded from what that URI serves.
        if (photo == null) {
            assertTrue((crop.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            try (InputStream in = five.getContentResolver().openInputStream(crop.intent.getData())) {
                photo = BitmapFactory.decodeStream(in);
            }
        }
        // The crop answer carries the bitmap in the data extra.
        shadowOf(five).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    /** Theme five's screen shows a circle logo, transparent around it, and the file holds it; returns its centre's colour. */
    private static int circleCentre(ChooseThemeFiveActivity five) {
        Bitmap circle = ((BitmapDrawable) ((ImageView) five.findViewById(R.id.custom_user_logo)).getDrawable()).getBitmap();
        // The logo is a square whose side is twice the radius dimension.
        int size = 2 * five.getResources().getDimensionPixelSize(R.dimen.custom_user_logo_radiu);
        assertEquals(size, circle.getWidth());
        // The pixel at (1, 1) lies outside the circle, so its alpha must be zero, both on screen
        // and in the saved file.
        assertEquals(0, circle.getPixel(1, 1) >>> 24);
        assertEquals(0, BitmapFactory.decodeFile(KeyguardApplication.getUserImageFile().getPath()).getPixel(1, 1) >>> 24);
        // The centre lies inside the circle, so it keeps the photo's colour.
        return circle.getPixel(size / 2, size / 2);
    }

    /** Five: a photo from the album, then one from the camera, cropped, cut to a circle, applied. Opening two and leaving keeps five; two applies. */
    @Test
    public void freeThemesApply() throws Exception {
        ThemeSettingActivity themes = Robolectric.setupActivity(ThemeSettingActivity.class);
        ChooseThemeFiveActivity five = open(themes, R.id.theme_five, ChooseThemeFiveActivity.class);
        // Item 1 of the source dialog picks the album; item 0, used below, picks the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult album = shadowOf(five).getNextStartedActivityForResult();
        // The album answers with a content URI, after which the screen asks for a crop, answered
        // with a solid 400x300 photo.
        shadowOf(five).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/9")));
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        crop(five, photo);
        // This photo never went through JPEG, so its colour survives the crop and the circle cut
        // exactly.
        assertEquals(0xFF3366CC, circleCentre(five));
        // Clicking the logo opens the source dialog again.
        five.findViewById(R.id.custom_user_logo).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(five).getNextStartedActivityForResult();
        // A cancelled camera starts no crop; the user takes the photo at the second try.
        shadowOf(five).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(five).getNextStartedActivityForResult());
        five.findViewById(R.id.custom_user_logo).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        camera = shadowOf(five).getNextStartedActivityForResult();
        // The camera request must grant write access to its output URI; the test writes the shot
        // there itself, in place of a camera.
        assertTrue((camera.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        Bitmap shot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.GREEN);
        // JPEG at quality 90 into the URI named by the camera intent's output extra.
        try (OutputStream out = five.getContentResolver().openOutputStream((Uri) camera.intent.getParcelableExtra("output"))) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A camera result with null data; the crop request that follows points at a URI that
        // serves the written shot.
        shadowOf(five).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(five, null);
        // The camera's photo went through JPEG, so its green is near, not exact.
        int centre = circleCentre(five);
        assertTrue(Color.green(centre) > 240 && Color.red(centre) < 16 && Color.blue(centre) < 16);

        // Apply stores choose_theme_five and turns off use_desk_wallpaper; once the list gets the
        // result, it shows five's marker.
        five.findViewById(R.id.setting_theme_five).performClick();
        answer(themes, five);
        assertTrue(prefs.getBoolean("choose_theme_five", false));
        assertFalse(prefs.getBoolean("use_desk_wallpaper", true));
        assertEquals(View.VISIBLE, themes.findViewById(R.id.is_theme_five).getVisibility());

        ChooseThemeTwoActivity two = open(themes, R.id.theme_two, ChooseThemeTwoActivity.class);
        // Leaving theme two by its back button changes nothing, so five stays chosen.
        two.findViewById(R.id.back_up).performClick();
        answer(themes, two);
        assertTrue(prefs.getBoolean("choose_theme_five", false));
        two = open(themes, R.id.theme_two, ChooseThemeTwoActivity.class);
        // Applying two clears five's flag and hides five's marker, so choosing a theme clears the
        // one chosen before it.
        two.findViewById(R.id.setting_theme_two).performClick();
        answer(themes, two);
        assertTrue(prefs.getBoolean("choose_theme_two", false));
        assertFalse(prefs.getBoolean("choose_theme_five", true));
        assertEquals(View.GONE, themes.findViewById(R.id.is_theme_five).getVisibility());
    }

    /** Theme one without premium: the premium dialog, and the purchase ends unpaid; once the store holds it, it applies. */
    @Test
    public void premiumThemeAsksToBuy() {
        ThemeSettingActivity themes = Robolectric.setupActivity(ThemeSettingActivity.class);
        // Without premium the list shows the premium badge on theme one.
        assertEquals(View.VISIBLE, themes.findViewById(R.id.prime_one).getVisibility());
        ChooseThemeOneActivity one = open(themes, R.id.theme_one, ChooseThemeOneActivity.class);
        // Apply opens the premium dialog instead of applying, and the dialog's button starts the
        // store purchase.
        one.findViewById(R.id.setting_theme_one).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.premium_dialog_button).performClick();
        // The checkout ends without a purchase, so the user stays non-premium and theme one is not
        // set.
        checkout(one);
        assertFalse(MlockerMainSettingActivity.isPremiumUser(one));
        assertFalse(prefs.getBoolean("choose_theme_one", false));

        // With the purchase held by the store, the main settings screen is set up once, and then a
        // fresh theme list is built and checked.
        PlayBillingStore.holdPurchaseForTest(one, "kk_locker_android_m_style_prime_features");
        Robolectric.buildActivity(MlockerMainSettingActivity.class).setup();
        themes = Robolectric.setupActivity(ThemeSettingActivity.class);
        assertEquals(View.GONE, themes.findViewById(R.id.prime_one).getVisibility());
        one = open(themes, R.id.theme_one, ChooseThemeOneActivity.class);
        // Apply now sets theme one with no dialog, and the list marks it as chosen.
        one.findViewById(R.id.setting_theme_one).performClick();
        answer(themes, one);
        assertTrue(prefs.getBoolean("choose_theme_one", false));
        assertEquals(View.VISIBLE, themes.findViewById(R.id.is_theme_one).getVisibility());
    }
}
