/*
 * Plain holder that pairs an animation duration with the interpolator to use.
 */
package com.mm.mmlocker.statusbar;

import android.view.animation.Interpolator;

class InterpolatorHolder
{
  long duration;
  Interpolator interpolator;
}
