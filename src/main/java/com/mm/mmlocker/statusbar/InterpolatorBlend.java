/*
 * Interpolator that mixes two others, using a third interpolator as the weight given to the second
 * against the first at each input.
 */
package com.mm.mmlocker.statusbar;

import android.view.animation.Interpolator;

final class InterpolatorBlend
  implements Interpolator
{
  private Interpolator first;
  private Interpolator mix;
  private Interpolator second;
  
  InterpolatorBlend(Interpolator first, Interpolator second, Interpolator mix)
  {
    this.first = first;
    this.second = second;
    this.mix = mix;
  }
  
  @Override
  public float getInterpolation(float input)
  {
    float value = 0.0F;
    float weight = 0.0F;
    if (mix != null)
    {
      weight = mix.getInterpolation(input);
      // Linear blend: a weight of 0.25 with first 0.4 and second 0.8 gives 0.75*0.4 + 0.25*0.8 =
      // 0.5.
      value = (1.0F - weight) * first.getInterpolation(input) + weight * second.getInterpolation(input);
    }
    else
    {
      // Without a mix interpolator, the result is zero for any finite value from first.
      value = 0.0F * first.getInterpolation(input);
    }
    return value;
  }
}
