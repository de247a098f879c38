/*
 * Keeps a list of doze listeners and manages the status bar's dozeActive flag. dispatchDozing and
 * dispatchWake call every registered listener in the order they were added. DozeHandler drives
 * runWhenAwake, forwardToBar and resetDozeState; the first and last call updateDozeState only when
 * the flag actually flips.
 */
package com.mm.mmlocker.statusbar.phone;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("HandlerLeak")
final class DozeServiceHost implements DozeCallbacks
{
	private final DozeHandler handler;
	/**
	 * Duplicates are kept, so a listener added twice is notified twice.
	 */
	private final ArrayList<DozeListener> callbacks;

	final PhoneStatusBar statusBar;

	DozeServiceHost(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
		this.callbacks = new ArrayList<DozeListener>();
		this.handler = new DozeHandler(this);
	}

	@Override
	public String toString()
	{
		return "PSB.DozeServiceHost[mCallbacks=" + this.callbacks.size() + "]";
	}

	public void addCallback(DozeListener listener)
	{
		this.callbacks.add(listener);
	}

	public void dispatchDozing(boolean dozing)
	{
		Iterator<DozeListener> iterator = this.callbacks.iterator();
		while (iterator.hasNext())
		{
			DozeListener cb = iterator.next();
			cb.onDozingChanged(dozing);
		}
	}

	public void dispatchWake()
	{
		Iterator<DozeListener> iterator = this.callbacks.iterator();
		while (iterator.hasNext())
		{
			DozeListener cb = iterator.next();
			cb.onWake();
		}
	}

	/**
	 * dozeActive is set before the runnable runs, so the runnable sees the updated state. The
	 * runnable runs even when the flag was already true.
	 */
	void runWhenAwake(Runnable runnable)
	{
		// 仅在状态改变时更新
		if (!this.statusBar.dozeActive)
		{
			this.statusBar.dozeActive = true;

			statusBar.updateDozeState();
		}

		runnable.run();
	}

	void forwardToBar(PendingStatus status)
	{
		// 转交给状态栏的doze控制器
		this.statusBar.dozeController.dispatch(status);
	}

	/**
	 * This is the reverse of runWhenAwake: a second call in a row leaves the flag alone and skips
	 * updateDozeState.
	 */
	final void resetDozeState()
	{
		// 防止重复设置
		if (this.statusBar.dozeActive)
		{
			this.statusBar.dozeActive = false;

			statusBar.updateDozeState();
		}
	}
}
