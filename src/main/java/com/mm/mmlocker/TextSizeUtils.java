package com.mm.mmlocker;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class TextSizeUtils
{
  public static void setTextSizeById(View view, int viewId, int dimenResId)
  {
    // A missing view is skipped, because the size setter ignores a null TextView.
    setTextSizeFromDimenRes((TextView)view.findViewById(viewId), dimenResId);
  }

  public static void setTextSizeFromDimenRes(TextView textView, int dimenResId)
  {
    if (textView != null)
    {
      // A pixel size combined with COMPLEX_UNIT_PX in setTextSize means the value is not scaled a
      // second time.
      float f = textView.getResources().getDimensionPixelSize(dimenResId);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
    }
  }
}
