package cn.velvatra.yys.main;

import android.app.Application;

import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.lifecycle.ActivityLifecycleMonitor;
import cn.velvatra.yys.helper.NoticeCounts;

/**
 * The application: sets the application Context for the framework before anything else runs and
 * holds the one NoticeCounts.
 */
public class YYSApplication extends Application {
	private static YYSApplication instance;

	private final NoticeCounts noticeCounts = new NoticeCounts();

	public static YYSApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		AppContextHolder.setContext(this);
		instance = this;
		super.onCreate();
		ActivityLifecycleMonitor.getInstance().register(this);
	}

	public NoticeCounts getNoticeCounts() {
		return noticeCounts;
	}
}
