/*
 * Keeps the two page indicator dots in step with the page shown. Only page selection matters here;
 * the scroll callbacks do nothing.
 */
package com.mm.mmlocker.settings;

import android.support.v4.view.ViewPager;

import com.mm.mmlocker.R;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
	final MlockerMainSettingActivity activity;

	PagerPageChangeListener(MlockerMainSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

	@Override
	public void onPageSelected(int position) {
        // Reads the pager's current item instead of position: page 1 lights the second dot, and
        // any other page, including 0, lights the first.
        if (activity.settingPager.getCurrentItem() == 1) {
            // Either dot may be null, in which case only the other one is updated.
            if (null != activity.pagerDotOne) {
                activity.pagerDotOne.setBackgroundResource(R.drawable.pager_no_select);
            }
            if (null != activity.pagerDotTwo) {
                activity.pagerDotTwo.setBackgroundResource(R.drawable.pager_select);
            }
        } else {
            if (null != activity.pagerDotOne) {
                activity.pagerDotOne.setBackgroundResource(R.drawable.pager_select);
            }
            if (null != activity.pagerDotTwo) {
                activity.pagerDotTwo.setBackgroundResource(R.drawable.pager_no_select);
            }
        }
    }

	@Override
	public void onPageScrollStateChanged(int state) {

    }

}
