package cn.velvatra.yys.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.yys.R;
import cn.velvatra.yys.manager.UserManager;

/**
 * 启动页：恢复保存的登录状态，然后发出 HOME_LOGIN（登录与否都发），由 SplashUserEventListener 进入首页。
 */
public class SplashActivity extends FragmentActivity {

	private SplashUserEventListener userListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		userListener = new SplashUserEventListener(this);
		UserManager.getInstance().addListener(userListener);
		UserManager.getInstance().restoreSession();
		// A restored user is reloaded, so money moved on the server since is shown.
		if (UserManager.getInstance().isLoggedIn()) {
			UserManager.getInstance().refreshUser();
		}
		// Posted, not sent from onCreate, so the splash finishes its own start first.
		new Handler(Looper.getMainLooper()).post(new HomeLoginRunnable());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UserManager.getInstance().removeListener(userListener);
	}

	private static class HomeLoginRunnable implements Runnable {
		@Override
		public void run() {
			UserManager.getInstance().notifyListeners(UserEvent.HOME_LOGIN, UserManager.getInstance().getUser());
		}
	}
}
