/*
 * Ties the shared Apply-fade ending to ChooseThemeThreeActivity, mapping the release step onto
 * that screen's own releaseBackground.
 */
package com.mm.mmlocker.theme;

/** The Apply fade's end on ChooseThemeThreeActivity. */
class ThreeThemeAnimationListener extends ThemeAppliedListener{
	ThreeThemeAnimationListener(ChooseThemeThreeActivity activity) {
		super(activity);
	}

	@Override
	void releaseBackground() {
		((ChooseThemeThreeActivity) activity).releaseBackground();
	}
}
