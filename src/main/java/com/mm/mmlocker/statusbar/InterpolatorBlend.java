package com.mm.mmlocker.statusbar;

import android.view.animation.Interpolator;

/**
 * Interpolator that blends two curves, weighted by the value of a third.
 */
final class InterpolatorBlend
  implements Interpolator
{
  private Interpolator first;
  private Interpolator mix;
  private Interpolator second;
  
  InterpolatorBlend(Interpolator paramInterpolator1, Interpolator paramInterpolator2, Interpolator paramInterpolator3)
  {
    first = paramInterpolator1;
    second = paramInterpolator2;
    mix = paramInterpolator3;
  }
  
  @Override
  public float getInterpolation(float paramFloat)
  {
    float f1 = 0.0F;
    float f2 = 0.0F;
    if (mix != null)
    {
      // At weight 0 the result equals first and at 1 it equals second. Example: weight 0.25, first
      // 0.4, second 0.8 gives 0.75*0.4 + 0.25*0.8 = 0.5.
      f2 = mix.getInterpolation(paramFloat);
      f1 = (1.0F - f2) * first.getInterpolation(paramFloat) + f2 * second.getInterpolation(paramFloat);
    }
    else
    {
      f1 = 0.0F * first.getInterpolation(paramFloat);
    }
    return f1;
  }
}
