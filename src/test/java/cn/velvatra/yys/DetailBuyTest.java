/*
 * Drives the product detail page for product 5 through its header, likes, collect menu, paged
 * comments, copy and delete of comments, likers list and sharing, then the purchase flow through
 * DialogActivity dialogs and the recharge screen. detail opens the page as a product click would
 * and waits for the header and comment count to load; v falls back to the list's header view, so
 * header widgets are reached the same way as page widgets. Purchase tests first fund the user with
 * recharge, and refreshedBalance reloads the user from the server, so balances and seller earnings
 * can be checked after each buy.
 */
package cn.velvatra.yys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.yys.activity.DialogActivity;
import cn.velvatra.yys.activity.FragmentContainerActionBarTranslucentActivity;
import cn.velvatra.yys.activity.LoginActivity;
import cn.velvatra.yys.activity.PayActivity;
import cn.velvatra.yys.dialog.BalanceInsufficientDialog;
import cn.velvatra.yys.dialog.CopyDeleteDialog;
import cn.velvatra.yys.dialog.ProductBuyDialog;
import cn.velvatra.yys.fragment.AudioDetailFragment;
import cn.velvatra.yys.fragment.PersonalInfoFragment;
import cn.velvatra.yys.fragment.mine.LikePersonalFragment;
import cn.velvatra.yys.manager.PlayerManager;
import cn.velvatra.yys.manager.UserManager;

/** Jobs J11-J18: the product detail page (AudioDetailFragment), its comments and social actions, and buying. */
public class DetailBuyTest extends AppTestBase {

	/** Product 5 (by user05, 240 s, charged): 3 comments (by user01, user06, user02), liked by user01, user06, user02. */
	static final String P5 = "5";

	/** Opens a product's detail as ProductClickListener does and waits for header, listeners and comments. */
	AudioDetailFragment detail(String id, String coverUrl) {
		// The overflow-menu flag is set so the collect item exists, which J13 needs.
		Intent in = new Intent();
		in.putExtra("key.overflowmenu", true);
		in.putExtra("key.Id", id);
		if (coverUrl != null) {
			in.putExtra("key.coverUrl", coverUrl);
		}
		AudioDetailFragment f = open(FragmentContainerActionBarTranslucentActivity.class, AudioDetailFragment.class, in);
		// All three texts load asynchronously; waiting for every one of them keeps later reads
		// from seeing a half-filled header.
		waitFor("detail " + id, () -> text(f, R.id.user_name_text).length() > 0
				&& text(f, R.id.listener_user_num).length() > 0 && text(f, R.id.comment_text_view).startsWith("用户评论("));
		return f;
	}

	AudioDetailFragment detail(String id) {
		return detail(id, null);
	}

	/** A view of the page or of the list's header. */
	static View v(Fragment f, int id) {
		// Widgets that sit in the list header are not inside the fragment's own view tree, so a
		// null here falls through to the header.
		View found = f.getView().findViewById(id);
		if (found == null) {
			ListView list = list(f);
			// Builds the header fresh from the HeaderViewListAdapter at position 0, which assumes
			// that the header is the list's first row.
			found = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list).findViewById(id);
		}
		return found;
	}

	static String text(Fragment f, int id) {
		return ((TextView) v(f, id)).getText().toString();
	}

	static ListView list(Fragment f) {
		return (ListView) f.getView().findViewById(R.id.listView);
	}

	/** Comment rows shown (the list without its header and loading footer). */
	static int rows(Fragment f) {
		// The wrapped adapter counts comment rows only, leaving out the header and the loading
		// footer.
		return ((HeaderViewListAdapter) list(f).getAdapter()).getWrappedAdapter().getCount();
	}

	static String row(Fragment f, int index, int id) {
		ListView list = list(f);
		// Comment index 0 maps to list position getHeaderViewsCount(), so callers pass comment
		// indexes, not list positions.
		View row = list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static Intent started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertNotNull("no activity started", next);
		return next;
	}

	static void tap(Fragment f, int id) {
		v(f, id).performClick();
		// Idles the main looper so work posted by the click runs before the test reads the result.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static MenuItem menuItem(Activity a, String title) {
		Menu menu = shadowOf(a).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			// Menu items are found by their visible title, which changes as an item toggles, so
			// callers look up the title they expect; a missing title gives null.
			String t = String.valueOf(menu.getItem(i).getTitle());
			if (t.equals(title)) {
				return menu.getItem(i);
			}
		}
		return null;
	}

	/** A tap on an overflow item, as the platform's menu does it (the item's own click listener first). */
	static void tapMenu(Activity a, MenuItem item) {
		Menu menu = shadowOf(a).getOptionsMenu();
		// The item must still belong to the current options menu; performIdentifierAction returns
		// true only when some handler took the action.
		assertEquals(item, menu.findItem(item.getItemId()));
		assertTrue(menu.performIdentifierAction(item.getItemId(), 0));
	}

	static int iconOf(View v) {
		// Like and other state icons are set as view backgrounds, so the background's resource id
		// is compared.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** Starts the intent's DialogActivity and returns its dialog (tag "dialog") once shown. */
	static <T extends Fragment> T dialogOf(Intent intent, Class<T> type) {
		assertEquals(DialogActivity.class.getName(), intent.getComponent().getClassName());
		// The dialog class travels as a Serializable extra named "key.fragmentClass".
		assertEquals(type, intent.getSerializableExtra("key.fragmentClass"));
		DialogActivity a = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// cast fails if the tagged fragment is of another type, and the result is null if no
		// fragment carries the "dialog" tag.
		return type.cast(a.getSupportFragmentManager().findFragmentByTag("dialog"));
	}

	@Test
	public void J11_opensDetailHeaderListenersBlurAndAuthor() {
		AudioDetailFragment f = detail(P5, "http://img.example/files/cover_5.png");
		assertEquals("老王说营销", text(f, R.id.user_name_text));
		assertEquals("粉丝 3", text(f, R.id.followers_num_text_view));
		assertEquals("声音 2", text(f, R.id.auido_num_text_view));
		assertEquals("用户评论(3)", text(f, R.id.comment_text_view));
		assertEquals("3", text(f, R.id.listener_user_num));
		// The avatar grid fills after the header, so its three likers are polled for separately.
		waitFor("listener avatars", () -> ((GridView) v(f, R.id.gridview)).getAdapter().getCount() == 3);
		// The blurred cover arrives as a BitmapDrawable background once the cover URL passed in
		// has been processed.
		waitFor("blurred cover", () -> v(f, R.id.cover_layout).getBackground() instanceof BitmapDrawable);
		tap(f, R.id.user_container);
		Intent profile = started(f.getActivity());
		assertEquals(PersonalInfoFragment.class, profile.getSerializableExtra("key.fragmentClass"));
		assertEquals("5", profile.getStringExtra("key.uid"));
	}

	@Test
	public void J12_likesAndUnlikes() {
		login("user03");
		AudioDetailFragment f = detail(P5);
		tap(f, R.id.like_button);
		waitFor("liked", () -> "已赞".equals(ShadowToast.getTextOfLatestToast()));
		AudioDetailFragment again = detail(P5);
		// A newly opened page shows the server's count: three likers plus this user makes four.
		assertEquals("4", text(again, R.id.listener_user_num));
		assertEquals(R.drawable.icon_like_selected, iconOf(v(again, R.id.like_button)));
		tap(again, R.id.like_button);
		// Unliking switches the background back to the selector drawable, and a fresh page shows
		// three again.
		waitFor("unliked", () -> iconOf(v(again, R.id.like_button)) == R.drawable.like_button_selector);
		assertEquals("3", text(detail(P5), R.id.listener_user_num));
	}

	@Test
	public void J13_collectsAndUncollectsFromTheOverflowMenu() {
		login("user03");
		AudioDetailFragment f = detail(P5);
		MenuItem item = menuItem(f.getActivity(), "收藏");
		assertNotNull(item);
		assertTrue(item.isVisible());
		tapMenu(f.getActivity(), item);
		waitFor("collected", () -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The same MenuItem object retitles itself after the collect succeeds.
		assertEquals("已收藏", item.getTitle().toString());
		AudioDetailFragment again = detail(P5);
		MenuItem collected = menuItem(again.getActivity(), "已收藏");
		// A new page must find the collected title, so the state comes from the server and not
		// from the old page.
		assertNotNull("the server keeps it collected", collected);
		tapMenu(again.getActivity(), collected);
		waitFor("uncollected", () -> "取消收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(menuItem(detail(P5).getActivity(), "收藏"));
	}

	@Test
	public void J14_readsPagedCommentsAndPostsOne() {
		AudioDetailFragment f = detail(P5);
		assertEquals(3, rows(f));
		EditText box = (EditText) v(f, R.id.comment_edit_text);
		// The submit button is enabled only while the box holds text.
		assertFalse("empty box: submit disabled", v(f, R.id.commit_comment_button).isEnabled());
		box.setText("第一条");
		assertTrue(v(f, R.id.commit_comment_button).isEnabled());
		// Logged out, submitting opens the login screen with a toast instead of posting.
		tap(f, R.id.commit_comment_button);
		assertEquals(LoginActivity.class.getName(), started(f.getActivity()).getComponent().getClassName());
		assertEquals("登录优优说，更多惊喜!", ShadowToast.getTextOfLatestToast());

		login("user03");
		for (int i = 1; i <= 8; i++) {
			box.setText("评论 " + i);
			tap(f, R.id.commit_comment_button);
			int n = 3 + i;
			// n counts the comments on the server; at most 10 rows show without paging, so after
			// the eighth post (n = 11) the wait accepts 10 rows.
			waitFor("comment " + i, () -> text(f, R.id.comment_text_view).equals("用户评论(" + n + ")") && rows(f) >= Math.min(n, 10));
			// Each successful post clears the box, which in turn disables the button.
			assertEquals("", box.getText().toString());
			assertFalse(v(f, R.id.commit_comment_button).isEnabled());
		}
		// Comments list newest first.
		assertEquals("评论 8", row(f, 0, R.id.content_text_view));

		AudioDetailFragment again = detail(P5);
		assertEquals("用户评论(11)", text(again, R.id.comment_text_view));
		ListView list = list(again);
		// Selecting the last row brings the list's end into view, which loads the second page: ten
		// rows plus one.
		list.setSelection(list.getCount() - 1);
		waitFor("page 2", () -> rows(again) == 11);
		assertEquals("评论 8", row(again, 0, R.id.content_text_view));
		// The oldest comment ends up at index 10, behind the eight new ones and the other two
		// existing comments.
		assertEquals("老王的干货一如既往", row(again, 10, R.id.content_text_view));
	}

	@Test
	public void J15_copiesOrDeletesAComment() {
		login("user01");
		AudioDetailFragment f = detail(P5);
		int mine = -1, other = -1;
		for (int i = 0; i < rows(f); i++) {
			// The text marks the one comment written by user01; every other row counts as someone
			// else's, so other ends on the last of them.
			if (row(f, i, R.id.content_text_view).equals("老王的干货一如既往")) {
				mine = i;
			} else {
				other = i;
			}
		}
		CopyDeleteDialog copyOnly = longPress(f, other);
		// On someone else's comment the dialog offers copy only, with delete hidden.
		assertEquals(View.GONE, copyOnly.getView().findViewById(R.id.delete).getVisibility());
		copyOnly.getView().findViewById(R.id.copy).performClick();
		ClipboardManager clip = (ClipboardManager) f.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy puts exactly the row's text on the clipboard.
		assertEquals(row(f, other, R.id.content_text_view), clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());

		CopyDeleteDialog own = longPress(f, mine);
		assertEquals(View.VISIBLE, own.getView().findViewById(R.id.delete).getVisibility());
		own.getView().findViewById(R.id.delete).performClick();
		// Deleting removes the row in place, and a reopened page shows the server's count of 2.
		waitFor("row removed", () -> rows(f) == 2);
		for (int i = 0; i < 2; i++) {
			assertFalse(row(f, i, R.id.content_text_view).equals("老王的干货一如既往"));
		}
		assertEquals("用户评论(2)", text(detail(P5), R.id.comment_text_view));
	}

	CopyDeleteDialog longPress(AudioDetailFragment f, int index) {
		ListView list = list(f);
		int pos = index + list.getHeaderViewsCount();
		// Calls the list's long-click listener directly with a null view, at the comment's
		// position shifted past the header; true means the press was consumed.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, pos, pos));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The dialog is looked up in the fragment's child fragment manager under the tag
		// "CopyDeleteDialog".
		return (CopyDeleteDialog) f.getChildFragmentManager().findFragmentByTag("CopyDeleteDialog");
	}

	@Test
	public void J16_showsWhoLikedAndOpensTheirProfile() {
		AudioDetailFragment f = detail(P5);
		tap(f, R.id.listener_avatar_layout);
		Intent likes = started(f.getActivity());
		assertEquals(LikePersonalFragment.class, likes.getSerializableExtra("key.fragmentClass"));
		LikePersonalFragment l = open(LikePersonalFragment.class, likes);
		ListView list = list(l);
		// Footer rows are subtracted so that only the three likers are counted.
		waitFor("likers", () -> list.getAdapter().getCount() - list.getFooterViewsCount() == 3);
		String name = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.nickname)).getText().toString();
		String uid = null;
		// The likers' order is not fixed, so the first row's nickname is mapped back to its uid
		// through this table of product 5's three likers.
		for (String[] u : new String[][] {{"1", "小鱼儿"}, {"6", "青青"}, {"2", "阿杰"}}) {
			if (u[1].equals(name)) {
				uid = u[0];
			}
		}
		assertNotNull(name, uid);
		// A tap on row 0 opens that user's profile, carrying the uid looked up above.
		list.performItemClick(null, 0, 0);
		Intent profile = started(l.getActivity());
		assertEquals(PersonalInfoFragment.class, profile.getSerializableExtra("key.fragmentClass"));
		assertEquals(uid, profile.getStringExtra("key.uid"));

		// Nobody liked product 3: a tap on the list's only row, its footer, opens nothing.
		LikePersonalFragment none = open(LikePersonalFragment.class, new Intent(likes).putExtra("key.productid", "3"));
		ListView empty = list(none);
		waitFor("empty text", () -> "你还没有关注".equals(((TextView) empty.getAdapter().getView(0, null, empty)
				.findViewById(R.id.textView)).getText().toString()));
		// The only row of an empty list is its footer, and tapping it starts nothing.
		empty.performItemClick(null, 0, 0);
		assertNull(shadowOf(none.getActivity()).getNextStartedActivity());
	}

	@Test
	public void J17_sharesThroughTheChooser() throws Exception {
		AudioDetailFragment f = detail(P5);
		tap(f, R.id.share_button);
		Intent chooser = started(f.getActivity());
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String shared = send.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text is the product title, a space, and then a link.
		assertTrue(shared, shared.startsWith("老王讲客户维护 http://"));
		String link = shared.split(" ")[1];
		assertTrue(link, link.endsWith("id=5"));
		try (InputStream in = new URL(link).openStream()) {
			// The "\A" delimiter makes next() return the whole body, which must not be empty.
			assertTrue("the link is a live page", new Scanner(in, "UTF-8").useDelimiter("\\A").next().length() > 0);
		}
	}

	/** Funds the signed-in user's balance through the app's recharge screen, with billing paid. */
	void recharge(int packIndex) {
		// Billing is set to approve every charge, so the payment succeeds without a real provider.
		server.billing = (uid, seconds) -> true;
		PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
		ListView channels = pay.findViewById(R.id.pay_channel_list);
		waitFor("pay channels", () -> channels.getAdapter().getCount() > 0);
		GridView packs = pay.findViewById(R.id.pay_duration_grid);
		// packIndex picks the recharge pack in the grid; pack 0 gives the 600 s that the buy tests
		// expect.
		packs.performItemClick(null, packIndex, 0);
		pay.findViewById(R.id.pay_button).performClick();
		// Success is detected by the local user's balance turning positive, and the status text is
		// then checked.
		waitFor("recharged", () -> UserManager.getInstance().getUser().getBalanceTime() > 0);
		assertEquals("充值成功", ((TextView) pay.findViewById(R.id.pay_status_text)).getText().toString());
	}

	long refreshedBalance() {
		// A one-element array lets the lambda set a flag; |= keeps it true even if other events
		// arrive after the refresh.
		final boolean[] got = new boolean[1];
		EventManager.Listener<UserEvent, UserModel> l = (e, u) -> got[0] |= e == UserEvent.USER_INFO_SETTING;
		UserManager.getInstance().addListener(l);
		UserManager.getInstance().refreshUser();
		waitFor("user refreshed", () -> got[0]);
		// The listener is removed so it does not outlive this call on the shared UserManager.
		UserManager.getInstance().removeListener(l);
		return UserManager.getInstance().getUser().getBalanceTime();
	}

	@Test
	public void J18_buysWithBalanceAndUnlocks() {
		login("user03");
		recharge(0); // 10 分钟
		assertEquals(600, refreshedBalance());
		AudioDetailFragment f = detail(P5);
		tap(f, R.id.play_button);
		waitFor("playing", () -> PlayerManager.getInstance().isPrepared());
		// During the trial, seekTo refuses 40 s because it lies past the trial limit.
		assertFalse("trial: no seeking past 30 s", PlayerManager.getInstance().seekTo(40));
		assertEquals(View.VISIBLE, v(f, R.id.buy_button).getVisibility());
		tap(f, R.id.buy_button);
		Intent buy = started(f.getActivity());
		ProductBuyDialog d = dialogOf(buy, ProductBuyDialog.class);
		// 240 s is shown as 4分0秒 and the 600 s balance as 10分0秒.
		assertEquals("需要支付4分0秒才能听完整版本，账户剩余10分0秒",
				((TextView) d.getView().findViewById(R.id.buy_content)).getText().toString());
		d.getView().findViewById(R.id.positive_button).performClick();
		waitFor("bought", () -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful buy, the dialog's activity is either finishing or already detached.
		assertTrue(d.getActivity() == null || d.getActivity().isFinishing());
		waitFor("page shows it bought", () -> v(f, R.id.buy_button).getVisibility() == View.GONE);
		assertTrue("unlocked: seeking past 30 s", PlayerManager.getInstance().seekTo(40));
		// The balance reloads to 600 - 240 = 360 after the purchase.
		waitFor("the balance reloaded", () -> UserManager.getInstance().getUser().getBalanceTime() == 600 - 240);
		PlayerManager.getInstance().stop();
		// A freshly opened page also hides the buy button, because the purchase is stored on the
		// server.
		assertEquals(View.GONE, v(detail(P5), R.id.buy_button).getVisibility());
	}

	@Test
	public void buyFlow_enoughBalanceChargesOnceAndPaysTheSeller() {
		login("user03");
		recharge(0);
		AudioDetailFragment f = detail(P5);
		tap(f, R.id.buy_button);
		Intent buy = started(f.getActivity());
		// The same buy intent is confirmed twice; the second confirm must not charge again,
		// leaving 360.
		for (int i = 0; i < 2; i++) {
			ProductBuyDialog d = dialogOf(buy, ProductBuyDialog.class);
			d.getView().findViewById(R.id.positive_button).performClick();
			waitFor("bought " + i, () -> d.getActivity() == null || d.getActivity().isFinishing());
		}
		assertEquals("charged once", 600 - 240, refreshedBalance());
		login("user05");
		refreshedBalance();
		// The seller, user05, gains the full 240 s price as withdrawable time.
		assertEquals(240, UserManager.getInstance().getUser().getWithdrawable());
	}

	@Test
	public void buyFlow_tooLittleBalanceShowsInsufficientDialog() {
		// A user with no balance, so confirming the buy cannot succeed.
		login("newcomer");
		AudioDetailFragment f = detail(P5);
		tap(f, R.id.buy_button);
		ProductBuyDialog d = dialogOf(started(f.getActivity()), ProductBuyDialog.class);
		d.getView().findViewById(R.id.positive_button).performClick();
		Activity host = d.getActivity();
		// peekNextStartedActivity leaves the intent in place so that started(host) can take it
		// afterwards.
		waitFor("insufficient", () -> shadowOf(host).peekNextStartedActivity() != null);
		BalanceInsufficientDialog low = dialogOf(started(host), BalanceInsufficientDialog.class);
		assertEquals("账户余额不足,需要充值后才能购买!",
				((TextView) low.getView().findViewById(R.id.buy_content)).getText().toString());
		Activity lowHost = low.getActivity();
		// Confirming the low-balance dialog opens the recharge screen and finishes that dialog's
		// activity.
		low.getView().findViewById(R.id.positive_button).performClick();
		Intent pay = started(lowHost);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertTrue(lowHost.isFinishing());
		// Nothing was charged and the product stays unbought, so the buy button is still visible.
		assertEquals(0, refreshedBalance());
		assertEquals(View.VISIBLE, v(detail(P5), R.id.buy_button).getVisibility());
	}

	@Test
	public void buyFlow_loggedOutGoesToLogin() {
		AudioDetailFragment f = detail(P5);
		tap(f, R.id.buy_button);
		assertEquals(LoginActivity.class.getName(), started(f.getActivity()).getComponent().getClassName());
		// A buy intent built by hand, as the detail page would send it, shows that the dialog
		// itself also sends a logged-out user to login.
		Intent buy = new Intent(f.getActivity(), DialogActivity.class);
		buy.putExtra("key.fragmentClass", ProductBuyDialog.class);
		buy.putExtra("key.buyTime", 240);
		buy.putExtra("key.productId", P5);
		ProductBuyDialog d = dialogOf(buy, ProductBuyDialog.class);
		Activity host = d.getActivity();
		d.getView().findViewById(R.id.positive_button).performClick();
		assertEquals(LoginActivity.class.getName(), started(host).getComponent().getClassName());
	}
}
