/*
 * Robolectric tests that drive the home screen's Mine tab and the screens it opens, checking them
 * against data seeded through real app requests. `call` sends one request under whoever is logged
 * in and blocks until it answers, and `fanLikesAndComments` and `sale` use it to create a follow,
 * a like, a comment and a purchase before user01 logs in. `mineTab` builds the home activity on
 * that tab, and `list`, `header`, `fansBadge` and `menuBadge` read its header-plus-menu list.
 * `tapRow` and `started` capture the Intent a click launches, `screen` reads the fragment it
 * names, and `follow` builds a container activity from that Intent to reach the fragment.
 */
package cn.velvatra.yys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.velvatra.account.activity.WebActivity;
import cn.velvatra.camera.CameraActivity;
import cn.velvatra.camera.CameraResultEvent;
import cn.velvatra.camera.CameraResultManager;
import cn.velvatra.framework.dialog.ConfirmDialog;
import cn.velvatra.framework.http.HttpListRequest;
import cn.velvatra.framework.http.HttpPostRequest;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.VersionUtil;
import cn.velvatra.yys.activity.FragmentContainerActionBarSolidActivity;
import cn.velvatra.yys.activity.FragmentContainerActionBarTranslucentActivity;
import cn.velvatra.yys.activity.HomeMainActivity;
import cn.velvatra.yys.activity.LoginActivity;
import cn.velvatra.yys.activity.PayActivity;
import cn.velvatra.yys.fragment.AudioDetailFragment;
import cn.velvatra.yys.fragment.MineFragment;
import cn.velvatra.yys.fragment.MyProductListFragment;
import cn.velvatra.yys.fragment.mine.AccountIncomeFragment;
import cn.velvatra.yys.fragment.mine.AccountOutlayFragment;
import cn.velvatra.yys.fragment.mine.CopyrightFragment;
import cn.velvatra.yys.fragment.mine.FansFragment;
import cn.velvatra.yys.fragment.mine.MineAccountFragment;
import cn.velvatra.yys.fragment.mine.MineHelpFragment;
import cn.velvatra.yys.fragment.mine.MineInfoSettingFragment;
import cn.velvatra.yys.fragment.mine.NoticeFragment;
import cn.velvatra.yys.fragment.mine.SettingFragment;
import cn.velvatra.yys.fragment.mine.edit.EditIntroFragment;
import cn.velvatra.yys.fragment.mine.edit.EditNameFragment;
import cn.velvatra.yys.fragment.mine.edit.EditSexFragment;
import cn.velvatra.yys.helper.NoticeCounts;
import cn.velvatra.yys.main.YYSApplication;
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.model.GenericMsg;
import cn.velvatra.yys.model.ProductBuyResultModel;
import cn.velvatra.yys.model.ResultMsg;

/** Jobs J3 and J31-J38: the Mine tab, its menu, unread counts, notices, account, profile, settings and logout. */
public class MineTest extends AppTestBase {
	/**
	 * Referenced by the notice text in J33 and the income row title in J34.
	 */
	static final String P1_TITLE = "微商起步：第一步做什么"; // user01's product 1, 95 s, charged

	/** A request as the app sends it, under the current session; returns the parsed answer. */
	@SuppressWarnings("unchecked")
	static <T> T call(boolean post, String url, Class<?> model, String... params) {
		// Slot 0 holds the parsed result and slot 1 is a completion flag that either callback
		// sets, so a failure ends the wait with slot 0 still null and `call` returns null.
		final Object[] out = new Object[2];
		HttpRequest.Callback<T> cb = new HttpRequest.Callback<T>() {
			public void onSuccess(HttpRequest<T> r, T result) {
				out[0] = result;
				out[1] = true;
			}

			public void onFailure(HttpRequest<T> r, int code, String msg) {
				out[1] = true;
			}
		};
		// `post` chooses between a POST and a list request; both parse the reply with GsonParser
		// into `model`.
		HttpRequest<T> r = post ? new HttpPostRequest<T>(url, GsonParser.class, model, cb)
				: new HttpListRequest<T>(url, GsonParser.class, model, cb);
		// Params are read as key/value pairs, so an odd count throws
		// ArrayIndexOutOfBoundsException on the trailing key.
		for (int i = 0; i < params.length; i += 2) {
			r.addParam(params[i], params[i + 1]);
		}
		r.execute();
		// The URL only labels the wait; the loop ends when either callback has set the flag.
		waitFor(url, () -> out[1] != null);
		// Unchecked cast to the caller's type; null when the request failed.
		return (T) out[0];
	}

	/** 周周 (user09) follows 小鱼儿 (user01), likes and comments on her product 1. */
	void fanLikesAndComments() {
		// Logging in first makes the three requests below run under user09's session, so the
		// follow, like and comment are credited to 周周.
		login("user09");
		call(true, "http://api.example/follow/add", ResultMsg.class, "followuid", "1", "status", "1");
		call(true, "http://api.example/like/add", ResultMsg.class, "productid", "1", "status", "1");
		call(true, "http://api.example/comment/add", ResultMsg.class, "id", "1", "type", "1", "content", "讲得好");
	}

	/** 晴天 (user03) recharges 600 s (billing paid) and buys product 1 from 小鱼儿. */
	void sale() {
		// Billing approves every charge, so the recharge below succeeds without a real payment.
		server.billing = (uid, seconds) -> true;
		login("user03");
		// The recharge must succeed before the purchase, since the buy spends this balance: 600 s
		// minus the 95 s product leaves the 505 s that J34 expects.
		assertTrue(((GenericMsg) call(true, "http://api.example/pay/recharge", GenericMsg.class, "seconds", "600",
				"channel", "支付宝")).isSuccess());
		// The order-show answer carries the buy URL; calling that URL with a GET in the next step
		// completes the purchase.
		ProductBuyResultModel show = call(false, "http://api.example/orders/show?type=1&id=1&mid=3",
				ProductBuyResultModel.class);
		call(false, show.getBuyMessage().getBuyurl(), ResultMsg.class);
	}

	/** Home as the app starts it, on its Mine tab. */
	MineFragment mineTab() {
		// setup() takes the activity through create, start and resume; the main looper is idled
		// after the tab click so the fragment transaction commits before the search below.
		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		home.findViewById(R.id.home_tab_mine).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the first MineFragment among the fragments the activity's manager holds, and
		// fails the test if there is none.
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof MineFragment) {
				return (MineFragment) f;
			}
		}
		throw new AssertionError("Mine tab not shown");
	}

	static ListView list(Fragment f) {
		return (ListView) f.getView().findViewById(R.id.listView);
	}

	static View header(MineFragment m) {
		// For header positions a HeaderViewListAdapter returns the registered header view itself,
		// so clicks and text reads act on the live header.
		return ((HeaderViewListAdapter) list(m).getAdapter()).getView(0, null, list(m));
	}

	/** The fans badge in the header, or null. */
	static TextView fansBadge(MineFragment m) {
		// The badge is added as a child of this container, so an empty container means no fans
		// badge.
		ViewGroup box = (ViewGroup) header(m).findViewById(R.id.notice_fans_num);
		return box.getChildCount() == 0 ? null : (TextView) box.getChildAt(0);
	}

	/** The menu row at this adapter index (header excluded): its badge text, or "" when hidden. */
	static String menuBadge(MineFragment m, int index) {
		ListView l = list(m);
		// Position 0 is the header, so menu index n is adapter position n + 1; the row is bound
		// fresh with no convert view, so it reflects current counts.
		TextView badge = (TextView) l.getAdapter().getView(index + 1, null, l).findViewById(R.id.menu_badge);
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	static Intent tapRow(Fragment f, int position) {
		ListView l = list(f);
		// `position` counts the header, unlike `menuBadge`'s index; the view is null and the id is
		// 0.
		l.performItemClick(null, position, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Idling first lets the click's work run; `started` then takes the next started Intent
		// from the shadow's queue.
		return started(f.getActivity());
	}

	static Intent started(Activity a) {
		// getNextStartedActivity removes the Intent from the queue, so each launch can be read
		// only once.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertNotNull("no activity started", next);
		return next;
	}

	static Object screen(Intent i) {
		// The container activities read the fragment class to show from this extra.
		return i.getSerializableExtra("key.fragmentClass");
	}

	static <F extends Fragment> F follow(Intent i, Class<F> type) {
		// The solid container is always built, whatever container the Intent names.
		Activity a = Robolectric.buildActivity(FragmentContainerActionBarSolidActivity.class, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError(type + " not shown");
	}

	static ListView page(MineAccountFragment account, Class<?> type) {
		for (Fragment f : account.getChildFragmentManager().getFragments()) {
			// Matches the exact class, not subclasses, among the account screen's child fragments
			// (its pager pages).
			if (f.getClass() == type) {
				return list(f);
			}
		}
		throw new AssertionError(type + " not shown");
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void J31_mineTabHeaderAndMenuRowsOpenTheirScreens() {
		MineFragment mine = mineTab();
		// Logged out, the header shows the login prompt in green, and tapping it opens
		// LoginActivity.
		assertEquals("登录优优说", text(header(mine), R.id.user_name));
		assertEquals(mine.getResources().getColor(R.color.yys_green), mine.nameText.getCurrentTextColor());
		header(mine).performClick();
		assertEquals(LoginActivity.class.getName(), started(mine.getActivity()).getComponent().getClassName());

		login("user01");
		assertEquals("小鱼儿", text(header(mine), R.id.user_name));
		assertEquals("粉丝(3)", text(header(mine), R.id.followers));
		assertEquals("做了三年微商，分享一点心得", text(header(mine), R.id.user_intro));
		// A fresh Mine tab is built to read the name colour after login, which becomes gray.
		assertEquals(mine.getResources().getColor(R.color.yys_gray_9), mineTab().nameText.getCurrentTextColor());
		header(mine).performClick();
		assertEquals(MineInfoSettingFragment.class, screen(started(mine.getActivity())));
		ListView l = list(mine);
		// Adapter positions 2 and 10 are menu indexes 1 and 9, since the header takes position 0.
		assertEquals("消息", text(l.getAdapter().getView(2, null, l), R.id.menu_name));
		assertEquals("帮助", text(l.getAdapter().getView(10, null, l), R.id.menu_name));
		// Paired with `index` below; each menu index is tapped at index + 1, and indexes 1 and 5
		// both open NoticeFragment.
		Class<?>[] screens = {NoticeFragment.class, MineAccountFragment.class, NoticeFragment.class,
				MyProductListFragment.class, SettingFragment.class, MineHelpFragment.class};
		int[] index = {1, 3, 5, 6, 8, 9};
		for (int i = 0; i < index.length; i++) {
			assertEquals("row " + index[i], screens[i], screen(tapRow(mine, index[i] + 1)));
		}
	}

	@Test
	public void menuRowsBeforePosition8AskForLoginWhenLoggedOut() {
		MineFragment mine = mineTab();
		// Logged out, these four positions redirect to login, while settings (9) and help (10)
		// open without an account.
		for (int position : new int[] {2, 4, 6, 7}) {
			assertEquals("position " + position, LoginActivity.class.getName(),
					tapRow(mine, position).getComponent().getClassName());
		}
		assertEquals(SettingFragment.class, screen(tapRow(mine, 9)));
		assertEquals(MineHelpFragment.class, screen(tapRow(mine, 10)));
	}

	@Test
	public void J32_unreadCountsArriveOnLoginAndClearAsTheScreensOpen() {
		// The seeding logs in as other users, so a logout follows to make the tab start logged out
		// with no badge.
		fanLikesAndComments();
		sale();
		UserManager.getInstance().logout();
		MineFragment mine = mineTab();
		assertNull(fansBadge(mine));
		login("user01");
		// Counts arrive asynchronously after login, hence the wait before reading the badge.
		waitFor("the fans badge", () -> fansBadge(mine) != null);
		assertEquals("1", fansBadge(mine).getText().toString());
		assertEquals("1", menuBadge(mine, 1)); // the like
		assertEquals("1", menuBadge(mine, 3)); // the sale

		// Opening notices (position 2, index 1) clears only its own badge; the account badge at
		// index 3 stays until position 4 is opened.
		assertEquals(NoticeFragment.class, screen(tapRow(mine, 2)));
		assertEquals("", menuBadge(mine, 1));
		assertEquals("1", menuBadge(mine, 3));
		assertEquals(MineAccountFragment.class, screen(tapRow(mine, 4)));
		assertEquals("", menuBadge(mine, 3));
		// The followers button clears both the header badge and the app-wide fans count.
		header(mine).findViewById(R.id.followers_button).performClick();
		assertEquals(FansFragment.class, screen(started(mine.getActivity())));
		assertNull(fansBadge(mine));
		assertEquals(0, YYSApplication.getInstance().getNoticeCounts().getFansCount());
	}

	@Test
	public void J33_noticesListWhatOthersDidAndARowOpensTheProduct() {
		fanLikesAndComments();
		login("user01");
		NoticeFragment notices = open(NoticeFragment.class, null);
		ListView l = list(notices);
		// Two notices plus one further adapter item make the count of 3.
		waitFor("the notices", () -> l.getAdapter().getCount() == 2 + 1);
		View row = l.getAdapter().getView(0, null, l);
		assertEquals("周周", text(row, R.id.notice_nickname));
		assertEquals("周周评论了你的《" + P1_TITLE + "》：讲得好", text(row, R.id.notice_content));
		// A notice opens product 1's detail in the translucent container, passing its id and cover
		// URL as extras.
		Intent detail = tapRow(notices, 1);
		assertEquals(FragmentContainerActionBarTranslucentActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(AudioDetailFragment.class, screen(detail));
		assertEquals("1", detail.getStringExtra("key.Id"));
		assertTrue(detail.getStringExtra("key.coverUrl").startsWith("http://img.example/"));
	}

	@Test
	public void J34_accountShowsBalanceIncomeOutlayAndRecharges() {
		sale();
		// 505 s of balance shows as 8 minutes 25 seconds.
		MineAccountFragment buyer = open(MineAccountFragment.class, null); // reloads the balance cached at sign-in
		waitFor("the buyer's balance", () -> "8分25秒".equals(text(buyer.getView(), R.id.surplus_time)));
		ListView outlay = page(buyer, AccountOutlayFragment.class);
		// One purchase plus one further adapter item; the seller 小鱼儿 is named on the row.
		waitFor("the outlay row", () -> outlay.getAdapter().getCount() == 1 + 1);
		assertEquals("小鱼儿", text(outlay.getAdapter().getView(0, null, outlay), R.id.name));
		login("user01");
		MineAccountFragment account = open(MineAccountFragment.class, null);
		View v = account.getView();
		// The seller's own balance is untouched, while her total earned is the 95 s of the one
		// sale (1分35秒).
		assertEquals("0秒", text(v, R.id.surplus_time));
		assertEquals("1分35秒", text(v, R.id.totals_time));
		ListView income = page(account, AccountIncomeFragment.class);
		waitFor("the income row", () -> income.getAdapter().getCount() == 1 + 1);
		View row = income.getAdapter().getView(0, null, income);
		assertEquals(P1_TITLE, text(row, R.id.title));
		assertEquals("晴天", text(row, R.id.name));
		assertEquals("1分35秒", text(row, R.id.playtime));
		// The outlay button switches the pager to page 1; idling lets the page change settle.
		v.findViewById(R.id.outlay_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((android.support.v4.view.ViewPager) v.findViewById(R.id.viewpager)).getCurrentItem());
		// The options-menu item 充值 opens PayActivity.
		tapMenu(account.getActivity(), "充值");
		assertEquals(PayActivity.class.getName(), started(account.getActivity()).getComponent().getClassName());
	}

	@Test
	public void J35_editsAvatarNameSexAndIntroOnTheServer() throws Exception {
		login("user01");
		String oldAvatar = UserManager.getInstance().getUser().getAvatar();
		MineInfoSettingFragment info = open(MineInfoSettingFragment.class, null);
		View v = info.getView();
		assertEquals("女", text(v, R.id.user_sex));
		v.findViewById(R.id.user_avatar).performClick();
		Intent camera = started(info.getActivity());
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		// The crop width of 140 matches the 140×140 bitmap written below.
		assertEquals(140, camera.getIntExtra("key.cutwidth", 0));
		File picked = new File(info.getActivity().getFilesDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Notifying camera-result listeners with SUCC and the file path stands in for the camera
		// returning, which starts the avatar upload.
		CameraResultManager.getInstance().notifyListeners(CameraResultEvent.SUCC, picked.getAbsolutePath());
		waitFor("avatar saved", () -> "头像更新成功!".equals(ShadowToast.getTextOfLatestToast()));
		waitFor("the new avatar", () -> !oldAvatar.equals(UserManager.getInstance().getUser().getAvatar()));

		v.findViewById(R.id.user_name_layout).performClick();
		EditNameFragment name = follow(started(info.getActivity()), EditNameFragment.class);
		assertEquals("小鱼儿", ((EditText) name.getView().findViewById(R.id.edit_text)).getText().toString());
		((EditText) name.getView().findViewById(R.id.edit_text)).setText("小鱼");
		tapMenu(name.getActivity(), "保存");
		// Saving finishes the edit activity, and the info screen shows the new name once the
		// update lands.
		waitFor("name saved", () -> "小鱼".equals(text(v, R.id.user_name)));
		assertTrue(name.getActivity().isFinishing());

		v.findViewById(R.id.user_sex_layout).performClick();
		EditSexFragment sex = follow(started(info.getActivity()), EditSexFragment.class);
		assertTrue(((RadioButton) sex.getView().findViewById(R.id.sex_female)).isChecked());
		sex.getView().findViewById(R.id.sex_male).performClick();
		tapMenu(sex.getActivity(), "保存");
		waitFor("sex saved", () -> "男".equals(text(v, R.id.user_sex)));

		v.findViewById(R.id.user_intro_layout).performClick();
		EditIntroFragment intro = follow(started(info.getActivity()), EditIntroFragment.class);
		((EditText) intro.getView().findViewById(R.id.edit_text)).setText("只讲干货");
		tapMenu(intro.getActivity(), "保存");
		waitFor("intro saved", () -> "只讲干货".equals(text(v, R.id.user_intro)));

		// Logging in again reloads the user from the server, so the checks below read stored
		// values; choosing male is stored as "2".
		login("user01"); // the server's copy
		assertEquals("小鱼", UserManager.getInstance().getUser().getNickname());
		assertEquals("2", UserManager.getInstance().getUser().getSex());
		assertEquals("只讲干货", UserManager.getInstance().getUser().getIntro());
		assertNotEquals(oldAvatar, UserManager.getInstance().getUser().getAvatar());
	}

	@Test
	public void J36_invitesFriendsThroughTheChooser() {
		SettingFragment settings = open(SettingFragment.class, null);
		// Settings position 1 wraps an ACTION_SEND Intent, whose text carries the app share link,
		// in a chooser.
		Intent chooser = tapRow(settings, 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://t.example/product/shareapp"));
	}

	@Test
	public void J37_checksForAnUpdateDownloadsAndInstalls() {
		SettingFragment settings = open(SettingFragment.class, null);
		ConnectivityManager connectivity = settings.getActivity().getSystemService(ConnectivityManager.class);
		NetworkInfo connected = connectivity.getActiveNetworkInfo();
		ShadowConnectivityManager network = shadowOf(connectivity);
		// With no active network, the update check shows a toast and no dialog stays open.
		network.setActiveNetworkInfo(null);
		list(settings).performItemClick(null, 3, 0);
		assertEquals("网络异常,请检查网络", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Restores the network info saved above so the second attempt goes online.
		network.setActiveNetworkInfo(connected);
		list(settings).performItemClick(null, 3, 0);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The progress dialog stays up until the confirm fragment tagged "version" is added, then
		// closes.
		waitFor("the update offer", () -> settings.getChildFragmentManager().findFragmentByTag("version") != null);
		assertFalse(progress.isShowing());
		ConfirmDialog offer = (ConfirmDialog) settings.getChildFragmentManager().findFragmentByTag("version");
		assertEquals("新版本 2.0.0 可以更新了,是否现在更新?", text(offer.getView(), R.id.message_text_view));
		// Deleting the APK forces the download to write a new file, checked for non-zero length at
		// the end.
		new File(VersionUtil.APK_PATH).delete();
		offer.getView().findViewById(R.id.positive_button).performClick();
		// The installer Intent is started from the application context, so the wait polls the
		// application's shadow, not the activity's.
		waitFor("the installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(new File(VersionUtil.APK_PATH).getAbsolutePath(), install.getData().getPath());
		assertTrue(new File(VersionUtil.APK_PATH).length() > 0);
	}

	@Test
	public void J38_opensCopyrightAndTheUserAgreement() throws Exception {
		SettingFragment settings = open(SettingFragment.class, null);
		CopyrightFragment copyright = follow(tapRow(settings, 2), CopyrightFragment.class);
		assertTrue(text(copyright.getView(), R.id.copyright_text).contains("版权"));
		Intent web = tapRow(settings, 4);
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("file:///android_asset/UserAgreement.html", web.getStringExtra(WebActivity.WEBURL));
		WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		assertEquals("file:///android_asset/UserAgreement.html",
				shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
		// Opening the asset throws IOException if the file is not packaged, failing the test.
		page.getAssets().open("UserAgreement.html").close();
	}

	@Test
	public void J3_logsOutFromSettingsBackToLoginAndClearsTheCounts() {
		fanLikesAndComments();
		login("user01");
		// The wait for fans count 1 comes before the tab is built, so the badge has a count to
		// show.
		waitFor("the counts", () -> YYSApplication.getInstance().getNoticeCounts().getFansCount() == 1);
		MineFragment mine = mineTab();
		waitFor("the fans badge", () -> fansBadge(mine) != null);
		SettingFragment settings = follow(tapRow(mine, 9), SettingFragment.class);
		// Position 5 shows a confirm dialog tagged "dialog" instead of logging out at once.
		list(settings).performItemClick(null, 5, 0);
		shadowOf(Looper.getMainLooper()).idle();
		ConfirmDialog confirm = (ConfirmDialog) settings.getChildFragmentManager().findFragmentByTag("dialog");
		assertEquals("登录退出确认", text(confirm.getView(), R.id.title_text_view));
		assertEquals("登出", text(confirm.getView(), R.id.positive_button));
		// Confirming logs out, shows a toast, starts LoginActivity and finishes settings.
		confirm.getView().findViewById(R.id.positive_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(UserManager.getInstance().isLoggedIn());
		assertEquals("账号已退出", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started(settings.getActivity()).getComponent().getClassName());
		assertTrue(settings.getActivity().isFinishing());
		// The Mine tab built before logout updates in place: the login prompt is back, and all
		// three counts and their badges are cleared.
		assertEquals("登录优优说", text(header(mine), R.id.user_name));
		assertNull(fansBadge(mine));
		NoticeCounts counts = YYSApplication.getInstance().getNoticeCounts();
		assertEquals(0, counts.getFansCount() + counts.getMessageCount() + counts.getAccountCount());
		assertEquals("", menuBadge(mine, 1));
	}
}
