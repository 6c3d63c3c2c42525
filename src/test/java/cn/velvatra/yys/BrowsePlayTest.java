/*
 * Drives the app's browsing and playback screens against the test server's data: the home
 * sections, paged category lists, the following timeline, row and detail-page playback, the trial
 * limit on charged products, and the listening-time reports. Static helpers build rows fresh from
 * a list's adapter, find a row by product id, read icon and footer state, and reach private scroll
 * and refresh listeners by reflection, so paging and pulls can be driven without real gestures.
 * Every test shares the PlayerManager singleton, so freshPlayer stops it and drops it from
 * InstanceCache before each test, and stopPlayer stops it again afterwards.
 */
package cn.velvatra.yys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.http.parsers.ModelParser;
import cn.velvatra.framework.util.InstanceCache;
import cn.velvatra.yys.activity.DialogActivity;
import cn.velvatra.yys.activity.FragmentContainerActionBarSolidActivity;
import cn.velvatra.yys.activity.FragmentContainerActionBarTranslucentActivity;
import cn.velvatra.yys.dialog.ProductBuyDialog;
import cn.velvatra.yys.fragment.AudioDetailFragment;
import cn.velvatra.yys.fragment.CategoryListFragment;
import cn.velvatra.yys.fragment.PersonalInfoFragment;
import cn.velvatra.yys.fragment.RecommendFragment;
import cn.velvatra.yys.fragment.TimeLineFragment;
import cn.velvatra.yys.manager.PlayerManager;
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.model.GenericMsg;
import cn.velvatra.yys.model.ResultMsg;
import cn.velvatra.yys.model.TimeLineItem;
import cn.velvatra.yys.model.WatchLogModel;
import cn.velvatra.yys.parser.ListParser;
import cn.velvatra.yys.parser.ListResult;

/** Jobs J4-J10 (home lists, category, timeline, inline and detail playback, trial, watch log) and their rules. */
public class BrowsePlayTest extends AppTestBase {
	/**
	 * Two-stage URL template: the first String.format fills the page size and turns "%%s" into a
	 * literal "%s" for the page number, so String.format(CATEGORY1, 2) gives "...?pagenum=2&p=%s".
	 */
	static final String CATEGORY1 = "http://api.example/category/products/1?pagenum=%s&p=%%s";

	@Before
	public void freshPlayer() throws Exception {
		// the singleton outlives a test; a new one registers its phone receiver with this test's application
		PlayerManager.getInstance().stop();
		// "instances" is a static map, hence f.get(null); removing the PlayerManager entry only
		// after stop() means the old player is already silent when the next getInstance call
		// builds a fresh one.
		Field f = InstanceCache.class.getDeclaredField("instances");
		f.setAccessible(true);
		((Map<?, ?>) f.get(null)).remove(PlayerManager.class);
	}

	@After
	public void stopPlayer() {
		PlayerManager.getInstance().stop();
		// Gives the work queued by stop a moment to finish before the next test's setup runs.
		settle(100);
	}

	static PlayerManager player() {
		return PlayerManager.getInstance();
	}

	static void advance(int seconds) {
		// Moves Robolectric's main-looper clock forward by the given seconds and runs every task
		// that falls due, which is how playback progress and the trial limit are made to happen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static ListView list(Fragment f) {
		return (ListView) f.getView().findViewById(R.id.listView);
	}

	static View row(ListView lv, int position) {
		// A null convertView makes the adapter inflate a new row, so the assertions see the
		// adapter's current state rather than a stale on-screen child.
		return lv.getAdapter().getView(position, null, lv);
	}

	static int icon(View v) {
		// Returns the resource id the ImageView's drawable was created from, which the tests
		// compare with R.drawable ids to tell the play icon from the pause icon.
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	static int indexOf(ListView lv, String productId) {
		// Non-TimeLineItem rows, such as a footer, are skipped; the first row whose product id
		// matches is returned.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object item = lv.getAdapter().getItem(i);
			if (item instanceof TimeLineItem && ((TimeLineItem) item).product.id.equals(productId)) {
				return i;
			}
		}
		// A missing product fails the test with its id rather than returning a position.
		throw new AssertionError("no row for product " + productId);
	}

	/** Taps the play button of the row showing this product. */
	static void tapPlay(ListView lv, String productId) {
		row(lv, indexOf(lv, productId)).findViewById(R.id.play_button).performClick();
	}

	static Intent nextStarted(Activity from, Class<?> activity) {
		// getNextStartedActivity removes the intent it returns, so successive calls in one test
		// each check the next started activity in order.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(activity.getName(), next.getComponent().getClassName());
		return next;
	}

	static Intent extras(String... kv) {
		Intent i = new Intent();
		// Arguments are read as key/value pairs, so the array must have an even length.
		for (int k = 0; k < kv.length; k += 2) {
			i.putExtra(kv[k], kv[k + 1]);
		}
		return i;
	}

	static TimeLineItem detail(String id) {
		// Fetches the product fresh from the server, so fields such as watchnum and isBought
		// reflect every change made earlier in the test.
		return send(false, "http://api.example/product/detail?id=" + id, ModelParser.class, TimeLineItem.class);
	}

	/** My listening time for the product titled so, from the server's watch log. */
	static long listened(String title) {
		// Scans the whole watch log and returns the play time of the first entry whose title
		// matches.
		ListResult<WatchLogModel> log = send(false, "http://api.example/watchlog/list", ListParser.class, WatchLogModel.class);
		for (WatchLogModel w : log.getItems()) {
			if (w.getTitle().equals(title)) {
				return w.getPlaytime();
			}
		}
		// -1 marks "no entry yet", which never equals a reported time, so a waitFor on this value
		// keeps polling until the report arrives.
		return -1;
	}

	static String footer(ListView lv) {
		// The last adapter position is taken to be the footer; its text view is hidden while a
		// page is loading or when nothing is left to say.
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		TextView text = (TextView) footer.findViewById(R.id.textView);
		// An invisible footer text counts as "", so assertEquals("", footer(lv)) means the footer
		// shows no message at all.
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
	}

	@Test
	public void J4_homeShowsFourSectionsAndTapsOpenCategoryUserAndDetail() {
		// Opened without extras; the four sections load asynchronously, so the row count is polled
		// before any row is read.
		RecommendFragment home = open(RecommendFragment.class, null);
		ListView lv = list(home);
		// 0 categories, 1/12/23 headers, 2-11 users, 13-22 ranks, 24.. pairs (14 recommended -> 7 rows)
		waitFor("all four sections", () -> lv.getAdapter().getCount() == 24 + 7 + 1);
		// Section headers are rendered as bare TextViews, so the row view itself is cast.
		assertEquals("热门分享达人", ((TextView) row(lv, 1)).getText().toString());
		assertEquals("热播声音排行榜", ((TextView) row(lv, 12)).getText().toString());
		assertEquals("优优推荐", ((TextView) row(lv, 23)).getText().toString());
		// most played product: 老王讲客户维护 (800) by 老王 (user 5, 800 + 350 plays)
		assertEquals("老王讲客户维护", ((TextView) row(lv, 13).findViewById(R.id.name_text_view)).getText().toString());
		View pair = row(lv, 24);
		assertEquals("老王讲客户维护", ((TextView) pair.findViewById(R.id.left_container).findViewById(R.id.name_text_view)).getText().toString());
		assertEquals("直播带货经验谈", ((TextView) pair.findViewById(R.id.right_container).findViewById(R.id.name_text_view)).getText().toString());
		Activity host = home.getActivity();

		// The category button opens a solid-action-bar container with the category URL already
		// formatted with page size 8 and a literal "%s" for the page number.
		row(lv, 0).findViewById(R.id.one).performClick();
		Intent category = nextStarted(host, FragmentContainerActionBarSolidActivity.class);
		assertEquals(CategoryListFragment.class, category.getSerializableExtra("key.fragmentClass"));
		assertEquals("http://api.example/category/products/1?pagenum=8&p=%s", category.getStringExtra("key.url"));
		assertEquals("营销技巧", category.getStringExtra("key.title"));

		// performItemClick goes through the list's item-click listener, so user rows and rank rows
		// are tested by position, whereas the pair row uses its own container click handlers.
		lv.performItemClick(row(lv, 2), 2, 2);
		Intent user = nextStarted(host, FragmentContainerActionBarTranslucentActivity.class);
		assertEquals(PersonalInfoFragment.class, user.getSerializableExtra("key.fragmentClass"));
		assertEquals("5", user.getStringExtra("key.uid"));

		lv.performItemClick(row(lv, 13), 13, 13);
		Intent rank = nextStarted(host, FragmentContainerActionBarTranslucentActivity.class);
		assertEquals(AudioDetailFragment.class, rank.getSerializableExtra("key.fragmentClass"));
		assertEquals("5", rank.getStringExtra("key.Id"));

		pair.findViewById(R.id.right_container).performClick();
		Intent product = nextStarted(host, FragmentContainerActionBarTranslucentActivity.class);
		assertEquals(AudioDetailFragment.class, product.getSerializableExtra("key.fragmentClass"));
		// The right half of the first pair opens product 11's detail page.
		assertEquals("11", product.getStringExtra("key.Id"));
	}

	@Test
	public void J5_categoryPagesToTheEndRetriesAfterAFailureAndOpensTheDetail() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// The property is read on each connection, so only requests made while it holds "1" fail.
		System.setProperty("http.proxyPort", "1"); // nothing listens: the first page fails
		CategoryListFragment category = open(CategoryListFragment.class,
				extras("key.url", String.format(CATEGORY1, 2), "key.title", "营销技巧"));
		ListView lv = list(category);
		assertEquals("营销技巧", category.getActivity().getActionBar().getTitle().toString());
		// The first page fails, so the footer shows the retry text instead of rows.
		waitFor("the error footer", () -> "加载失败，点击重试".equals(footer(lv)));
		// The port is restored before the retry so that the retry request can reach the server.
		System.setProperty("http.proxyPort", port);
		// A tap on the footer row retries the failed page.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		// 5 products of 营销技巧, two a page: three pages, then the end
		scrollUntil(lv, 5 + 1);

		lv.performItemClick(row(lv, 1), 1, 1);
		Intent detail = nextStarted(category.getActivity(), FragmentContainerActionBarTranslucentActivity.class);
		assertEquals(AudioDetailFragment.class, detail.getSerializableExtra("key.fragmentClass"));
		// Row 1's product id, read from the adapter, must be the id carried to the detail page.
		assertEquals(((TimeLineItem) lv.getAdapter().getItem(1)).product.id, detail.getStringExtra("key.Id"));
	}

	static AbsListView.OnScrollListener scrollListener(ListView lv) throws Exception {
		// Reads AbsListView's private listener field, because Robolectric does no real scrolling
		// and paging has to be triggered by calling the fragment's listener directly.
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		return (AbsListView.OnScrollListener) f.get(lv);
	}

	/** Keeps the list scrolled to its end, as a user would, until it has this many rows (footer included). */
	static void scrollUntil(ListView lv, int rows) throws Exception {
		// The listener is fetched once; the fragment is expected to keep the same instance across
		// pages.
		AbsListView.OnScrollListener scroll = scrollListener(lv);
		waitFor(rows + " rows", () -> {
			int n = lv.getAdapter().getCount();
			// Reports every row, footer included, as visible from position 0, so on each poll the
			// listener sees the list's end in view and may request the next page.
			scroll.onScroll(lv, 0, n, n);
			return n == rows;
		});
	}

	@Test
	public void listPaging_theLastPageEndsLoadingAndAnEmptyListSaysSo() throws Exception {
		// Page size 3 with five products: pages of 3 and 2 rows, then no more.
		CategoryListFragment category = open(CategoryListFragment.class, extras("key.url", String.format(CATEGORY1, 3)));
		ListView lv = list(category);
		scrollUntil(lv, 5 + 1); // two pages; the end stays in view
		settle(300);
		assertEquals("", footer(lv)); // idle: no page past the last one was asked for
		// Only an idle scroll state at the list's end makes the fragment try a page past the last
		// one and find the end, which the end-of-list footer below shows.
		scrollListener(lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle(300);
		assertEquals("没有更多了", footer(lv));
		// The failed attempt past the last page added no rows: still five products plus the
		// footer.
		assertEquals(6, lv.getAdapter().getCount());

		CategoryListFragment none = open(CategoryListFragment.class,
				extras("key.url", "http://api.example/product/search?keyword=nothing-like-this&p=%s"));
		// A search with no hits leaves only the footer row, showing the empty text.
		waitFor("the empty text", () -> "还没有数据".equals(footer(list(none))));
		assertEquals(1, list(none).getAdapter().getCount());
	}

	@Test
	public void trialRules_freePlaysOnChargedStopsSeekRefusedUntilBoughtForReal() {
		login("user03");
		player().play(detail("2").product); // free
		waitFor("playback", () -> player().isPlaying());
		// 35 s is past the trial limit, yet a free product keeps playing and never marks the trial
		// as expired.
		advance(35);
		assertTrue(player().isPlaying());
		assertFalse(player().isTrialExpired());

		// no activity alive: the dialog waits for the next resumed one
		player().play(detail("1").product); // charged, unbought
		waitFor("playback", () -> player().isPlaying());
		// 31 s on a charged, unbought product is past the limit, so playback stops and the trial
		// is marked expired.
		advance(31);
		assertTrue(player().isTrialExpired());
		assertFalse(player().isPlaying());
		AudioDetailFragment page = open(FragmentContainerActionBarTranslucentActivity.class, AudioDetailFragment.class,
				extras("key.Id", "1"));
		// The buy dialog deferred while no activity was alive is started from the detail page once
		// that page comes up.
		Intent buy = nextStarted(page.getActivity(), DialogActivity.class);
		assertEquals("1", buy.getStringExtra("key.productId"));
		waitFor("the detail", () -> page.getView().findViewById(R.id.buy_button).getVisibility() == View.VISIBLE);

		View play = page.getView().findViewById(R.id.play_button);
		// A play tap with the trial expired is refused with a toast and does not resume playback.
		play.performClick();
		settle(50);
		assertEquals("购买完整版，才能继续听哦！", ShadowToast.getTextOfLatestToast());
		assertFalse(player().isPlaying());
		SeekBar bar = (SeekBar) page.getView().findViewById(R.id.seek_bar);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		// A drag to 60 s is past the trial limit; the player stays at 30 s, the bar snaps back to
		// 30, and another buy dialog is started.
		bar.setProgress(60);
		drag.onStopTrackingTouch(bar);
		settle(50);
		assertEquals(30, player().getCurrentPosition() / 1000);
		assertEquals(30, bar.getProgress());
		assertEquals(DialogActivity.class.getName(), shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());

		// a real purchase: a paid recharge of 200 s, then 支付 in the dialog (price 95 s)
		server.billing = (uid, seconds) -> true;
		assertNotNull(send(true, "http://api.example/pay/recharge", GsonParser.class, ResultMsg.class, "seconds", "200", "channel", "alipay"));
		// The buy intent captured earlier starts the dialog activity directly; settle lets its
		// dialog fragment attach before it is looked up by the "dialog" tag.
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, buy).setup().get();
		settle(50);
		ProductBuyDialog buyDialog = (ProductBuyDialog) dialog.getSupportFragmentManager().findFragmentByTag("dialog");
		buyDialog.getView().findViewById(R.id.positive_button).performClick();
		waitFor("the purchase", () -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(detail("1").product.isBought);
		// The purchase lifts the trial flag asynchronously, so the test waits for it before
		// tapping play.
		waitFor("the unlock", () -> !player().isTrialExpired());
		play.performClick();
		settle(50);
		assertTrue(player().isPlaying());
		advance(20);
		assertTrue(player().isPlaying());
		// Playback resumes from the 30 s stop, so 20 more seconds put it at 50 000 ms or beyond.
		assertTrue(player().getCurrentPosition() >= 50000);
	}

	/** A pull to refresh, as the swipe gesture does it: the spinner turns, then the listener runs. */
	static SwipeRefreshLayout pull(Fragment timeline) throws Exception {
		SwipeRefreshLayout layout = (SwipeRefreshLayout) timeline.getView().findViewById(R.id.pull_to_refresh_layout);
		// Reads SwipeRefreshLayout's private listener field; the spinner is set first, as a swipe
		// would set it, so the fragment's job of stopping the spinner can be checked.
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		layout.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
		return layout;
	}

	@Test
	public void J6_followingTimelineReloadsOnLoginLogoutAndPullToRefresh() throws Exception {
		TimeLineFragment timeline = open(TimeLineFragment.class, null);
		ListView lv = list(timeline);
		// Logged out, the following timeline has no rows and its footer shows the empty text.
		waitFor("the empty text", () -> "你还没有关注".equals(footer(lv)));
		SwipeRefreshLayout spinner = pull(timeline);
		// A refresh of an empty page must still stop the spinner and keep the empty text.
		waitFor("the spinner to stop on an empty page", () -> !spinner.isRefreshing() && "你还没有关注".equals(footer(lv)));
		login("user02"); // follows 小鱼儿 (1) and 老王 (5): four products
		// Logging in alone reloads the timeline: four products plus the footer.
		waitFor("the followed products", () -> lv.getAdapter().getCount() == 4 + 1);

		// user02 follows 晴天 (3) elsewhere; a pull to refresh shows her product too
		send(true, "http://api.example/follow/add", GsonParser.class, ResultMsg.class, "followuid", "3", "status", "1");
		pull(timeline);
		View second = lv.getChildAt(1);
		// A touch that lands while the refresh is still in flight must be accepted by the list
		// without disturbing the reload.
		assertTrue(lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, second.getTop() + 1, 0))); // before the reply
		// One more followed user adds one product, giving five rows plus the footer, and the
		// spinner stops.
		waitFor("the refreshed timeline", () -> lv.getAdapter().getCount() == 5 + 1 && !spinner.isRefreshing());

		ProxySelector direct = ProxySelector.getDefault();
		// select runs on the thread that makes the request, so sleeping there delays only the
		// logout call and leaves other URIs to the previous selector.
		ProxySelector.setDefault(new ProxySelector() { // user/logout answers late
			@Override
			public List<Proxy> select(URI uri) {
				if (uri.getPath().equals("/user/logout")) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						throw new AssertionError(e);
					}
				}
				return direct.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				direct.connectFailed(uri, address, e);
			}
		});
		try {
			UserManager.getInstance().logout(); // as LogoutClickListener
			// The LOGGED_OUT event is sent by hand while the logout request is still delayed, so
			// the timeline has to empty on the event itself.
			UserManager.getInstance().notifyListeners(UserEvent.LOGGED_OUT, UserManager.getInstance().getUser());
			waitFor("the timeline emptied", () -> "你还没有关注".equals(footer(lv)));
		} finally {
			// Restored in finally so a failed wait cannot leave the slow selector in place for
			// later tests.
			ProxySelector.setDefault(direct);
		}
		// Only the footer row remains after logout.
		assertEquals(1, lv.getAdapter().getCount());
	}

	@Test
	public void J7_rowPlaysPausesResumesAndAPhoneCallPauses() {
		login("user03");
		CategoryListFragment category = open(CategoryListFragment.class, extras("key.url", String.format(CATEGORY1, 8)));
		ListView lv = list(category);
		waitFor("the products", () -> lv.getAdapter().getCount() == 5 + 1);
		tapPlay(lv, "2"); // 朋友圈文案怎么写, free, 62 s
		waitFor("playback", () -> player().isPlaying());
		assertEquals("2", player().getCurrentItem().id);
		// The playing row shows the pause icon, and the other rows keep the play icon.
		assertEquals(R.drawable.ic_pause, icon(row(lv, indexOf(lv, "2")).findViewById(R.id.play_button)));
		assertEquals(R.drawable.ic_play, icon(row(lv, indexOf(lv, "13")).findViewById(R.id.play_button)));

		tapPlay(lv, "2");
		settle(50);
		assertFalse(player().isPlaying());
		assertEquals(R.drawable.ic_play, icon(row(lv, indexOf(lv, "2")).findViewById(R.id.play_button)));
		// Paused at this position, the player must not move over the 5 seconds that follow.
		int at = player().getCurrentPosition();
		advance(5);
		assertEquals(at, player().getCurrentPosition());
		tapPlay(lv, "2");
		settle(50);
		assertTrue(player().isPlaying());
		assertEquals(R.drawable.ic_pause, icon(row(lv, indexOf(lv, "2")).findViewById(R.id.play_button)));

		// A ringing call pauses playback, and the call ending does not resume it; both states are
		// checked in order.
		for (String state : new String[] { TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE }) {
			RuntimeEnvironment.getApplication().sendBroadcast(
					new Intent("android.intent.action.PHONE_STATE").putExtra("state", state));
			settle(50);
			assertFalse(state, player().isPlaying());
		}
		// After the call, the row shows the play icon again.
		assertEquals(R.drawable.ic_play, icon(row(lv, indexOf(lv, "2")).findViewById(R.id.play_button)));
	}

	@Test
	public void J8_chargedUnboughtRowStopsAt30sAndOpensTheBuyDialog() {
		login("user03");
		CategoryListFragment category = open(CategoryListFragment.class, extras("key.url", String.format(CATEGORY1, 8)));
		ListView lv = list(category);
		waitFor("the products", () -> lv.getAdapter().getCount() == 5 + 1);
		tapPlay(lv, "1"); // 微商起步, charged, 95 s, not bought by user03
		waitFor("playback", () -> player().isPlaying());
		// At 29 s the trial is still running and no buy dialog has been started.
		advance(29);
		assertTrue(player().isPlaying());
		assertNull(shadowOf(category.getActivity()).getNextStartedActivity());
		advance(2);
		assertFalse(player().isPlaying());
		assertTrue(player().isTrialExpired());
		int at = player().getCurrentPosition();
		// The stop lands between 30 000 and 31 000 ms, which allows for the one-second step of
		// advance(2).
		assertTrue(at >= 30000 && at <= 31000);
		Intent buy = nextStarted(category.getActivity(), DialogActivity.class);
		assertEquals(ProductBuyDialog.class, buy.getSerializableExtra("key.fragmentClass"));
		assertEquals("1", buy.getStringExtra("key.productId"));
		// buyTime carries the product length in seconds, 95 for this product.
		assertEquals(95, buy.getIntExtra("key.buyTime", 0));

		// With the trial expired, a row tap is refused with a toast and playback stays stopped.
		tapPlay(lv, "1"); // resume refused
		settle(50);
		assertEquals("购买完整版，才能继续听哦！", ShadowToast.getTextOfLatestToast());
		assertFalse(player().isPlaying());

		server.billing = (uid, seconds) -> true;
		// 600 s of paid balance is enough to buy the 95 s product.
		send(true, "http://api.example/pay/recharge", GsonParser.class, GenericMsg.class, "seconds", "600", "channel", "支付宝");
		ActivityController<DialogActivity> dialog =
				Robolectric.buildActivity(DialogActivity.class, buy).setup();
		settle(50);
		Fragment shown = dialog.get().getSupportFragmentManager().findFragmentByTag("dialog");
		assertTrue(shown instanceof ProductBuyDialog);
		shown.getView().findViewById(R.id.positive_button).performClick();
		waitFor("bought", () -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
		tapPlay(lv, "1"); // the row plays on past the trial
		settle(50);
		assertTrue(player().isPlaying());
		advance(5);
		assertTrue(player().isPlaying());
		// Past 31 000 ms proves that playback went beyond the trial point after the purchase.
		assertTrue(player().getCurrentPosition() > 31000);
	}

	@Test
	public void J9_listeningTimeIsReportedOnSwitchStopAndCompletion() {
		login("user03");
		CategoryListFragment category = open(CategoryListFragment.class, extras("key.url", String.format(CATEGORY1, 8)));
		ListView lv = list(category);
		waitFor("the products", () -> lv.getAdapter().getCount() == 5 + 1);
		// Play counts are read before playing, because each finished listen is expected to add
		// exactly one.
		int plays2 = detail("2").product.watchnum, plays13 = detail("13").product.watchnum;

		tapPlay(lv, "2");
		waitFor("playback", () -> player().isPlaying());
		advance(10);
		tapPlay(lv, "13"); // switch: 10 s of 朋友圈文案怎么写
		waitFor("the switch", () -> player().isPlaying() && "13".equals(player().getCurrentItem().id));
		// Switching rows reports the 10 s heard of the first product and bumps its play count by
		// one.
		waitFor("the first report", () -> listened("朋友圈文案怎么写") == 10);
		assertEquals(plays2 + 1, detail("2").product.watchnum);

		advance(7);
		player().stop(); // stop: 7 s of 客户问价怎么回
		// An explicit stop reports the 7 s heard of the second product.
		waitFor("the second report", () -> listened("客户问价怎么回") == 7);
		assertEquals(plays13 + 1, detail("13").product.watchnum);

		tapPlay(lv, "2");
		waitFor("playback", () -> player().isPlaying());
		// 63 s covers the whole 62 s product, so playback ends by itself.
		advance(63); // completion: the whole 62 s
		assertFalse(player().isPlaying());
		// The watch log accumulates per product: the earlier 10 s plus the full 62 s gives 72.
		waitFor("the third report", () -> listened("朋友圈文案怎么写") == 10 + 62);
		assertEquals(plays2 + 2, detail("2").product.watchnum);
		// A product that has finished can be started again from its row.
		tapPlay(lv, "2"); // a finished product plays again from its row
		waitFor("the replay", () -> player().isPlaying());
	}

	@Test
	public void J10_detailPagePlaysPausesAndSeeks() {
		login("user03");
		Intent in = extras("key.Id", "2");
		AudioDetailFragment page = open(FragmentContainerActionBarTranslucentActivity.class, AudioDetailFragment.class, in);
		View play = page.getView().findViewById(R.id.play_button);
		SeekBar bar = (SeekBar) page.getView().findViewById(R.id.seek_bar);
		waitFor("the detail", () -> "阿杰".equals(((TextView) page.getView().findViewById(R.id.user_name_text)).getText().toString()));
		play.performClick();
		waitFor("playback", () -> player().isPlaying());
		settle(50);
		assertEquals(R.drawable.icon_pause, icon(play));
		// The seek bar counts whole seconds: max 62 is the product length, and progress 3 after
		// three seconds.
		assertEquals(62, bar.getMax());
		advance(3);
		assertEquals(3, bar.getProgress());

		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		bar.setProgress(40);
		drag.onStopTrackingTouch(bar);
		settle(50);
		// A drag to 40 moves the player to 40 s, and two more seconds put the bar at 42.
		assertEquals(40, player().getCurrentPosition() / 1000);
		advance(2);
		assertEquals(42, bar.getProgress());

		play.performClick();
		settle(50);
		assertFalse(player().isPlaying());
		assertEquals(R.drawable.icon_play, icon(play));
		advance(3);
		// While paused, the bar stays at 42 through three more seconds.
		assertEquals(42, bar.getProgress());
		play.performClick();
		settle(50);
		assertTrue(player().isPlaying());
		assertEquals(R.drawable.icon_pause, icon(play));
	}
}
