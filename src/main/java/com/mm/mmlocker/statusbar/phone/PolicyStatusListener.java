/*
 * Reacts to policy updates by posting the policy update runnable to the status bar's handler. It
 * also passes the controller's current state to the status listener if one is set. Flag changes
 * are ignored.
 */
package com.mm.mmlocker.statusbar.phone;

import com.mm.mmlocker.statusbar.policy.StatusBarPolicyListener;

/**
 * 状态栏策略变化监听器
 */
class PolicyStatusListener implements StatusBarPolicyListener
{
	final PhoneStatusBar statusBar;

	PolicyStatusListener(PhoneStatusBar statusbar)
	{
		this.statusBar = statusbar;
	}

	@Override
	public void onStatusFlagsChanged(int iconId, boolean needsMirroring, boolean noAnimation)
	{
	}

	@Override
	public void onStatusUpdate()
	{
		statusBar.handler.post(statusBar.policyUpdateRunnable);

		// 把最新的策略状态通知给监听器
		if (statusBar.statusListener != null)
			statusBar.statusListener.onPolicyStateChanged(statusBar.policyController.getState());
	}

}
