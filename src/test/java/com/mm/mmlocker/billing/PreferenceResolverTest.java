package com.mm.mmlocker.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceResolverTest {
    private static final String WHERE = "preferences_key = ? ";
    private static final String[] ARGS = { "key_premium_user" };

    /** setPremiumUser's write creates the missing row, and isPremiumUser's read sees it. */
    @Test
    public void premiumFlagIsReadAsWritten() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(PreferenceResolver.queryPreference(context, PreferenceDatabase.columns, WHERE, ARGS, null));
        PreferenceResolver.updatePreference(context,
                PreferenceResolver.buildPreferenceValues("key_premium_user", "true"), WHERE, ARGS);
        assertEquals("true", PreferenceResolver.queryPreference(context, PreferenceDatabase.columns, WHERE, ARGS, null));
        PreferenceResolver.updatePreference(context,
                PreferenceResolver.buildPreferenceValues("key_premium_user", "false"), WHERE, ARGS);
        assertEquals("false", PreferenceResolver.queryPreference(context, PreferenceDatabase.columns, WHERE, ARGS, null));
    }
}
