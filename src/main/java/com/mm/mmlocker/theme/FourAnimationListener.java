/*
 * Ties the shared Apply-fade ending to ChooseThemeFourActivity, using its recycleBackground as the
 * release step.
 */
package com.mm.mmlocker.theme;

/** The Apply fade's end on ChooseThemeFourActivity. */
class FourAnimationListener extends ThemeAppliedListener{
	FourAnimationListener(ChooseThemeFourActivity activity) {
		super(activity);
	}

	@Override
	void releaseBackground() {
		((ChooseThemeFourActivity) activity).recycleBackground();
	}
}
