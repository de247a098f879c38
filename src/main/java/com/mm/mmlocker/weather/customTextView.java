/*
 * TextView that applies a typeface loaded from a font file in the app's assets when it is built
 * from XML.
 */
package com.mm.mmlocker.weather;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class customTextView extends TextView {

    public customTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    private void applyFont(Context context) {

        // The font is loaded again for each instance, and a missing asset makes createFromAsset
        // throw during inflation.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/HelveticaNeueLTPro-Th.otf");
        setTypeface(typeface);

    }
}
