package cn.velvatra.yys;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.velvatra.framework.http.HttpListRequest;
import cn.velvatra.framework.http.HttpPostRequest;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.host.BackendServer;
import cn.velvatra.yys.activity.FragmentContainerActionBarSolidActivity;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.yys.manager.UserManager;

/**
 * Shared set-up of the job tests: the backend stand-in as the JVM's proxy, the audio it serves made known to
 * ShadowMediaPlayer, a logged-out session, and waits that run the main looper until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
	protected BackendServer server;

	@Before
	public void startBackend() throws Exception {
		server = BackendServer.start();
		server.useAsJvmProxy();
		registerAudio();
		UserManager.getInstance().restoreSession();
	}

	@After
	public void stopBackend() {
		// a request still running would post its answer into the next test's main looper
		waitFor("requests in flight", () -> Thread.getAllStackTraces().entrySet().stream().noneMatch(e -> e.getKey().getName().equals("http-request")
				&& Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().endsWith(".RequestDispatcher"))));
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	/** Tells ShadowMediaPlayer about every audio file the server has now (seeded and uploaded). */
	protected void registerAudio() {
		for (Map.Entry<String, Integer> e : server.audioDurationsMs().entrySet()) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(e.getKey()),
					new ShadowMediaPlayer.MediaInfo(e.getValue(), 0));
		}
	}

	/** Runs the main looper until the condition holds; fails after 15 s. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets requests in flight finish: the main looper runs for the given time. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Signs in through UserManager as the app's login screen does (password of the seeded users). */
	protected void login(String name) {
		final boolean[] done = new boolean[1];
		UserManager.getInstance().login(name, "123456", new HttpRequest.Callback<UserModel>() {
			@Override
			public void onSuccess(HttpRequest<UserModel> request, UserModel result) {
				done[0] = true;
			}

			@Override
			public void onFailure(HttpRequest<UserModel> request, int code, String msg) {
				throw new AssertionError("login refused: " + msg);
			}
		});
		waitFor("login", () -> done[0]);
	}

	/** Opens a fragment in the solid container, as the app's click listeners do, and waits for it. */
	@SuppressWarnings("unchecked")
	protected <F extends Fragment> F open(Class<? extends FragmentActivity> host, Class<F> fragment, Intent extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), host);
		if (extras != null) {
			intent.putExtras(extras);
		}
		intent.putExtra("key.fragmentClass", fragment);
		ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(host, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
			if (fragment.isInstance(f)) {
				return (F) f;
			}
		}
		throw new AssertionError(fragment + " not shown");
	}

	protected <F extends Fragment> F open(Class<F> fragment, Intent extras) {
		return open(FragmentContainerActionBarSolidActivity.class, fragment, extras);
	}

	/** Sends a request through the app's HTTP stack (with the session) and returns what reached onSuccess. */
	@SuppressWarnings("unchecked")
	protected static <T> T send(boolean post, String url, Class<?> parser, Class<?> model, String... params) {
		final Object[] out = new Object[2];
		HttpRequest.Callback<T> cb = new HttpRequest.Callback<T>() {
			@Override
			public void onSuccess(HttpRequest<T> request, T result) {
				out[0] = result;
				out[1] = true;
			}

			@Override
			public void onFailure(HttpRequest<T> request, int code, String msg) {
				out[1] = true;
			}
		};
		HttpRequest<T> r = post ? new HttpPostRequest<T>(url, parser, model, cb) : new HttpListRequest<T>(url, parser, model, cb);
		for (int i = 0; i < params.length; i += 2) {
			r.addParam(params[i], params[i + 1]);
		}
		r.execute();
		waitFor(url, () -> out[1] != null);
		return (T) out[0];
	}

	/** Taps the action-bar or overflow item with this title. */
	protected static void tapMenu(Activity a, String title) {
		Menu menu = shadowOf(a).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			if (title.contentEquals(menu.getItem(i).getTitle())) {
				shadowOf(a).clickMenuItem(menu.getItem(i).getItemId());
				return;
			}
		}
		throw new AssertionError("no menu item " + title);
	}
}
