/*
 * Keeps PlayerManager's activityRef pointing at the last resumed activity, and shows a
 * trial-purchase dialog that was held back because no activity was available when the trial
 * expired. Only the resume callback does anything.
 */
package cn.velvatra.yys.manager;

import android.support.v4.app.FragmentActivity;

import cn.velvatra.framework.lifecycle.ActivityLifecycleListener;

import java.lang.ref.WeakReference;

class ResumedActivityTracker implements ActivityLifecycleListener {

	final PlayerManager manager;

	ResumedActivityTracker(PlayerManager playerManager)
	{
		super();
		manager = playerManager;
	}

	@Override
	public void onActivityCreated(FragmentActivity activity) {

	}

	@Override
	public void onActivityStopped(FragmentActivity activity)
	{
	
	}

	@Override
	public void onActivityPaused(FragmentActivity activity)
	{

	}

	@Override
	public void onActivityDestroyed(FragmentActivity activity)
	{
	
	}

	@Override
	public void onActivityResumed(FragmentActivity activity)
	{
		// The dialog opens on the activity now resuming, before the reference is updated;
		// showTrialDialog clears the flag, so the dialog opens once.
		if (manager.pendingTrialDialog) {
			manager.showTrialDialog(activity);
		}
		manager.activityRef = new WeakReference<FragmentActivity>(activity);
	}

	@Override
	public void onActivityStarted(FragmentActivity activity)
	{
	}

}
