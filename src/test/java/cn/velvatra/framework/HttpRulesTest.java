/*
 * Checks three rules of the HTTP layer with real requests. Every outcome, whether success, HTTP
 * error, I/O failure or cancel, reaches the callback on the main looper, and a second callback
 * fails the test. The session cookie set at login is stored, sent with later requests and cleared
 * by an X-Logout response header. ListParser pages report their last page and an empty result
 * correctly. Outcome records what a callback got, get runs a GET through HttpListRequest and waits
 * for it, and tinyServer starts a loopback server for answers the shared backend does not give.
 */
package cn.velvatra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.http.CookieManager;
import cn.velvatra.framework.http.CookieModel;
import cn.velvatra.framework.http.HttpListRequest;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.parsers.ModelParser;
import cn.velvatra.framework.model.VersionModel;
import cn.velvatra.yys.AppTestBase;
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.model.TimeLineItem;
import cn.velvatra.yys.parser.ListParser;
import cn.velvatra.yys.parser.ListResult;

/** The rules every request rests on: callbacks on the main thread, the session cookie, list paging. */
public class HttpRulesTest extends AppTestBase {

	/** What reached a request's callback, and on which looper. */
	static class Outcome<T> implements HttpRequest.Callback<T> {
		boolean done, onMain, success;
		T result;
		int code;
		String msg;

		@Override
		public void onSuccess(HttpRequest<T> request, T r) {
			finish(true, r, 0, null);
		}

		@Override
		public void onFailure(HttpRequest<T> request, int c, String m) {
			finish(false, null, c, m);
		}

		/**
		 * done is set last, so once await sees it every other field is already filled.
		 */
		private void finish(boolean ok, T r, int c, String m) {
			assertFalse("callback called twice", done);
			// Captured when the callback runs: true only if that is the main looper's thread.
			onMain = Looper.myLooper() == Looper.getMainLooper();
			success = ok;
			result = r;
			code = c;
			msg = m;
			done = true;
		}

		/**
		 * Runs the main looper until a callback has arrived, within the 15 s limit of waitFor,
		 * then fails if it ran off the main thread.
		 */
		Outcome<T> await() {
			waitFor("callback", () -> done);
			assertTrue("callback off the main thread", onMain);
			return this;
		}
	}

	/**
	 * params alternate name and value, so their count must be even.
	 */
	static <T> Outcome<T> get(String url, Class<?> parser, Class<?> model, String... params) {
		Outcome<T> o = new Outcome<T>();
		HttpRequest<T> r = new HttpListRequest<T>(url, parser, model, o);
		for (int i = 0; i < params.length; i += 2) {
			r.addParam(params[i], params[i + 1]);
		}
		r.execute();
		return o.await();
	}

	/**
	 * Port 0 lets the system pick a free port, read later through getAddress().getPort(); a
	 * backlog of 0 means the system default.
	 */
	private static HttpServer tinyServer() throws Exception {
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.start();
		return s;
	}

	@Test
	public void outcomesReachTheCallbackOnTheMainThread() throws Exception {
		Outcome<VersionModel> ok = get("http://api.example/version/check", ModelParser.class, VersionModel.class);
		assertTrue(ok.success);
		assertNotNull(ok.result.getVersion());

		// The backend answers an unknown path with 404 and this message, which reach the callback
		// unchanged as code and msg.
		Outcome<Object> notFound = get("http://api.example/no/such", ModelParser.class, Object.class);
		assertFalse(notFound.success);
		assertEquals(404, notFound.code);
		assertEquals("not found: /no/such", notFound.msg);

		// Binding a socket and closing it again yields a loopback port that most likely has no
		// listener, so the connection fails.
		int closed;
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closed = s.getLocalPort();
		}
		Outcome<Object> io = get("http://127.0.0.1:" + closed + "/x", ModelParser.class, Object.class);
		assertFalse(io.success);
		// An I/O failure also reaches onFailure with code 404, and its msg contains the text
		// Exception.
		assertEquals(404, io.code);
		assertTrue(io.msg, io.msg.contains("Exception"));

		// canceled while the server still holds the answer
		CountDownLatch arrived = new CountDownLatch(1), release = new CountDownLatch(1);
		// arrived shows that the request reached the server, and release holds the answer back
		// until after cancel, so cancel always comes first.
		HttpServer slow = tinyServer();
		slow.createContext("/", ex -> {
			arrived.countDown();
			try {
				release.await(10, TimeUnit.SECONDS);
				byte[] body = "{\"status\":1,\"r\":{\"version\":\"9\"}}".getBytes("UTF-8");
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
			} catch (Exception ignored) {
			} finally {
				ex.close();
			}
		});
		try {
			Outcome<VersionModel> canceled = new Outcome<VersionModel>();
			HttpRequest<VersionModel> r = new HttpListRequest<VersionModel>(
					"http://127.0.0.1:" + slow.getAddress().getPort() + "/v", ModelParser.class, VersionModel.class, canceled);
			r.execute();
			assertTrue(arrived.await(10, TimeUnit.SECONDS));
			r.cancel();
			release.countDown();
			canceled.await();
			assertFalse(canceled.success);
			// A canceled request still gets exactly one callback, onFailure with code -1 and msg
			// canceled, even though the server then sends a success body.
			assertEquals(-1, canceled.code);
			assertEquals("canceled", canceled.msg);
			// Gives the late answer time to come back; a second callback would trip the assertion
			// in finish.
			settle(200);
		} finally {
			// Counting down again does nothing if release is already open, and frees the handler
			// if an assertion above failed first.
			release.countDown();
			slow.stop(0);
		}
	}

	@Test
	public void sessionCookieIsSavedSentAndDroppedOnALogoutHeader() throws Exception {
		CookieManager cookies = CookieManager.getInstance(AppContextHolder.getContext());
		login("user01");
		String sid = null;
		// If several cookies named yys_sid are stored, the last one read wins.
		for (CookieModel c : cookies.getCookies()) {
			if (c.getName().equals("yys_sid")) {
				sid = c.getValue();
			}
		}
		assertNotNull("session cookie not saved", sid);
		// user/get succeeds here only with the session, so success shows that the cookie was sent.
		Outcome<UserModel> me = get("http://api.example/user/get", ModelParser.class, UserModel.class);
		assertTrue("session cookie not sent", me.success);
		assertEquals(UserManager.getInstance().getUser().getUid(), me.result.getUid());

		final String[] sent = new String[1];
		HttpServer s = tinyServer();
		s.createContext("/", ex -> {
			// Records the Cookie header sent to this loopback host, which is not the host that set
			// the cookie.
			sent[0] = ex.getRequestHeaders().getFirst("Cookie");
			// The body alone would be a success; the X-Logout header turns the answer into a
			// failure with msg logout.
			ex.getResponseHeaders().add("X-Logout", "1");
			byte[] body = "{\"status\":1,\"r\":{}}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		try {
			Outcome<Object> out = get("http://127.0.0.1:" + s.getAddress().getPort() + "/any", ModelParser.class,
					Object.class);
			assertTrue(sent[0], sent[0] != null && sent[0].contains("yys_sid=" + sid));
			assertFalse(out.success);
			assertEquals("logout", out.msg);
		} finally {
			s.stop(0);
		}
		// The logout header empties the cookie store, so the next user/get fails.
		assertTrue(cookies.getCookies().isEmpty());
		Outcome<UserModel> after = get("http://api.example/user/get", ModelParser.class, UserModel.class);
		assertFalse("session still open after the logout header", after.success);
	}

	@Test
	public void listParserPagesToTheLastPageAndReadsAnEmptyList() {
		// p is the page number and pagenum is the number of items on a page.
		Outcome<ListResult<TimeLineItem>> first = get("http://api.example/product/timeline", ListParser.class,
				TimeLineItem.class, "p", "1", "pagenum", "3");
		assertTrue(first.success);
		ListResult<TimeLineItem> page = first.result;
		assertEquals(3, page.getItems().size());
		assertNotNull(page.getItems().get(0).product.id);
		assertTrue(page.getRows() > 3);
		assertFalse(page.isLoadsEnd());
		assertFalse(page.isEmptyData());

		// The ceiling of rows / 3: with rows 7, (7 + 2) / 3 = 3 pages, and the last one holds 7 -
		// 3 * 2 = 1 item.
		int last = (page.getRows() + 2) / 3;
		ListResult<TimeLineItem> end = HttpRulesTest.<ListResult<TimeLineItem>>get("http://api.example/product/timeline",
				ListParser.class, TimeLineItem.class, "p", String.valueOf(last), "pagenum", "3").result;
		assertEquals(last, end.getCurrentPage());
		assertEquals(page.getRows() - 3 * (last - 1), end.getItems().size());
		assertTrue(end.isLoadsEnd());

		// A keyword meant to match nothing: the empty page must still report rows 0 and count as
		// the last page, so totalPage is not above currentPage.
		ListResult<TimeLineItem> none = HttpRulesTest.<ListResult<TimeLineItem>>get("http://api.example/product/search",
				ListParser.class, TimeLineItem.class, "keyword", "qqzzxxnothing").result;
		assertTrue(none.isEmptyData());
		assertTrue(none.isLoadsEnd());
		assertEquals(0, none.getRows());
	}
}
