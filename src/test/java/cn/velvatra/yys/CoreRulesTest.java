/*
 * Checks the core rules the screens depend on: a login saved by one UserManager is restored by a
 * new one and accepted by the server until logout clears the user and the cookies;
 * SearchHistoryManager keeps saved searches newest first, without duplicates and across instances;
 * and TimeLineItem rows from different feeds compare equal by their product's id, which is what
 * lets the player's current item be matched to exactly one row of a reloaded feed.
 */
package cn.velvatra.yys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.http.CookieManager;
import cn.velvatra.framework.http.parsers.ModelParser;
import cn.velvatra.yys.database.SearchHistoryManager;
import cn.velvatra.yys.manager.PlayerManager;
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.model.ProductItem;
import cn.velvatra.yys.model.SearchBean;
import cn.velvatra.yys.model.TimeLineItem;
import cn.velvatra.yys.parser.ListParser;
import cn.velvatra.yys.parser.ListResult;

/** The app-core rules the screens rest on: the saved session, the search history, product equality. */
public class CoreRulesTest extends AppTestBase {

	private static List<TimeLineItem> rows(String url) {
		// Asks for 50 rows per page so that one request returns the whole feed; a null page fails
		// the test with the URL.
		ListResult<TimeLineItem> page = send(false, url, ListParser.class, TimeLineItem.class, "pagenum", "50");
		assertNotNull(url, page);
		return page.getItems();
	}

	@Test
	public void sessionSurvivesARestartAndEndsOnLogout() {
		login("user03");
		String uid = UserManager.getInstance().getUser().getUid();
		assertFalse(uid.isEmpty());

		// A fresh manager reading the saved session stands in for an app restart; the server must
		// still accept the restored cookies for user/get.
		UserManager restarted = new UserManager();
		restarted.restoreSession();
		assertTrue(restarted.isLoggedIn());
		assertEquals(uid, restarted.getUser().getUid());
		UserModel me = send(false, "http://api.example/user/get", ModelParser.class, UserModel.class);
		assertNotNull("the saved session is not accepted by the server", me);
		assertEquals(uid, me.getUid());

		UserManager.getInstance().logout();
		assertFalse(UserManager.getInstance().isLoggedIn());
		// After logout, getUser still returns an object whose uid is "", not null.
		assertEquals("", UserManager.getInstance().getUser().getUid());
		// Cookie removal is polled because it is not awaited within logout().
		waitFor("cookies dropped", () -> CookieManager.getInstance(AppContextHolder.getContext()).getCookies().isEmpty());
		UserManager next = new UserManager();
		next.restoreSession();
		assertFalse(next.isLoggedIn());
		assertNotNull(next.getUser());
		assertNull(send(false, "http://api.example/user/get", ModelParser.class, UserModel.class));
	}

	private static SearchBean word(String title, String type) {
		SearchBean b = new SearchBean();
		b.title = title;
		b.setType(type);
		return b;
	}

	private static List<String> titles(List<SearchBean> beans) {
		List<String> t = new ArrayList<String>();
		for (SearchBean b : beans) {
			// Non-product entries get "@user" appended, so entries with the same title but a
			// different type stay distinguishable in the assertion.
			t.add(b.title + (b.isProduct() ? "" : "@user"));
		}
		return t;
	}

	@Test
	public void searchHistoryIsNewestFirstWithoutDuplicatesAndClears() {
		SearchHistoryManager history = new SearchHistoryManager();
		assertTrue(history.getHistory().isEmpty());
		history.save(word("雨声", "1"));
		history.save(word("海浪", "1"));
		history.save(word("雨声", "2"));
		// Saving title "雨声" with type "1" again moves it to the front instead of adding a copy,
		// while the type "2" entry is kept as separate, giving [雨声, 雨声@user, 海浪]; a new manager is
		// used to read it back, so the order must be persisted, not just held in memory.
		history.save(word("雨声", "1"));
		assertEquals(Arrays.asList("雨声", "雨声@user", "海浪"), titles(new SearchHistoryManager().getHistory()));

		history.clear();
		assertTrue(new SearchHistoryManager().getHistory().isEmpty());
	}

	@Test
	public void productsAreEqualByIdAndFeedRowsByProduct() {
		List<TimeLineItem> timeline = rows("http://api.example/product/timeline");
		List<TimeLineItem> recommend = rows("http://api.example/product/recommend");
		assertTrue(timeline.size() > 2);
		TimeLineItem row = null;
		for (TimeLineItem t : timeline) {
			if (!t.product.isCharge()) {
				row = t;
				break;
			}
		}
		assertNotNull("no free product", row);
		// indexOf relies on equals: the matching recommend row is a different object carrying the
		// same product id and the same hash.
		TimeLineItem same = recommend.get(recommend.indexOf(row));
		assertNotSame(row, same);
		assertEquals(row.product.id, same.product.id);
		assertEquals(row.hashCode(), same.hashCode());
		assertTrue(new HashSet<TimeLineItem>(recommend).containsAll(timeline));
		assertNotEquals(timeline.get(0), timeline.get(1));
		ProductItem noId = new ProductItem();
		// Two products with no id are unequal, so a missing id never matches another row.
		assertNotEquals(noId, new ProductItem());

		PlayerManager player = PlayerManager.getInstance();
		player.play(row.product);
		try {
			List<TimeLineItem> reloaded = rows("http://api.example/product/timeline");
			int playing = -1;
			for (int i = 0; i < reloaded.size(); i++) {
				// Exactly one row of the reloaded feed may equal the playing item, and it must sit
				// at the original row's index.
				if (reloaded.get(i).product.equals(player.getCurrentItem())) {
					assertEquals("two rows match the playing item", -1, playing);
					playing = i;
				}
			}
			assertEquals(timeline.indexOf(row), playing);
		} finally {
			// The player is allowed to start before it is stopped, and settle lets the stop finish
			// before the next test.
			waitFor("playback", player::isStarted);
			player.stop();
			settle(200);
		}
	}
}
