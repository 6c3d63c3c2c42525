/*
 * Host launcher (not app code): the start command's test class. It does the host's part and no more: starts the
 * backend stand-in and routes the JVM's http through it, tells ShadowMediaPlayer the audio it may be asked for,
 * builds SplashActivity under Robolectric (NATIVE graphics), runs the main looper until HomeMainActivity shows and
 * its recommend list is filled, and writes a PNG of each screen reached to target/screens/.
 * Run by the README's start command (surefire with -Dtest=Launcher); its name keeps a plain test run from taking it.
 */
package cn.velvatra.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import cn.velvatra.yys.R;
import cn.velvatra.yys.activity.HomeMainActivity;
import cn.velvatra.yys.activity.SplashActivity;
import cn.velvatra.yys.fragment.RecommendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

	static final File SCREENS = new File(System.getProperty("screens.dir", "target/screens"));
	/** Rows of HomeRecommendAdapter before the first recommended pair. */
	static final int HEADER_ROWS = 24;

	@Test
	public void start() throws Exception {
		BackendServer server = BackendServer.start();
		try {
			server.useAsJvmProxy();
			for (Map.Entry<String, Integer> audio : server.audioDurationsMs().entrySet()) {
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getKey()),
						new ShadowMediaPlayer.MediaInfo(audio.getValue(), 0));
			}
			SCREENS.mkdirs();

			Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			screenshot(splash, "splash");

			Intent home = waitForStart(HomeMainActivity.class, 15000);
			if (home == null) {
				throw new AssertionError("HomeMainActivity was not started by the splash");
			}
			HomeMainActivity activity = Robolectric.buildActivity(HomeMainActivity.class, home).setup().get();
			int rows = waitForRecommendRows(activity, 30000);
			System.out.println("home: recommend list rows " + rows);
			loop(1500); // images of the filled rows
			screenshot(activity, "home");
			if (rows <= HEADER_ROWS) {
				throw new AssertionError("the recommend list did not fill (rows " + rows + ")");
			}
		} finally {
			server.stop();
		}
	}

	/** Runs the main looper (and lets the network threads work) until the next started activity is of that class. */
	static Intent waitForStart(Class<? extends Activity> type, long timeoutMs) throws InterruptedException {
		long deadline = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < deadline) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
				return next;
			}
			step();
		}
		return null;
	}

	/** Rows of the recommend tab's list once the timeline pairs arrived, or what it has at the deadline. */
	static int waitForRecommendRows(FragmentActivity activity, long timeoutMs) throws InterruptedException {
		long deadline = System.currentTimeMillis() + timeoutMs;
		int rows = 0;
		while (System.currentTimeMillis() < deadline) {
			rows = recommendRows(activity);
			if (rows > HEADER_ROWS) {
				break;
			}
			step();
		}
		return rows;
	}

	static int recommendRows(FragmentActivity activity) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof RecommendFragment && fragment.getView() != null) {
				ListView list = (ListView) fragment.getView().findViewById(R.id.listView);
				if (list != null && list.getAdapter() != null) {
					return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
				}
			}
		}
		return 0;
	}

	static void loop(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			step();
		}
	}

	static void step() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		Thread.sleep(20);
	}

	/** Draws the activity's decor view into target/screens/NAME.png. */
	static void screenshot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		int width = decor.getWidth() > 0 ? decor.getWidth() : 720;
		int height = decor.getHeight() > 0 ? decor.getHeight() : 1280;
		decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File(SCREENS, name + ".png");
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + file.getPath());
	}
}
