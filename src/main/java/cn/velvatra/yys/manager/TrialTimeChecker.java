/*
 * Polls the playback position on the main handler every 400 ms and expires the trial once the
 * position enters the 30-second window.
 */
package cn.velvatra.yys.manager;

import cn.velvatra.framework.log.Logger;

class TrialTimeChecker implements Runnable{

	final PlayerManager manager;

	TrialTimeChecker(PlayerManager playermanager)
	{
		super();
		manager = playermanager;
	}

	@Override
	public void run()
	{
		Logger.log("xx", (new StringBuilder("cp:")).append(manager.getCurrentPosition()).toString());
		  // Only 30000 to 31000 ms counts. At 30200 the trial expires; at 29800, or at 0 before
		  // playback starts, the check runs again 400 ms later.
		  if(manager.getCurrentPosition()>=30000&& manager.getCurrentPosition()<=31000)
			{
			    Logger.log("xx", "expired!");
				manager.expireTrial();
			}else
			{
				manager.mainHandler.postDelayed(manager.progressChecker, 400L);
			}
	}
}
