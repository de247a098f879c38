/*
 * Compound view that pairs a toggle button, a seek bar and a label, inflated from a layout into
 * this RelativeLayout. The constructor attaches the shared listeners and sets the label from the
 * first styled attribute. setProgressValue copies the progress into a linked slider. The callback
 * set through setCallback is told when the view is attached to a window.
 */
package com.mm.mmlocker.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.mmlocker.R;
import com.mm.mmlocker.StyleableIds;
import com.mm.mmlocker.statusbar.policy.ToggleControl;

public class ToggleSlider extends RelativeLayout {
	CompoundButton toggle;
	SeekBar slider;
	private TextView label;
	ToggleSliderCallback sliderCallback;
	ToggleSlider linkedSlider;
	ToggleControl toggleControl;
	boolean tracking;
	/**
	 * Field initializers run before the constructor body, so both listeners exist by the time they
	 * are attached to the child views.
	 */
	private final CompoundButton.OnCheckedChangeListener checkedListener = new ToggleCheckedListener(this);
	private final SeekBar.OnSeekBarChangeListener seekListener = new ToggleSeekBarListener(this);

	public ToggleSlider(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ToggleSlider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflation must come first, because the findViewById calls below look up children of the
		// inflated layout.
		View.inflate(context, R.layout.status_bar_toggle_slider, this);

		TypedArray attrArray = context.obtainStyledAttributes(attrs, StyleableIds.toggleSliderAttrs, defStyle, 0);

		toggle = (CompoundButton) findViewById(R.id.toggle);
		toggle.setOnCheckedChangeListener(checkedListener);

		slider = (SeekBar) findViewById(R.id.slider);
		slider.setOnSeekBarChangeListener(seekListener);

		label = (TextView) findViewById(R.id.label);
		label.setText(attrArray.getString(0));

		// The TypedArray is recycled once the label has been read, because it is a pooled
		// resource.
		attrArray.recycle();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (sliderCallback != null) {
			sliderCallback.onSliderAttached(this);
		}
	}

	/** The callback hears the toggle and the slider; null stops it. */
	public void setCallback(ToggleSliderCallback callback) {
		sliderCallback = callback;
	}

	public void setChecked(boolean checked) {
		toggle.setChecked(checked);
	}

	public void setMax(int max) {
		slider.setMax(max);
	}

	/** Sets the slider progress and mirrors it to the linked slider, if any. */
	public void setProgressValue(int progress) {
		slider.setProgress(progress);
		if (linkedSlider != null) {
			linkedSlider.setProgressValue(progress);
		}
	}
}
