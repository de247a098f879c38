/*
 * A ticker that swaps the status bar content back in when ticking stops. On finish it shows the
 * content and hides the ticker view; on clear it also fades the content in if it was hidden. Both
 * do nothing when tickerEnabled is false.
 */
package com.mm.mmlocker.statusbar.phone;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.mm.mmlocker.R;

class StatusTicker extends TickerView
{
	// 外部类
	final PhoneStatusBar statusBar;

	StatusTicker(PhoneStatusBar statusbar, Context context, View view)
	{
		super(context, view);
		this.statusBar = statusbar;

		// Constructing with the ticker disabled is allowed, but it is logged with a stack trace.
		if (!statusbar.tickerEnabled)
			Log.w("PhoneStatusBar", "MyTicker instantiated with mTickerEnabled=false", new Throwable());
	}

	/**
	 * ticker显示结束
	 */
	@Override
	public void onTickerFinished()
	{
		if (statusBar.tickerEnabled)
		{
			// 恢复显示状态栏内容
			statusBar.statusContentView.setVisibility(View.VISIBLE);
			// 隐藏ticker
			statusBar.tickerView.setVisibility(View.GONE);
		}
	}

	/**
	 * ticker被清除
	 */
	@Override
	public void onTickerCleared()
	{
		if (statusBar.tickerEnabled)
		{
			// The fade-in plays only if the content was hidden, so clearing while content is
			// showing does not replay it.
			if (statusBar.statusContentView.getVisibility() != View.VISIBLE)
			{
				// 显示状态栏内容
				statusBar.statusContentView.setVisibility(View.VISIBLE);
				// 加载淡入动画
				statusBar.statusContentView.startAnimation(statusBar.loadAnimation(R.anim.fade_in, null));
			}
			// 隐藏ticker
			statusBar.tickerView.setVisibility(View.GONE);
		}
	}
}
