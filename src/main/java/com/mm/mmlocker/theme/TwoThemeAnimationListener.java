/*
 * Ties the shared Apply-fade ending to ChooseThemeTwoActivity, mapping the release step onto that
 * screen's own releaseBackground.
 */
package com.mm.mmlocker.theme;

/** The Apply fade's end on ChooseThemeTwoActivity. */
class TwoThemeAnimationListener extends ThemeAppliedListener{
	TwoThemeAnimationListener(ChooseThemeTwoActivity activity) {
		super(activity);
	}

	@Override
	void releaseBackground() {
		((ChooseThemeTwoActivity) activity).releaseBackground();
	}
}
