/*
 * Exercises search, user profiles, following, and the follows and fans lists against the test
 * server's seeded users and products, driving real fragments and reading back views, started
 * intents and toasts. Helpers build list rows through the adapter, read the resource a view's
 * background came from, and check that a tap started the expected container activity and fragment.
 * All waits are by condition. searched waits for the result-count line, then settles for the
 * repeated request. toast clears the last toast after a match, so a later wait cannot match a
 * stale one. pollNotices blocks until NoticeManager reports a refresh. The login state carries
 * across the steps of each test, so step order within a test matters.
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
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.jauker.widget.BadgeView;

import cn.velvatra.yys.activity.FragmentContainerActionBarSolidActivity;
import cn.velvatra.yys.activity.FragmentContainerActionBarTranslucentActivity;
import cn.velvatra.yys.adapter.MixedListAdapter;
import cn.velvatra.yys.database.SearchHistoryManager;
import cn.velvatra.yys.event.NoticeEvent;
import cn.velvatra.yys.fragment.AudioDetailFragment;
import cn.velvatra.yys.fragment.MineFragment;
import cn.velvatra.yys.fragment.PersonalInfoFragment;
import cn.velvatra.yys.fragment.SearchFragment;
import cn.velvatra.yys.fragment.mine.FansFragment;
import cn.velvatra.yys.fragment.mine.FollowsFragment;
import cn.velvatra.yys.main.YYSApplication;
import cn.velvatra.yys.manager.NoticeManager;
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.model.TimeLineItem;

/** Jobs J27-J30 (search, profile, follow, follows and fans lists), follow counts and the search history. */
public class SearchSocialTest extends AppTestBase {

	static View find(Fragment f, int id) {
		return f.getView().findViewById(id);
	}

	static String text(Fragment f, int id) {
		return ((TextView) find(f, id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * A null convertView makes the adapter inflate a new row from current data; positions count
	 * any header view.
	 */
	static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	/**
	 * The drawable resource the background was inflated from, which tells the follow and followed
	 * icons apart.
	 */
	static int bg(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/**
	 * Passes the freshly built row, with the position as id, through the list's item-click path.
	 */
	static void tapRow(ListView lv, int position) {
		lv.performItemClick(row(lv, position), position, position);
	}

	/** The next started activity, checked for its container and key.fragmentClass. */
	static Intent started(Activity from, Class<?> host, Class<?> fragment) {
		// Consumes the next started intent, so each call checks a different start; the test fails
		// when nothing was started.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(host.getName(), next.getComponent().getClassName());
		assertEquals(fragment, next.getSerializableExtra("key.fragmentClass"));
		return next;
	}

	static Intent uid(String uid) {
		return new Intent().putExtra("key.uid", uid);
	}

	/**
	 * The search box and its clear and cancel buttons live in the action bar's custom view, not in
	 * the fragment's layout.
	 */
	static View bar(Fragment f, int id) {
		return f.getActivity().getActionBar().getCustomView().findViewById(id);
	}

	static EditText edit(SearchFragment s) {
		return (EditText) bar(s, R.id.search_edit_text);
	}

	static ListView list(Fragment f, int id) {
		return (ListView) find(f, id);
	}

	static MixedListAdapter mixed(ListView lv) {
		// The list has header or footer views, so its adapter is a HeaderViewListAdapter.
		// Unwrapping it gives the MixedListAdapter that holds the history, suggestions and
		// results.
		return (MixedListAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/** Rows of a list without its footer (and header). */
	static int rows(ListView lv) {
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	static String footer(ListView lv) {
		// The last position is the footer, which carries the loading or empty text.
		return text(row(lv, lv.getCount() - 1), R.id.textView);
	}

	/** Waits for the search's count line, then for the duplicate request the segment listener sends. */
	static void searched(SearchFragment s, String count) {
		waitFor(count, () -> text(s, R.id.search_num_text_view).equals(count));
		settle(300);
	}

	/** Opens a profile as the lists do (translucent container) and waits for its header. */
	PersonalInfoFragment profile(String uid) {
		PersonalInfoFragment p = open(FragmentContainerActionBarTranslucentActivity.class, PersonalInfoFragment.class, uid(uid));
		waitFor("profile " + uid, () -> !text(p, R.id.user_name).isEmpty()); // filled by user/get
		return p;
	}

	static void toast(String text) {
		waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Resetting after a match means the next wait sees only new toasts, even when the same
		// text repeats, as the follow toast does.
		ShadowToast.reset();
	}

	/** Taps 取消关注 in the confirm dialog the profile's follow button opened. */
	static void confirmUnfollow(PersonalInfoFragment p) {
		// This dialog is shown in the activity's fragment manager, not in the profile's child
		// manager.
		waitFor("confirm dialog", () -> p.getActivity().getSupportFragmentManager().findFragmentByTag("addfollow") != null);
		Fragment dialog = p.getActivity().getSupportFragmentManager().findFragmentByTag("addfollow");
		assertEquals("您确定要取消关注?", text(dialog, R.id.message_text_view));
		assertEquals("取消关注", text(dialog, R.id.positive_button));
		find(dialog, R.id.positive_button).performClick();
	}

	static void pollNotices() {
		boolean[] done = new boolean[1];
		// Any notice event sets the flag. The listener is removed once the flag is seen, so
		// repeated polls don't pile up listeners.
		cn.velvatra.framework.manager.EventManager.Listener<NoticeEvent, Integer> l = (e, n) -> done[0] = true;
		NoticeManager.getInstance().addListener(l);
		NoticeManager.getInstance().requestNoticeNums(NoticeEvent.REFRESH);
		waitFor("notice counts", () -> done[0]);
		NoticeManager.getInstance().removeListener(l);
	}

	/**
	 * Follows a hot word to a user search, switches to products (none), then a typed suggestion to
	 * a product search and its detail page. Of two cancel taps, the first resets the page and the
	 * second finishes the activity.
	 */
	@Test
	public void J27_searchByHotWordSegmentSuggestionOpensResultsAndCancels() {
		SearchFragment s = open(SearchFragment.class, null);
		Activity host = s.getActivity();
		ViewGroup hot = (ViewGroup) find(s, R.id.hot_words_flow_layout);
		ListView lv = list(s, R.id.list_view);
		// Seven hot words come from the server. Index 5 is a user's name here; J29 uses index 6
		// for another user.
		waitFor("hot words", () -> hot.getChildCount() == 7);
		assertEquals("微商", ((TextView) hot.getChildAt(0)).getText().toString());
		assertEquals(View.VISIBLE, find(s, R.id.hot_words_container).getVisibility()); // not the history
		assertEquals(View.GONE, find(s, R.id.result_container).getVisibility());

		hot.getChildAt(5).performClick(); // 老王说营销, a user word
		searched(s, "搜索到的用户 (1)");
		assertTrue(((RadioButton) find(s, R.id.user_button)).isChecked());
		assertEquals(View.GONE, find(s, R.id.hot_words_container).getVisibility());
		assertEquals("老王说营销", edit(s).getText().toString());
		assertEquals("老王说营销", text(row(lv, 0), R.id.nickname));
		tapRow(lv, 0);
		// Search rows open the profile in the solid container; the lists' profile helper uses the
		// translucent one.
		assertEquals("5", started(host, FragmentContainerActionBarSolidActivity.class, PersonalInfoFragment.class)
				.getStringExtra("key.uid"));

		find(s, R.id.content_button).performClick(); // the same word as products: none
		waitFor("empty view", () -> find(s, R.id.empty_view).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, lv.getVisibility());

		bar(s, R.id.clear_button).performClick();
		assertEquals(View.VISIBLE, lv.getVisibility());
		edit(s).setText("朋友");
		// Suggestions arrive asynchronously, and the single suggestion row is a plain TextView.
		waitFor("suggestion", () -> mixed(lv).getCount() == 1 && "朋友圈文案怎么写".equals(((TextView) row(lv, 0)).getText().toString()));
		tapRow(lv, 0);
		searched(s, "搜索到的内容 (1)");
		assertTrue(((RadioButton) find(s, R.id.content_button)).isChecked());
		View product = row(lv, 0);
		assertEquals("朋友圈文案怎么写", text(product, R.id.title));
		assertEquals("阿杰", text(product, R.id.ctime));
		assertTrue(text(product, R.id.playtime).endsWith("次播放"));
		TimeLineItem item = mixed(lv).getWatchList().get(0);
		tapRow(lv, 0);
		Intent detail = started(host, FragmentContainerActionBarTranslucentActivity.class, AudioDetailFragment.class);
		assertEquals("2", detail.getStringExtra("key.Id"));
		// The detail intent's key.coverUrl carries the product's contentUrl.
		assertEquals(item.product.contentUrl, detail.getStringExtra("key.coverUrl"));

		bar(s, R.id.cancel_button).performClick();
		assertEquals(View.VISIBLE, find(s, R.id.hot_words_container).getVisibility());
		assertEquals(View.GONE, find(s, R.id.result_container).getVisibility());
		assertEquals("", edit(s).getText().toString());
		assertFalse(host.isFinishing());
		bar(s, R.id.cancel_button).performClick();
		assertTrue(host.isFinishing());
	}

	/**
	 * Logged out, the header shows name, intro, counts and the follow icon. Touching the header
	 * picture toggles the intro between one line and unlimited. A user with no products gets only
	 * the header placeholder and the empty footer, and neither opens anything when tapped.
	 */
	@Test
	public void J28_profileShowsHeaderAndPublishedProducts() {
		PersonalInfoFragment p = profile("5");
		Activity host = p.getActivity();
		assertEquals("老王说营销", text(p, R.id.user_name));
		assertEquals("十年销售，只讲干货", text(p, R.id.user_intro));
		assertEquals("关注(0)", text(p, R.id.follow));
		assertEquals("粉丝(3)", text(p, R.id.followers));
		assertEquals(R.drawable.icon_info_follow, bg(find(p, R.id.go_follow))); // logged out: can follow
		waitFor("avatar", () -> ((ImageView) find(p, R.id.header_logo)).getDrawable() instanceof BitmapDrawable);

		TextView intro = (TextView) find(p, R.id.user_intro);
		assertEquals(1, intro.getMaxLines());
		long t = SystemClock.uptimeMillis();
		// Both touches are ACTION_DOWN at (1, 1), and each one flips the intro's line limit.
		find(p, R.id.header_picture).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(Integer.MAX_VALUE, intro.getMaxLines());
		find(p, R.id.header_picture).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(1, intro.getMaxLines());

		ListView lv = list(p, R.id.listView);
		// rows excludes the header placeholder at position 0, so the products start at position 1.
		waitFor("products", () -> rows(lv) == 2);
		assertEquals("客户问价怎么回", text(row(lv, 1), R.id.title));
		assertTrue(text(row(lv, 1), R.id.ctime).endsWith("上传"));
		tapRow(lv, 1);
		assertEquals("13", started(host, FragmentContainerActionBarTranslucentActivity.class, AudioDetailFragment.class)
				.getStringExtra("key.Id"));
		find(p, R.id.follow).performClick();
		assertEquals("5", started(host, FragmentContainerActionBarSolidActivity.class, FollowsFragment.class).getStringExtra("key.uid"));
		find(p, R.id.followers).performClick();
		assertEquals("5", started(host, FragmentContainerActionBarSolidActivity.class, FansFragment.class).getStringExtra("key.uid"));

		login("newbie");
		PersonalInfoFragment empty = profile(UserManager.getInstance().getUser().getUid());
		ListView none = list(empty, R.id.listView);
		waitFor("empty text", () -> footer(none).equals("用户还还没有发布过内容"));
		tapRow(none, 0); // the header placeholder
		tapRow(none, none.getCount() - 1); // the footer
		assertNull(shadowOf(empty.getActivity()).getNextStartedActivity());
	}

	/**
	 * Follow state and fan counts change from a profile, a fans-list row and a search-result row.
	 * Unfollowing from the profile goes through the confirm dialog, while list and search rows
	 * toggle at once.
	 */
	@Test
	public void J29_followAndUnfollowFromProfileListRowAndSearchRow() {
		PersonalInfoFragment out = profile("5");
		find(out, R.id.go_follow).performClick(); // logged out: the login screen opens and the server refuses
		assertEquals(cn.velvatra.yys.activity.LoginActivity.class.getName(),
				shadowOf(out.getActivity()).getNextStartedActivity().getComponent().getClassName());
		toast("请先登录");
		assertEquals("粉丝(3)", text(out, R.id.followers));

		login("user01");
		PersonalInfoFragment p = profile("5"); // user01 follows user05
		assertEquals("粉丝(3)", text(p, R.id.followers));
		assertEquals(R.drawable.icon_info_followed, bg(find(p, R.id.go_follow)));
		find(p, R.id.go_follow).performClick();
		settle(300);
		assertEquals("粉丝(3)", text(p, R.id.followers)); // nothing sent before the confirmation
		confirmUnfollow(p);
		toast("取消关注成功!");
		assertEquals("粉丝(2)", text(p, R.id.followers));
		assertEquals(R.drawable.icon_info_follow, bg(find(p, R.id.go_follow)));
		find(p, R.id.go_follow).performClick();
		toast("关注成功^_^!");
		assertEquals("粉丝(3)", text(p, R.id.followers));
		assertEquals(R.drawable.icon_info_followed, bg(find(p, R.id.go_follow)));

		FansFragment fans = open(FansFragment.class, uid("1")); // 4, 3, 2; user01 follows user02
		ListView lv = list(fans, R.id.listView);
		waitFor("fans", () -> rows(lv) == 3);
		assertEquals(R.drawable.icon_info_followed, bg(row(lv, 2).findViewById(R.id.add_follow)));
		assertEquals("木子李", text(row(lv, 0), R.id.nickname));
		row(lv, 0).findViewById(R.id.add_follow).performClick();
		toast("关注成功^_^!");
		assertEquals(R.drawable.icon_info_followed, bg(row(lv, 0).findViewById(R.id.add_follow)));
		// Waits until the user's own follow count shows the change: 2 to 3, and later back to 2.
		waitFor("follows 3", () -> "3".equals(UserManager.getInstance().getUser().getFollownum()));
		row(lv, 0).findViewById(R.id.add_follow).performClick();
		toast("取消关注成功!");
		assertEquals(R.drawable.icon_info_follow, bg(row(lv, 0).findViewById(R.id.add_follow)));
		waitFor("follows 2", () -> "2".equals(UserManager.getInstance().getUser().getFollownum()));

		SearchFragment s = open(SearchFragment.class, null);
		ViewGroup hot = (ViewGroup) find(s, R.id.hot_words_flow_layout);
		waitFor("hot words", () -> hot.getChildCount() == 7);
		hot.getChildAt(6).performClick(); // 糖果
		searched(s, "搜索到的用户 (1)");
		ListView users = list(s, R.id.list_view);
		assertEquals(R.drawable.icon_info_follow, bg(row(users, 0).findViewById(R.id.add_follow)));
		row(users, 0).findViewById(R.id.add_follow).performClick();
		waitFor("followed 糖果", () -> bg(row(users, 0).findViewById(R.id.add_follow)) == R.drawable.icon_info_followed);
		waitFor("follows 3", () -> "3".equals(UserManager.getInstance().getUser().getFollownum()));
		row(users, 0).findViewById(R.id.add_follow).performClick();
		waitFor("unfollowed 糖果", () -> bg(row(users, 0).findViewById(R.id.add_follow)) == R.drawable.icon_info_follow);
		waitFor("follows 2", () -> "2".equals(UserManager.getInstance().getUser().getFollownum()));
	}

	/**
	 * user09 follows user01 first, giving user01 a fourth fan and a fans notice. Opening the fans
	 * list from Mine removes the badge, and after the server marks the fans read, a new poll
	 * returns zero.
	 */
	@Test
	public void J30_followsAndFansListsFromProfileAndMine() {
		login("user09");
		PersonalInfoFragment p = profile("1");
		find(p, R.id.go_follow).performClick();
		toast("关注成功^_^!");
		waitFor("user09 reloaded", () -> "2".equals(UserManager.getInstance().getUser().getFollownum()));
		login("user01");
		pollNotices();
		MineFragment mine = open(MineFragment.class, null);
		// While there are unread fans, a BadgeView is the last child of this container; tapping
		// the fans button removes it.
		ViewGroup badge = (ViewGroup) mine.followersText.getRootView().findViewById(R.id.notice_fans_num);
		assertTrue(badge.getChildAt(badge.getChildCount() - 1) instanceof BadgeView);
		assertEquals("关注(2)", mine.followText.getText().toString());
		assertEquals("粉丝(4)", mine.followersText.getText().toString());

		mine.followersText.getRootView().findViewById(R.id.followers_button).performClick();
		Intent toFans = started(mine.getActivity(), FragmentContainerActionBarSolidActivity.class, FansFragment.class);
		assertFalse(badge.getChildAt(badge.getChildCount() - 1) instanceof BadgeView);
		FansFragment fans = open(FansFragment.class, toFans);
		ListView lv = list(fans, R.id.listView);
		waitFor("my fans", () -> rows(lv) == 4);
		assertEquals("粉丝", fans.getActivity().getActionBar().getTitle().toString());
		assertEquals("周周", text(row(lv, 0), R.id.nickname));
		pollNotices(); // the server marked the fans read
		assertEquals(0, YYSApplication.getInstance().getNoticeCounts().getFansCount());
		assertFalse(badge.getChildAt(badge.getChildCount() - 1) instanceof BadgeView);
		tapRow(lv, 0);
		assertEquals("9", started(fans.getActivity(), FragmentContainerActionBarTranslucentActivity.class, PersonalInfoFragment.class)
				.getStringExtra("key.uid"));

		mine.followText.performClick();
		Intent toFollows = started(mine.getActivity(), FragmentContainerActionBarSolidActivity.class, FollowsFragment.class);
		FollowsFragment follows = open(FollowsFragment.class, toFollows);
		ListView fl = list(follows, R.id.listView);
		waitFor("my follows", () -> rows(fl) == 2);
		assertEquals("关注", follows.getActivity().getActionBar().getTitle().toString());
		assertEquals("阿杰", text(row(fl, 0), R.id.nickname));
		assertEquals("老王说营销", text(row(fl, 1), R.id.nickname));

		// Another user's lists are opened through key.uid; an empty fans list shows only the empty
		// footer text.
		FollowsFragment hers = open(FollowsFragment.class, uid("12"));
		ListView hl = list(hers, R.id.listView);
		waitFor("user12 follows", () -> rows(hl) == 1);
		assertEquals("青青", text(row(hl, 0), R.id.nickname));
		FansFragment none = open(FansFragment.class, uid("12"));
		ListView nl = list(none, R.id.listView);
		waitFor("no fans", () -> footer(nl).equals("你还没有粉丝"));
	}

	/**
	 * A follow from a profile raises the user's own count on Mine and the target's fan count on a
	 * newly opened profile; unfollowing lowers both.
	 */
	@Test
	public void followCountsChangeOnBothUsers() {
		login("user03"); // follows user01; user12 has no fans
		MineFragment mine = open(MineFragment.class, null);
		assertEquals("关注(1)", mine.followText.getText().toString());
		PersonalInfoFragment p = profile("12");
		assertEquals("粉丝(0)", text(p, R.id.followers));
		find(p, R.id.go_follow).performClick();
		// Mine updates without being reopened, so the wait holds until the change reaches it.
		waitFor("my follows +1", () -> mine.followText.getText().toString().equals("关注(2)"));
		assertEquals("2", UserManager.getInstance().getUser().getFollownum());
		PersonalInfoFragment again = profile("12");
		assertEquals("粉丝(1)", text(again, R.id.followers));
		assertEquals(R.drawable.icon_info_followed, bg(find(again, R.id.go_follow)));

		again.getView().findViewById(R.id.go_follow).performClick();
		confirmUnfollow(again);
		waitFor("my follows -1", () -> mine.followText.getText().toString().equals("关注(1)"));
		assertEquals("粉丝(0)", text(profile("12"), R.id.followers));
	}

	/**
	 * Four searches leave three history rows plus the clear row, newest first. Re-running an entry
	 * moves it to the front without adding a row, and clearing empties both the list and the
	 * stored history.
	 */
	@Test
	public void searchHistoryKeptNewestFirstAndCleared() {
		SearchFragment s = open(SearchFragment.class, null);
		ViewGroup hot = (ViewGroup) find(s, R.id.hot_words_flow_layout);
		ListView lv = list(s, R.id.list_view);
		waitFor("hot words", () -> hot.getChildCount() == 7);
		edit(s).setText("创业");
		// Enter in the search box starts a content search for the typed word.
		edit(s).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		searched(s, "搜索到的内容 (2)");
		find(s, R.id.user_button).performClick();
		searched(s, "搜索到的用户 (0)");
		hot.getChildAt(0).performClick(); // 微商
		searched(s, "搜索到的内容 (1)");
		edit(s).setText("创业");
		edit(s).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		searched(s, "搜索到的内容 (2)");

		bar(s, R.id.clear_button).performClick();
		// Running the content search for the word a second time moved it to the front instead of
		// adding a row. The user search for the same word stays a separate entry at row 2.
		assertEquals(4, mixed(lv).getCount());
		assertEquals("创业", ((TextView) row(lv, 0)).getText().toString());
		assertEquals("微商", ((TextView) row(lv, 1)).getText().toString());
		assertEquals("创业", ((TextView) row(lv, 2)).getText().toString());
		assertEquals("清空历史记录", ((TextView) row(lv, 3)).getText().toString());
		tapRow(lv, 2); // the user search, run again as one
		searched(s, "搜索到的用户 (0)");
		assertTrue(((RadioButton) find(s, R.id.user_button)).isChecked());

		SearchFragment next = open(SearchFragment.class, null);
		ListView nl = list(next, R.id.list_view);
		// Focusing the empty search box shows the stored history.
		edit(next).requestFocus();
		assertEquals(View.VISIBLE, find(next, R.id.result_container).getVisibility());
		assertEquals(4, mixed(nl).getCount());
		// Re-running the user search moved it to the front, so the newest entry is the word as a
		// non-product search and the count stays 4.
		assertTrue(mixed(nl).getHistory().get(0).title.equals("创业") && !mixed(nl).getHistory().get(0).isProduct());
		// Row 3 is the clear row: it empties the list and the stored history and starts nothing.
		tapRow(nl, 3);
		assertEquals(0, mixed(nl).getCount());
		assertTrue(new SearchHistoryManager().getHistory().isEmpty());
		assertNull(shadowOf(next.getActivity()).getNextStartedActivity());
	}
}
