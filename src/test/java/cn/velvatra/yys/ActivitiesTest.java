/*
 * Drives whole user flows through activities that Robolectric builds against the test backend:
 * start-up from the splash, a logged-out play tap that goes through login and then plays, login
 * checks and refusal, recharge in PayActivity, and container activities passing key.* extras to
 * their fragment. follow moves from one activity to the one it started, as the system would.
 * forget drops a cached manager so the next lookup cannot reuse it, as in a new process. signIn
 * fills the login form. Waits, logins and opening a fragment come from AppTestBase.
 */
package cn.velvatra.yys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.List;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.framework.util.InstanceCache;
import cn.velvatra.yys.activity.FragmentContainerActionBarTranslucentActivity;
import cn.velvatra.yys.activity.HomeMainActivity;
import cn.velvatra.yys.activity.LoginActivity;
import cn.velvatra.yys.activity.PayActivity;
import cn.velvatra.yys.activity.SplashActivity;
import cn.velvatra.yys.event.NoticeEvent;
import cn.velvatra.yys.fragment.AudioDetailFragment;
import cn.velvatra.yys.fragment.CategoryListFragment;
import cn.velvatra.yys.fragment.RecommendFragment;
import cn.velvatra.yys.fragment.mine.MineAccountFragment;
import cn.velvatra.yys.manager.NoticeManager;
import cn.velvatra.yys.manager.PlayerManager;
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.model.ProductItem;
import cn.velvatra.yys.model.TimeLineItem;

/** Jobs J1, J2, J19 and the login refusal; the containers handing key.* extras to their fragment's hooks. */
public class ActivitiesTest extends AppTestBase {
	/**
	 * Passed as key.url exactly as written, with p still a %s placeholder.
	 */
	static final String CATEGORY_URL = "http://api.example/category/products/1?pagenum=8&p=%s";

	/** Starts the activity the given one asked for last, as the system would. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
		// getNextStartedActivity consumes the recorded intent, so it can be followed only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// setup runs create, start, post-create, resume and visible, so the activity returned is
		// on screen.
		return Robolectric.buildActivity(expected, next).setup();
	}

	static void forget(Class<?> manager) {
		try {
			// Reaches the static instances map of InstanceCache by reflection and removes the
			// entry keyed by this class.
			Field f = InstanceCache.class.getDeclaredField("instances");
			f.setAccessible(true);
			((Map<?, ?>) f.get(null)).remove(manager);
		} catch (ReflectiveOperationException e) {
			// If the field is renamed or cannot be read, the test fails here instead of going on
			// with the cached manager.
			throw new AssertionError(e);
		}
	}

	static View find(Activity a, int id) {
		return a.findViewById(id);
	}

	/** Fills LoginActivity's form and taps 登录. */
	static void signIn(Activity login, String name, String password) {
		((EditText) find(login, R.id.login_name)).setText(name);
		((EditText) find(login, R.id.login_password)).setText(password);
		// The click happens even with blank fields, so the activity's own input checks run.
		find(login, R.id.login_button).performClick();
	}

	@Test
	public void J1_splashRestoresSessionAndGoesHomeLoggedInOrNot() {
		// Collects every NoticeEvent; the list is cleared after the splash, so only what the home
		// screen triggers counts.
		List<NoticeEvent> notices = new ArrayList<>();
		EventManager.Listener<NoticeEvent, Integer> noticeListener = (e, n) -> notices.add(e);
		NoticeManager.getInstance().addListener(noticeListener);
		try {
			// The first pass runs logged out and the second logged in, and each starts from the
			// splash.
			for (boolean loggedIn : new boolean[] { false, true }) {
				if (loggedIn) {
					login("user01");
					// a new process: the splash reads the session back from the device
					forget(UserManager.class);
				}
				ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
				// The splash finishes itself and has then started the home screen, which follow
				// checks.
				waitFor("splash to finish", () -> splash.get().isFinishing());
				// In the logged-in pass this shows that the splash read the stored session back
				// into a new UserManager.
				assertEquals(loggedIn, UserManager.getInstance().isLoggedIn());
				notices.clear();
				ActivityController<HomeMainActivity> home = follow(splash.get(), HomeMainActivity.class);
				splash.destroy();
				ViewPager pager = (ViewPager) find(home.get(), R.id.home_pager);
				// Three pages, the mine tab being index 2, as the tab click below shows.
				assertEquals(3, pager.getAdapter().getCount());
				// Opening home must emit NoticeEvent.REFRESH.
				waitFor("the notice counts", () -> notices.contains(NoticeEvent.REFRESH));
				boolean recommendShown = false;
				for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
					// |= stays true once any fragment matches; a match needs a RecommendFragment
					// that is also resumed.
					recommendShown |= f instanceof RecommendFragment && f.isResumed();
				}
				assertTrue(recommendShown);
				find(home.get(), R.id.home_tab_mine).performClick();
				assertEquals(2, pager.getCurrentItem());
				home.pause().stop().destroy();
			}
		} finally {
			// Removed in finally, so a failing pass does not leave the listener registered.
			NoticeManager.getInstance().removeListener(noticeListener);
		}
	}

	@Test
	public void J2_loggedOutPlayTapSignsInThenPlaysTheTappedProduct() {
		CategoryListFragment list = open(CategoryListFragment.class, extras(CATEGORY_URL, "营销技巧"));
		ListView listView = (ListView) list.getView().findViewById(R.id.listView);
		// Waits for more than one row, since a second row is needed when the first one is the
		// player's current item.
		waitFor("the category's products", () -> listView.getAdapter().getCount() > 1);
		// a row that is not the player's current item (a tap there would control the player)
		int position = ((TimeLineItem) listView.getAdapter().getItem(0)).product
				.equals(PlayerManager.getInstance().getCurrentItem()) ? 1 : 0;
		ProductItem tapped = ((TimeLineItem) listView.getAdapter().getItem(position)).product;
		// Builds a row view from the adapter instead of finding the row on screen; its play button
		// is wired by getView for this position.
		View row = listView.getAdapter().getView(position, null, listView);
		row.findViewById(R.id.play_button).performClick();

		// A logged-out play tap must start LoginActivity and must not change the player's current
		// item.
		ActivityController<LoginActivity> login = follow(list.getActivity(), LoginActivity.class);
		assertNotEquals(tapped, PlayerManager.getInstance().getCurrentItem());
		List<NoticeEvent> notices = new ArrayList<>();
		EventManager.Listener<NoticeEvent, Integer> noticeListener = (e, n) -> notices.add(e);
		NoticeManager.getInstance().addListener(noticeListener);
		// Logging in must then play exactly the product tapped before, without a second tap.
		signIn(login.get(), "user02", "123456");
		waitFor("the tapped product to play", () -> tapped.equals(PlayerManager.getInstance().getCurrentItem())
				&& PlayerManager.getInstance().isPlaying());
		assertTrue(UserManager.getInstance().isLoggedIn());
		// After a successful login the screen closes itself and toasts 登录成功.
		assertTrue(login.get().isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		waitFor("NoticeEvent.LOGIN_IN", () -> notices.contains(NoticeEvent.LOGIN_IN));
		NoticeManager.getInstance().removeListener(noticeListener);
		PlayerManager.getInstance().stop();
		login("user03"); // a later login does not play the earlier tap again
		settle(500);
		// Nothing started, so the earlier tap was played once and then dropped.
		assertFalse(PlayerManager.getInstance().isStarted());
	}

	@Test
	public void loginRefusedShowsTheReasonAndStaysLoggedOut() {
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		// Wrong password: the server's refusal text is toasted, the screen stays open and the
		// button is enabled again.
		signIn(login.get(), "user01", "654321");
		waitFor("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(UserManager.getInstance().isLoggedIn());
		assertFalse(login.get().isFinishing());
		assertTrue(find(login.get(), R.id.login_button).isEnabled());

		// An empty password and a name of only a space are refused at once, with no wait for the
		// server; settle then shows that no login slipped through.
		signIn(login.get(), "user01", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		signIn(login.get(), " ", "123456");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		settle(300);
		assertFalse(UserManager.getInstance().isLoggedIn());
	}

	@Test
	public void J19_rechargeUnpaidKeepsBalanceThenPaidGrowsItAndTellsListeners() {
		// user03 starts with a balance of 0 seconds, as the first assertions show.
		login("user03");
		MineAccountFragment account = open(MineAccountFragment.class, null);
		tapMenu(account.getActivity(), "充值");
		ActivityController<PayActivity> payController = follow(account.getActivity(), PayActivity.class);
		PayActivity pay = payController.get();
		ListView channels = (ListView) find(pay, R.id.pay_channel_list);
		waitFor("the pay channels", () -> channels.getAdapter().getCount() > 0);
		AdapterView<?> durations = (AdapterView<?>) find(pay, R.id.pay_duration_grid);
		// Picks the first duration; the later balance of 600 s shows that it stands for ten
		// minutes.
		durations.performItemClick(null, 0, 0); // 10分钟
		TextView status = (TextView) find(pay, R.id.pay_status_text);
		TextView balance = (TextView) find(pay, R.id.pay_balance_text);

		// Before billing is overridden, the backend answers this payment as unpaid.
		find(pay, R.id.pay_button).performClick();
		waitFor("the unpaid answer", () -> "支付未完成".equals(status.getText().toString()));
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		// An unpaid answer leaves the balance at 0 and the button enabled for another try.
		assertEquals(0, UserManager.getInstance().getUser().getBalanceTime());
		assertEquals("账户剩余：0秒", balance.getText().toString());
		assertTrue(find(pay, R.id.pay_button).isEnabled());

		List<UserEvent> events = new ArrayList<>();
		EventManager.Listener<UserEvent, UserModel> listener = (e, u) -> events.add(e);
		UserManager.getInstance().addListener(listener);
		try {
			// From here on the backend reports every payment as paid, whatever the uid and
			// seconds.
			server.billing = (uid, seconds) -> true;
			find(pay, R.id.pay_button).performClick();
			// The listener is removed in finally, so it cannot outlive this test.
			waitFor("the recharge event", () -> events.contains(UserEvent.YYS_PAY_RECHARGE));
		} finally {
			UserManager.getInstance().removeListener(listener);
		}
		assertEquals("充值成功", status.getText().toString());
		// 600 seconds is shown as 10分0秒, here and in the surplus_time of the account fragment
		// opened earlier.
		assertEquals(600, UserManager.getInstance().getUser().getBalanceTime());
		assertEquals("账户剩余：10分0秒", balance.getText().toString());
		TextView surplus = (TextView) account.getView().findViewById(R.id.surplus_time);
		assertEquals("10分0秒", surplus.getText().toString());
		payController.pause().stop().destroy();
	}

	/**
	 * Sets only key.url and key.title; open adds key.fragmentClass.
	 */
	static Intent extras(String url, String title) {
		Intent i = new Intent();
		i.putExtra("key.url", url);
		i.putExtra("key.title", title);
		return i;
	}

	@Test
	public void containersHandKeyExtrasToTheFragmentsHooks() {
		CategoryListFragment list = open(CategoryListFragment.class, extras(CATEGORY_URL, "营销技巧"));
		// key.title becomes the action-bar title.
		assertEquals("营销技巧", list.getActivity().getActionBar().getTitle().toString());
		ListView listView = (ListView) list.getView().findViewById(R.id.listView);
		waitFor("the page read from key.url", () -> listView.getAdapter().getCount() > 1);

		// the translucent container shows the fragment's overflow items only with key.overflowmenu
		for (boolean overflow : new boolean[] { true, false }) {
			Intent i = new Intent();
			i.putExtra("key.Id", "1");
			// key.Id is spelled with a capital I, and key.overflowmenu decides whether the
			// overflow items show.
			i.putExtra("key.overflowmenu", overflow);
			AudioDetailFragment detail = open(FragmentContainerActionBarTranslucentActivity.class,
					AudioDetailFragment.class, i);
			Activity host = detail.getActivity();
			// Rebuilding the menu and running the looper applies the overflow setting before the
			// menu is read.
			host.invalidateOptionsMenu();
			settle(50);
			MenuItem collect = null;
			Menu menu = shadowOf(host).getOptionsMenu();
			for (int k = 0; k < menu.size(); k++) {
				// contentEquals compares against the CharSequence title, which need not be a
				// String.
				if ("收藏".contentEquals(menu.getItem(k).getTitle())) {
					collect = menu.getItem(k);
				}
			}
			// The collect item must exist in both passes; only its visibility follows
			// key.overflowmenu.
			assertEquals(overflow, collect.isVisible());
		}
	}
}
