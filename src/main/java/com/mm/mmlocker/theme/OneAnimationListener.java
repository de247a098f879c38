/*
 * Ties the shared Apply-fade ending to ChooseThemeOneActivity, using its recycleBackground as the
 * release step.
 */
package com.mm.mmlocker.theme;

/** The Apply fade's end on ChooseThemeOneActivity. */
class OneAnimationListener extends ThemeAppliedListener{
	OneAnimationListener(ChooseThemeOneActivity activity) {
		super(activity);
	}

	@Override
	void releaseBackground() {
		((ChooseThemeOneActivity) activity).recycleBackground();
	}
}
