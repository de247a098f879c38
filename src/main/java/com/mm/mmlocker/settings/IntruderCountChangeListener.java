/*
 * Applies a new intruder error count. The new preference value is parsed as an int and passed to
 * setErrorCount with false, and returning true lets the preference store the value.
 */
package com.mm.mmlocker.settings;

import android.preference.Preference;

class IntruderCountChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final IntruderSettingActivity intruderActivity;

  IntruderCountChangeListener(IntruderSettingActivity settingsActivity)
  {
    this.intruderActivity = settingsActivity;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    int count = Integer.parseInt(String.valueOf(newValue));
    this.intruderActivity.setErrorCount(count, false);
    return true;
  }
}
