/*
 * Preference click handler on the intruder settings screen that starts IntruderAlbumActivity. It
 * returns false, so the click is not reported as consumed.
 */
package com.mm.mmlocker.settings;

import android.content.Intent;
import android.preference.Preference;

class IntruderAlbumClickListener
  implements Preference.OnPreferenceClickListener
{
  final IntruderSettingActivity intruderActivity;

  IntruderAlbumClickListener(IntruderSettingActivity settingsActivity)
  {
    this.intruderActivity = settingsActivity;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    Intent intent = new Intent(this.intruderActivity, IntruderAlbumActivity.class);
    this.intruderActivity.startActivity(intent);
    return false;
  }
}
