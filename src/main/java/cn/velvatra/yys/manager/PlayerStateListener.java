package cn.velvatra.yys.manager;

import android.support.v4.app.FragmentActivity;

import cn.velvatra.framework.lifecycle.ActivityLifecycleListener;

import java.lang.ref.WeakReference;

/**
 * Keeps the most recently resumed activity so the trial dialog can be shown from it.
 */
class PlayerStateListener implements ActivityLifecycleListener {

	final PlayerManager manager;

	PlayerStateListener(PlayerManager playermanager)
	{
		super();
		manager = playermanager;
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
		// A dialog deferred while no activity existed is shown on the next resume. showTrialDialog
		// clears the flag.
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
