/*
 * Serves the pages in the activity's pageViews list to the pager. Each page's key object is the
 * view itself, added to the container when created and removed when destroyed.
 */
package com.mm.mmlocker.settings;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class SettingsPagerAdapter extends PagerAdapter {
	final MlockerMainSettingActivity activity;

	SettingsPagerAdapter(MlockerMainSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Comparing by identity works because instantiateItem returns the page view as its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
        View view = activity.pageViews.get(position);
        container.addView(view);
        return view;
    }

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position from the list rather than the object passed in; both refer to the
        // same view.
        container.removeView(activity.pageViews.get(position));
    }

}
