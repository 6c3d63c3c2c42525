/*
 * Backend stand-in (not the real backend): an in-memory HTTP server for the app's own backend hosts
 * (api.example, api.audio.example, api.service.example, comments.example, t.app.example, t.example, img.example).
 * Whoever starts it calls useAsJvmProxy(), so the app's URLs stay as written and arrive here as absolute URLs;
 * routing is on the path alone. State is seeded from seed.json (beside this file) and changed by the requests.
 *
 * Every endpoint takes GET or POST; parameters come from the query, an urlencoded or a multipart body.
 * JSON: {"status":1|0,"msg":"...","r":...}; lists: r = {"items","currentPage","totalPage","rows","pagenum"} (p, pagenum).
 * Session: cookie yys_sid (Path=/, no Domain), set by user/login. "login" = needs the session (else status 0 "请先登录",
 * or an empty list / zero counts for personal lists).
 *
 *  POST /user/login            username, password -> r UserModel; unknown name creates the user (balance 0)
 *  POST /user/logout
 *  GET  /user/get              uid (none = me) -> r UserModel (balanceTime, withdrawable for me)
 *  POST /user/update           login; avatar (file or text), nickname, sex, intro -> r UserModel
 *  GET  /user/search           keyword -> list of TimeLineItem with user only
 *  POST /follow/add            login; followuid, status 1 follow / 2 unfollow
 *  GET  /follow/follows, /follow/fans   uid (none = me) -> FollowModel list (my fans page 1 clears fans unread)
 *  GET  /product/list          uid (status, orderby ignored: published, newest first) -> PersonalItem list
 *  GET  /product/recommend     -> TimeLineItem list by plays      GET /product/timeline -> TimeLineItem list, newest first
 *  GET  /product/followtimeline  login -> products of the users I follow     GET /product/mylist  login -> my products
 *  GET  /product/detail        id -> r TimeLineItem (isBought, isLike, iscollect for the viewer)
 *  POST /product/add           login; multipart title, duration (s, double), ischarge 2|1, file content (mp3),
 *                              file image (optional), classify (category id), tags (separated by , ; or blanks)
 *  POST /product/update        login, owner; id, title, ischarge, classify, tags, file image (all optional but id)
 *  POST /product/del           login, owner; id
 *  GET  /product/rank          -> top 10 UserItem by plays of their products
 *  GET  /product/yunSearch     -> hot words (SearchBean)    GET /product/suggest  keyword -> SearchBean list
 *  GET  /product/search        keyword -> TimeLineItem list (title, tag or category)
 *  GET  /product/shareapp      -> HTML share page
 *  GET  /category/list         -> CategoryItem list          GET /category/products/{id} -> TimeLineItem list
 *  GET  /tag/list              -> TagItem list
 *  POST /watchlog/addto        login; productid, playtime (s) -> plays +1, my watch log
 *  GET  /watchlog/rank         -> top 10 RankItem by plays   GET /watchlog/list  login -> WatchLogModel list
 *  POST /watchlog/del          login; id
 *  POST /collect/add           login; id, status 1|2         POST /like/add   login; productid, status 1|2
 *  GET  /like/list             productid -> FollowModel list of the users who liked it
 *  GET  /comment/list          id (product) -> CommentItem list, newest first
 *  POST /comment/add           login; id (product), type, content, replyid (optional comment id)
 *  POST /comment/deletebyid    login, author or product owner; id
 *  GET  /orders/show           login; id (product) -> {"buyMessage":{"buyurl":...}} (also in r); buyurl empty when
 *                              the balance does not cover price = duration; unknown product -> HTTP 404
 *  GET  /orders/pay            id, token (the buyurl) -> moves the price once buyer -> seller, records the order
 *  GET  /orders/income, /orders/outlay   login -> AccountInOutModel lists (income page 1 clears account unread)
 *  GET  /notice/getnum         -> r {total, fans, account, comment, msg} (zeros when logged out)
 *  GET  /notice/list           login -> NoticeModel list (page 1 clears comment and msg unread)
 *  GET  /pay/channels          -> PaySDKModel list
 *  POST /pay/recharge          login; seconds, channel -> billing decides (default: unpaid, status 0)
 *  GET  /version/check         -> r VersionModel {version, url} (also at top level)   GET /version/app.apk -> the APK
 *  GET  /files/...             stored files (generated PNGs and MP3s, uploads); Range supported
 *  GET  /store/download/android01.png  share image
 *
 * Seeded audio: MP3 (8 kHz mono, 32 kbps, a sine tone of the product's duration, encoded with jump3r on first request,
 * kept for the JVM). Images: PNGs drawn with java.awt.image at start.
 */
package cn.velvatra.host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFormat;

public class BackendServer {

	/** Recharge payment. Only test code may replace the default, which answers unpaid. */
	public interface Billing {
		boolean pay(String uid, int seconds);
	}

	public Billing billing = (uid, seconds) -> false;

	static final String API = "http://api.example";
	static final String AUDIO = "http://api.audio.example";
	static final String IMG = "http://img.example";
	static final String COOKIE = "yys_sid";
	static final String SEED_PATH = "stubs/host/cn/velvatra/host/seed.json";
	static final long SEED_TIME = 1765000000L;
	static final String SEED_RESOURCE = "/cn/velvatra/host/seed.json";

	/** Generated files (PNG, MP3, APK) by name, kept for the JVM so later servers start fast. */
	private static final Map<String, byte[]> GENERATED = new ConcurrentHashMap<>();

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final SecureRandom random = new SecureRandom();
	private HttpServer server;
	private ExecutorService executor;
	private String proxyPort;

	// ---- state ----
	static class Category { String id, name; }
	static class User {
		String uid, username, password, nickname, intro = "", sex = "0", avatar;
		int balanceTime, withdrawable;
		int fansNew, commentNew, accountNew, msgNew;
	}
	static class Product {
		String id, uid, title, category, coverUrl, contentUrl;
		int duration, ischarge = 1, watchnum;
		long durationMs, ctime;
		List<String> tags = new ArrayList<>();
	}
	static class Comment { String id, product, uid, content, replyUid; long ctime; }
	static class Notice { String id, uid, type, fromUid, product, content; long ctime; boolean isnew = true; }
	static class Order { String id, buyer, seller, product, title; int price; long ctime; boolean sellerNew = true; }
	static class WatchLog { String id, uid, product; int playtime; long time; }
	static class FileEntry {
		final String type; final byte[] data;
		FileEntry(String type, byte[] data) { this.type = type; this.data = data; }
	}
	static class Seed {
		List<Category> categories; List<User> users; List<Product> products; List<String[]> follows;
		List<Comment> comments; List<String[]> likes; List<Map<String, String>> hotwords; List<String> tags;
		List<Map<String, String>> paychannels; String version;
	}

	private Seed seed;
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, Product> products = new LinkedHashMap<>();
	private final Map<String, Long> follows = new LinkedHashMap<>();   // follower|followee -> time
	private final Map<String, Long> likes = new LinkedHashMap<>();     // uid|productid -> time
	private final Set<String> collects = new HashSet<>();              // uid|productid
	private final Set<String> bought = new HashSet<>();                // uid|productid
	private final List<Comment> comments = new ArrayList<>();
	private final List<Notice> notices = new ArrayList<>();
	private final List<Order> orders = new ArrayList<>();
	private final List<WatchLog> watchLogs = new ArrayList<>();
	private final Map<String, String> sessions = new HashMap<>();      // cookie value -> uid
	private final Map<String, String[]> buyTokens = new HashMap<>();   // token -> {uid, productid}
	private final Map<String, FileEntry> files = new ConcurrentHashMap<>(); // path -> file
	private final Set<String> seededAudio = new HashSet<>();
	private int nextId = 1000;

	public static BackendServer start() throws IOException {
		BackendServer s = new BackendServer();
		s.load();
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.server.createContext("/", s::handle);
		s.executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		});
		s.server.setExecutor(s.executor);
		s.server.start();
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
		if (proxyPort != null && proxyPort.equals(System.getProperty("http.proxyPort"))) {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/** Routes the JVM's plain-http traffic (HttpURLConnection, Volley) through this server. */
	public void useAsJvmProxy() {
		proxyPort = String.valueOf(getPort());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", proxyPort);
	}

	/** Audio URL -> duration in ms, for every product (seeded and uploaded). */
	public synchronized Map<String, Integer> audioDurationsMs() {
		Map<String, Integer> m = new LinkedHashMap<>();
		for (Product p : products.values()) {
			m.put(p.contentUrl, (int) p.durationMs);
		}
		return m;
	}

	// ---- seed ----
	private void load() throws IOException {
		InputStream in = BackendServer.class.getResourceAsStream(SEED_RESOURCE);
		if (in == null) {
			in = Files.newInputStream(new File(System.getProperty("backend.seed", SEED_PATH)).toPath());
		}
		try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			seed = gson.fromJson(r, Seed.class);
		}
		for (Category c : seed.categories) {
			putFile("/files/category_" + c.id + ".png", "image/png", png("category_" + c.id, 200, 200));
		}
		for (User u : seed.users) {
			addUser(u);
		}
		for (Product p : seed.products) {
			p.durationMs = p.duration * 1000L;
			p.contentUrl = AUDIO + "/files/audio_" + p.id + ".mp3";
			seededAudio.add("/files/audio_" + p.id + ".mp3");
			String cover = "/files/cover_" + p.id + ".png";
			putFile(cover, "image/png", png("cover_" + p.id, 304, 160));
			p.coverUrl = IMG + cover;
			products.put(p.id, p);
			nextId = Math.max(nextId, Integer.parseInt(p.id) + 1);
		}
		for (String[] f : seed.follows) {
			follows.put(f[0] + "|" + f[1], SEED_TIME);
		}
		for (Comment c : seed.comments) {
			c.id = String.valueOf(nextId++);
			comments.add(c);
		}
		for (String[] l : seed.likes) {
			likes.put(l[0] + "|" + l[1], products.get(l[1]).ctime);
		}
		for (Map<String, String> pay : seed.paychannels) {
			putFile("/files/pay_" + pay.get("id") + ".png", "image/png", png("pay_" + pay.get("id"), 64, 64));
		}
		putFile("/store/download/android01.png", "image/png", png("share", 300, 300));
		putFile("/version/app.apk", "application/vnd.android.package-archive", apk());
	}

	private void addUser(User u) {
		String path = "/files/avatar_" + u.uid + ".png";
		putFile(path, "image/png", png("avatar_" + u.uid, 140, 140));
		u.avatar = IMG + path;
		users.put(u.uid, u);
		nextId = Math.max(nextId, Integer.parseInt(u.uid) + 1);
	}

	private void putFile(String path, String type, byte[] data) {
		files.put(path, new FileEntry(type, data));
	}

	/** A small PNG: a two-colour gradient with a disc, colours from the name. */
	static byte[] png(String name, int w, int h) {
		return GENERATED.computeIfAbsent("png:" + name + ":" + w + "x" + h, k -> {
			int hash = name.hashCode();
			int c1 = 0x404040 | (hash & 0xbfbfbf), c2 = 0x404040 | ((hash >>> 7) & 0xbfbfbf);
			BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			int r = Math.min(w, h) / 3;
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					int dx = x - w / 2, dy = y - h / 2;
					int rgb;
					if (dx * dx + dy * dy < r * r) {
						rgb = 0xf0f0f0;
					} else {
						rgb = mix(c1, c2, (x + y) / (float) (w + h));
					}
					img.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(img, "png", out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return out.toByteArray();
		});
	}

	private static int mix(int a, int b, float t) {
		int r = (int) (((a >> 16) & 255) * (1 - t) + ((b >> 16) & 255) * t);
		int g = (int) (((a >> 8) & 255) * (1 - t) + ((b >> 8) & 255) * t);
		int bl = (int) ((a & 255) * (1 - t) + (b & 255) * t);
		return (r << 16) | (g << 8) | bl;
	}

	/** An MP3 (8 kHz mono 32 kbps) of a sine tone lasting the given seconds. */
	static byte[] toneMp3(int seconds, int hz) {
		return GENERATED.computeIfAbsent("mp3:" + seconds + ":" + hz, k -> {
			AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
			LameEncoder encoder = new LameEncoder(format, 32, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_LOWEST, false);
			int n = 8000 * seconds;
			byte[] pcm = new byte[n * 2];
			for (int i = 0; i < n; i++) {
				short s = (short) (6000 * Math.sin(2 * Math.PI * hz * i / 8000.0));
				pcm[2 * i] = (byte) s;
				pcm[2 * i + 1] = (byte) (s >> 8);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[encoder.getMP3BufferSize()];
			int chunk = encoder.getPCMBufferSize();
			for (int off = 0; off < pcm.length; off += chunk) {
				int written = encoder.encodeBuffer(pcm, off, Math.min(chunk, pcm.length - off), buf);
				out.write(buf, 0, written);
			}
			out.write(buf, 0, encoder.encodeFinish(buf));
			encoder.close();
			return out.toByteArray();
		});
	}

	/** The update package: a zip (an APK is one) holding a manifest placeholder. */
	static byte[] apk() {
		return GENERATED.computeIfAbsent("apk", k -> {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(out)) {
				zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
				zip.write("<manifest package=\"cn.velvatra.yys\"/>".getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return out.toByteArray();
		});
	}

	// ---- HTTP ----
	static class Part { String name, filename, type; byte[] data; }

	static class Req {
		String path, method;
		Map<String, String> params = new HashMap<>();
		Map<String, Part> files = new HashMap<>();
		Map<String, String> headers = new HashMap<>();
		String uid, token;

		String get(String k) { return params.get(k); }

		String get(String k, String def) {
			String v = params.get(k);
			return v == null ? def : v;
		}

		int getInt(String k, int def) {
			try {
				return (int) Math.round(Double.parseDouble(params.get(k).trim()));
			} catch (RuntimeException e) {
				return def;
			}
		}
	}

	static class Reply {
		int code = 200; String type; byte[] body; String cookie;
		Map<String, String> headers = new HashMap<>();
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Req req = readRequest(ex);
			if (isFile(req.path)) {
				reply = file(req); // outside the lock: a seeded MP3 is encoded on its first request
			} else {
				synchronized (this) {
					req.token = cookie(ex.getRequestHeaders().getFirst("Cookie"));
					req.uid = req.token == null ? null : sessions.get(req.token);
					reply = route(req);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = text(500, "server error: " + e);
		}
		if (reply.cookie != null) {
			ex.getResponseHeaders().add("Set-Cookie", reply.cookie);
		}
		for (Map.Entry<String, String> h : reply.headers.entrySet()) {
			ex.getResponseHeaders().add(h.getKey(), h.getValue());
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(reply.code, head ? -1 : (reply.body.length == 0 ? -1 : reply.body.length));
		try (OutputStream out = ex.getResponseBody()) {
			if (!head) {
				out.write(reply.body);
			}
		}
	}

	private static String cookie(String header) {
		if (header == null) {
			return null;
		}
		for (String pair : header.split(";")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).trim().equals(COOKIE)) {
				return pair.substring(eq + 1).trim();
			}
		}
		return null;
	}

	private Req readRequest(HttpExchange ex) throws IOException {
		Req req = new Req();
		req.method = ex.getRequestMethod();
		req.path = ex.getRequestURI().getPath();
		for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
			req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
		}
		parseForm(ex.getRequestURI().getRawQuery(), req.params);
		byte[] body = readAll(ex.getRequestBody());
		String type = req.headers.getOrDefault("content-type", "");
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(body, type, req);
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8), req.params);
		}
		return req;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (IllegalArgumentException | IOException e) {
				into.put(k, v);
			}
		}
	}

	private static void parseMultipart(byte[] body, String type, Req req) {
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headEnd < 0 || next < 0) {
				break;
			}
			Part part = new Part();
			for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
				String lower = line.toLowerCase();
				if (lower.startsWith("content-disposition:")) {
					part.name = attr(line, "name");
					part.filename = attr(line, "filename");
				} else if (lower.startsWith("content-type:")) {
					part.type = line.substring(13).trim();
				}
			}
			int dataEnd = next - 2; // CRLF before the delimiter
			part.data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
			if (part.name != null) {
				if (part.filename != null) {
					req.files.put(part.name, part);
				} else {
					req.params.put(part.name, new String(part.data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String attr(String header, String name) {
		for (String piece : header.split(";")) {
			piece = piece.trim();
			if (piece.startsWith(name + "=")) {
				return piece.substring(name.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---- replies ----
	private Reply json(Object o) {
		Reply r = new Reply();
		r.type = "application/json; charset=utf-8";
		r.body = gson.toJson(o).getBytes(StandardCharsets.UTF_8);
		return r;
	}

	private Reply ok(String msg, Object result) {
		return json(map("status", 1, "msg", msg, "r", result));
	}

	private Reply fail(String msg) {
		return json(map("status", 0, "msg", msg));
	}

	private static Reply text(int code, String s) {
		Reply r = new Reply();
		r.code = code;
		r.type = "text/plain; charset=utf-8";
		r.body = s.getBytes(StandardCharsets.UTF_8);
		return r;
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** One page of a list, as ListResult reads it. */
	private Reply page(Req q, List<?> all, int defaultSize) {
		int size = Math.max(1, q.getInt("pagenum", defaultSize));
		int p = Math.max(1, q.getInt("p", 1));
		int from = Math.min(all.size(), (p - 1) * size);
		List<?> items = all.subList(from, Math.min(all.size(), from + size));
		int totalPage = Math.max(1, (all.size() + size - 1) / size);
		return ok("", map("items", items, "currentPage", p, "totalPage", totalPage, "rows", all.size(), "pagenum", size));
	}

	/** A list shown whole (ranks, categories, search, hot words, tags). */
	private Reply whole(List<?> all) {
		return ok("", map("items", all, "currentPage", 1, "totalPage", 1, "rows", all.size(), "pagenum", all.size()));
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private String token(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x));
		}
		return s.toString();
	}

	private String newId() {
		return String.valueOf(nextId++);
	}

	// ---- routing ----
	private static boolean isFile(String path) {
		return path.startsWith("/files/") || path.equals("/store/download/android01.png") || path.equals("/version/app.apk");
	}

	private Reply route(Req q) throws IOException {
		String path = q.path;
		if (path.startsWith("/category/products/")) {
			return categoryProducts(q, path.substring("/category/products/".length()));
		}
		switch (path) {
			case "/user/login": return login(q);
			case "/user/logout": return logout(q);
			case "/user/get": return userGet(q);
			case "/user/update": return userUpdate(q);
			case "/user/search": return userSearch(q);
			case "/follow/add": return followAdd(q);
			case "/follow/follows": return followList(q, false);
			case "/follow/fans": return followList(q, true);
			case "/product/list": return page(q, timeline(productsOf(q.get("uid")), q.uid), 20);
			case "/product/recommend": return page(q, timeline(byPlays(), q.uid), 20);
			case "/product/timeline": return page(q, timeline(newest(products.values()), q.uid), 20);
			case "/product/followtimeline": return page(q, timeline(followTimeline(q.uid), q.uid), 20);
			case "/product/mylist": return page(q, timeline(q.uid == null ? new ArrayList<>() : productsOf(q.uid), q.uid), 20);
			case "/product/detail": return productDetail(q);
			case "/product/add": return productAdd(q);
			case "/product/update": return productUpdate(q);
			case "/product/del": return productDelete(q);
			case "/product/rank": return productRank(q);
			case "/product/yunSearch": return whole(seed.hotwords);
			case "/product/suggest": return suggest(q);
			case "/product/search": return whole(timeline(searchProducts(q.get("keyword", "")), q.uid));
			case "/product/shareapp": return shareApp();
			case "/category/list": return categoryList();
			case "/tag/list": return tagList();
			case "/watchlog/addto": return watchLogAdd(q);
			case "/watchlog/rank": return watchRank();
			case "/watchlog/list": return watchLogList(q);
			case "/watchlog/del": return watchLogDelete(q);
			case "/collect/add": return collectAdd(q);
			case "/like/add": return likeAdd(q);
			case "/like/list": return likeList(q);
			case "/comment/list": return commentList(q);
			case "/comment/add": return commentAdd(q);
			case "/comment/deletebyid": return commentDelete(q);
			case "/orders/show": return orderShow(q);
			case "/orders/pay": return orderPay(q);
			case "/orders/income": return accountList(q, true);
			case "/orders/outlay": return accountList(q, false);
			case "/notice/getnum": return noticeNums(q);
			case "/notice/list": return noticeList(q);
			case "/pay/channels": return payChannels();
			case "/pay/recharge": return recharge(q);
			case "/version/check": return versionCheck();
			default: return text(404, "not found: " + path);
		}
	}

	// ---- JSON shapes (keys = the app's Gson model fields, notes/api.md section 4) ----
	private boolean following(String viewer, String uid) {
		return viewer != null && follows.containsKey(viewer + "|" + uid);
	}

	/**
	 * Every user-shaped object (UserModel, UserItem, FollowModel). canfollow (lower case) is true while the viewer does not
	 * follow the user; canFollow (UserItem, read only by the search rows) is true while the viewer does follow.
	 */
	private Map<String, Object> user(User u, String viewer) {
		int fans = 0, followed = 0, audio = 0;
		for (String edge : follows.keySet()) {
			if (edge.endsWith("|" + u.uid)) {
				fans++;
			}
			if (edge.startsWith(u.uid + "|")) {
				followed++;
			}
		}
		for (Product p : products.values()) {
			if (p.uid.equals(u.uid)) {
				audio++;
			}
		}
		boolean follows = following(viewer, u.uid);
		Map<String, Object> m = map("uid", u.uid, "nickname", u.nickname, "nickName", u.nickname, "avatar", u.avatar,
				"intro", u.intro, "sex", u.sex, "fansnum", fans, "follownum", followed, "audionum", audio,
				"canfollow", !follows, "canFollow", follows);
		if (u.uid.equals(viewer)) {
			m.put("balanceTime", u.balanceTime);
			m.put("withdrawable", u.withdrawable);
		}
		return m;
	}

	private Map<String, Object> product(Product p, String viewer) {
		Category c = category(p.category);
		String key = viewer + "|" + p.id;
		return map("id", p.id, "title", p.title, "coverUrl", p.coverUrl, "imageUrl", p.coverUrl, "contentUrl", p.contentUrl,
				"detailUrl", AUDIO + "/product/detail?id=" + p.id, "watchnum", p.watchnum, "duration", p.duration,
				"ischarge", p.ischarge, "isBought", p.uid.equals(viewer) || bought.contains(key),
				"isLike", likes.containsKey(key), "iscollect", collects.contains(key),
				"category", c == null ? null : map("id", c.id, "name", c.name), "tagsString", String.join(",", p.tags),
				"createTime", p.ctime, "uid", p.uid);
	}

	/** TimeLineItem / PersonalItem. */
	private Map<String, Object> item(Product p, String viewer) {
		return map("product", product(p, viewer), "user", user(users.get(p.uid), viewer));
	}

	private List<Object> timeline(List<Product> list, String viewer) {
		List<Object> out = new ArrayList<>();
		for (Product p : list) {
			out.add(item(p, viewer));
		}
		return out;
	}

	private Category category(String id) {
		for (Category c : seed.categories) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	private static List<Product> newest(Iterable<Product> in) {
		List<Product> out = new ArrayList<>();
		for (Product p : in) {
			out.add(p);
		}
		out.sort(Comparator.comparingLong((Product p) -> -p.ctime).thenComparing(p -> -Integer.parseInt(p.id)));
		return out;
	}

	private List<Product> productsOf(String uid) {
		List<Product> out = new ArrayList<>();
		for (Product p : products.values()) {
			if (p.uid.equals(uid)) {
				out.add(p);
			}
		}
		return newest(out);
	}

	private List<Product> byPlays() {
		List<Product> out = newest(products.values());
		out.sort(Comparator.comparingInt((Product p) -> -p.watchnum));
		return out;
	}

	private List<Product> followTimeline(String viewer) {
		List<Product> out = new ArrayList<>();
		if (viewer != null) {
			for (Product p : products.values()) {
				if (following(viewer, p.uid)) {
					out.add(p);
				}
			}
		}
		return newest(out);
	}

	// ---- users / session ----
	private Reply login(Req q) {
		String name = q.get("username", "").trim(), password = q.get("password", "");
		if (name.isEmpty()) {
			return fail("请输入用户名");
		}
		if (password.isEmpty()) {
			return fail("请输入密码");
		}
		User user = null;
		for (User u : users.values()) {
			if (name.equals(u.username)) {
				user = u;
			}
		}
		if (user == null) {
			user = new User();
			user.uid = newId();
			user.username = name;
			user.password = password;
			user.nickname = name;
			addUser(user);
		} else if (!user.password.equals(password)) {
			return fail("用户名或密码错误");
		}
		String token = token(16);
		sessions.put(token, user.uid);
		Reply r = ok("登录成功", user(user, user.uid));
		r.cookie = COOKIE + "=" + token + "; Path=/";
		return r;
	}

	private Reply logout(Req q) {
		if (q.token != null) {
			sessions.remove(q.token);
		}
		return ok("已退出登录", null);
	}

	private Reply userGet(Req q) {
		String uid = q.get("uid", "");
		if (uid.isEmpty() || "null".equals(uid)) {
			uid = q.uid;
			if (uid == null) {
				return fail("请先登录");
			}
		}
		User u = users.get(uid);
		return u == null ? fail("用户不存在") : ok("", user(u, q.uid));
	}

	private Reply userUpdate(Req q) {
		if (q.uid == null) {
			return fail("请先登录");
		}
		User u = users.get(q.uid);
		String nickname = q.get("nickname");
		if (nickname != null && nickname.trim().isEmpty()) {
			return fail("昵称不能为空");
		}
		String sex = q.get("sex");
		if (sex != null && !sex.matches("[012]")) {
			return fail("性别不正确");
		}
		Part avatar = q.files.get("avatar");
		if (avatar != null) {
			if (avatar.data.length == 0) {
				return fail("头像文件为空");
			}
			u.avatar = IMG + storeImage("avatar_" + u.uid + "_" + newId(), avatar);
		} else if (q.get("avatar") != null && q.get("avatar").startsWith("http")) {
			u.avatar = q.get("avatar");
		}
		if (nickname != null) {
			u.nickname = nickname.trim();
		}
		if (sex != null) {
			u.sex = sex;
		}
		if (q.get("intro") != null) {
			u.intro = q.get("intro").trim();
		}
		return ok("修改成功", user(u, q.uid));
	}

	private String storeImage(String name, Part part) {
		String type = part.type != null && part.type.startsWith("image/") ? part.type
				: part.data.length > 1 && (part.data[0] & 255) == 0x89 ? "image/png" : "image/jpeg";
		String path = "/files/" + name + (type.equals("image/png") ? ".png" : ".jpg");
		putFile(path, type, part.data);
		return path;
	}

	private Reply userSearch(Req q) {
		String kw = q.get("keyword", "").trim();
		List<Object> out = new ArrayList<>();
		if (!kw.isEmpty()) {
			for (User u : users.values()) {
				if (u.nickname.contains(kw)) {
					out.add(map("user", user(u, q.uid)));
				}
			}
		}
		return whole(out);
	}

	// ---- follows ----
	private Reply followAdd(Req q) {
		if (q.uid == null) {
			return fail("请先登录");
		}
		String target = q.get("followuid", "");
		User u = users.get(target);
		if (u == null) {
			return fail("用户不存在");
		}
		if (target.equals(q.uid)) {
			return fail("不能关注自己");
		}
		String key = q.uid + "|" + target;
		if ("2".equals(q.get("status"))) {
			follows.remove(key);
			return ok("取消关注成功", null);
		}
		if (!follows.containsKey(key)) {
			follows.put(key, now());
			u.fansNew++;
			notice(target, "fans", q.uid, null, users.get(q.uid).nickname + "关注了你");
		}
		return ok("关注成功", null);
	}

	private Reply followList(Req q, boolean fans) {
		String uid = q.get("uid", "");
		if (uid.isEmpty() || "null".equals(uid)) {
			uid = q.uid;
		}
		List<Map.Entry<String, Long>> edges = new ArrayList<>(follows.entrySet());
		Collections.reverse(edges);
		List<Object> out = new ArrayList<>();
		for (Map.Entry<String, Long> e : edges) {
			String[] ab = e.getKey().split("\\|");
			if (uid != null && (fans ? ab[1] : ab[0]).equals(uid)) {
				out.add(user(users.get(fans ? ab[0] : ab[1]), q.uid));
			}
		}
		Reply r = page(q, out, 20);
		if (fans && uid != null && uid.equals(q.uid) && q.getInt("p", 1) == 1) {
			users.get(uid).fansNew = 0;
		}
		return r;
	}

	// ---- products ----
	private Reply productDetail(Req q) {
		Product p = products.get(q.get("id", ""));
		return p == null ? fail("声音不存在") : ok("", item(p, q.uid));
	}

	private Reply categoryList() {
		List<Object> out = new ArrayList<>();
		for (Category c : seed.categories) {
			out.add(map("id", c.id, "name", c.name, "image", IMG + "/files/category_" + c.id + ".png",
					"url", API + "/category/products/" + c.id));
		}
		return whole(out);
	}

	private Reply categoryProducts(Req q, String id) {
		if (category(id) == null) {
			return fail("分类不存在");
		}
		List<Product> out = new ArrayList<>();
		for (Product p : products.values()) {
			if (id.equals(p.category)) {
				out.add(p);
			}
		}
		return page(q, timeline(newest(out), q.uid), 8);
	}

	private Reply tagList() {
		List<Object> out = new ArrayList<>();
		for (int i = 0; i < seed.tags.size(); i++) {
			out.add(map("id", String.valueOf(i + 1), "name", seed.tags.get(i)));
		}
		return whole(out);
	}

	private static List<String> splitTags(String s) {
		List<String> out = new ArrayList<>();
		for (String t : (s == null ? "" : s).split("[,;，；\\s]+")) {
			if (!t.isEmpty() && !out.contains(t)) {
				out.add(t);
			}
		}
		return out;
	}

	private Reply productAdd(Req q) {
		if (q.uid == null) {
			return fail("请先登录");
		}
		String title = q.get("title", "").trim();
		if (title.isEmpty()) {
			return fail("标题不能为空");
		}
		Part content = q.files.get("content");
		if (content == null || content.data.length == 0) {
			return fail("请上传音频文件");
		}
		double seconds;
		try {
			seconds = Double.parseDouble(q.get("duration", "").trim());
		} catch (NumberFormatException e) {
			return fail("时长不正确");
		}
		if (seconds <= 0) {
			return fail("时长不正确");
		}
		Product p = new Product();
		p.id = newId();
		p.uid = q.uid;
		p.title = title;
		p.duration = Math.max(1, (int) Math.round(seconds));
		p.durationMs = Math.round(seconds * 1000);
		p.ischarge = "2".equals(q.get("ischarge")) ? 2 : 1;
		p.category = category(q.get("classify")) == null ? null : q.get("classify");
		p.tags = splitTags(q.get("tags"));
		p.ctime = now();
		String audio = "/files/upload_" + p.id + ".mp3";
		putFile(audio, "audio/mpeg", content.data);
		p.contentUrl = AUDIO + audio;
		Part image = q.files.get("image");
		if (image != null && image.data.length > 0) {
			p.coverUrl = IMG + storeImage("cover_" + p.id, image);
		} else {
			String cover = "/files/cover_" + p.id + ".png";
			putFile(cover, "image/png", png("cover_" + p.id, 304, 160));
			p.coverUrl = IMG + cover;
		}
		products.put(p.id, p);
		return ok("上传成功", item(p, q.uid));
	}

	private Product ownProduct(Req q) {
		Product p = products.get(q.get("id", ""));
		return p != null && p.uid.equals(q.uid) ? p : null;
	}

	private Reply productUpdate(Req q) {
		if (q.uid == null) {
			return fail("请先登录");
		}
		Product p = ownProduct(q);
		if (p == null) {
			return fail("只能修改自己的声音");
		}
		String title = q.get("title");
		if (title != null && title.trim().isEmpty()) {
			return fail("标题不能为空");
		}
		if (title != null) {
			p.title = title.trim();
		}
		if (q.get("ischarge") != null) {
			p.ischarge = "2".equals(q.get("ischarge")) ? 2 : 1;
		}
		if (q.get("classify") != null && category(q.get("classify")) != null) {
			p.category = q.get("classify");
		}
		if (q.get("tags") != null) {
			p.tags = splitTags(q.get("tags"));
		}
		Part image = q.files.get("image");
		if (image != null && image.data.length > 0) {
			p.coverUrl = IMG + storeImage("cover_" + p.id + "_" + newId(), image);
		}
		return ok("修改成功", item(p, q.uid));
	}

	private Reply productDelete(Req q) {
		if (q.uid == null) {
			return fail("请先登录");
		}
		Product p = ownProduct(q);
		if (p == null) {
			return fail("只能删除自己的声音");
		}
		products.remove(p.id);
		watchLogs.removeIf(w -> w.product.equals(p.id));
		return ok("删除成功", null);
	}

	private Reply productRank(Req q) {
		List<User> list = new ArrayList<>(users.values());
		Map<String, Integer> plays = new HashMap<>();
		for (Product p : products.values()) {
			plays.merge(p.uid, p.watchnum, Integer::sum);
		}
		list.sort(Comparator.comparingInt((User u) -> -plays.getOrDefault(u.uid, 0)));
		List<Object> out = new ArrayList<>();
		for (User u : list.subList(0, Math.min(10, list.size()))) {
			out.add(user(u, q.uid));
		}
		return whole(out);
	}

	private List<Product> searchProducts(String kw) {
		List<Product> out = new ArrayList<>();
		kw = kw.trim();
		if (kw.isEmpty()) {
			return out;
		}
		for (Product p : newest(products.values())) {
			Category c = category(p.category);
			if (p.title.contains(kw) || p.tags.contains(kw) || (c != null && c.name.contains(kw))) {
				out.add(p);
			}
		}
		return out;
	}

	private Reply suggest(Req q) {
		String kw = q.get("keyword", "").trim();
		List<Object> out = new ArrayList<>();
		if (!kw.isEmpty()) {
			for (Product p : searchProducts(kw)) {
				out.add(map("title", p.title, "type", "1"));
			}
			for (User u : users.values()) {
				if (u.nickname.contains(kw)) {
					out.add(map("title", u.nickname, "type", "2"));
				}
			}
		}
		return whole(out.subList(0, Math.min(10, out.size())));
	}

	private Reply shareApp() {
		Reply r = text(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>邀请你来听</title></head><body>"
				+ "<h1>邀请你来听</h1><p>听微商干货，和达人交流经验。</p><p><a href=\"" + API + "/version/app.apk\">下载安装</a></p>"
				+ "</body></html>");
		r.type = "text/html; charset=utf-8";
		return r;
	}

	// ---- plays ----
	private Reply watchLogAdd(Req q) {
		if (q.uid == null) {
			return fail("请先登录");
		}
		Product p = products.get(q.get("productid", ""));
		if (p == null) {
			return fail("声音不存在");
		}
		int playtime = Math.max(0, q.getInt("playtime", 0));
		p.watchnum++;
		WatchLog log = null;
		for (WatchLog w : watchLogs) {
			if (w.uid.equals(q.uid) && w.product.equals(p.id)) {
				log = w;
			}
		}
		if (log == null) {
			log = new WatchLog();
			log.id = newId();
			log.uid = q.uid;
			log.product = p.id;
			watchLogs.add(log);
		}
		log.playtime += playtime;
		log.time = now();
		return ok("", null);
	}

	private Reply watchRank() {
		List<Object> out = new ArrayList<>();
		List<Product> list = byPlays();
		for (Product p : list.subList(0, Math.min(10, list.size()))) {
			out.add(map("productid", p.id, "title", p.title, "cTime", p.ctime, "watchnum", p.watchnum, "coverUrl", p.coverUrl));
		}
		return whole(out);
	}

	private Reply watchLogList(Req q) {
		List<WatchLog> mine = new ArrayList<>();
		for (WatchLog w : watchLogs) {
			if (w.uid.equals(q.uid)) {
				mine.add(w);
			}
		}
		mine.sort(Comparator.comparingLong((WatchLog w) -> -w.time).thenComparing(w -> -Integer.parseInt(w.id)));
		List<Object> out = new ArrayList<>();
		for (WatchLog w : mine) {
			Product p = products.get(w.product);
			out.add(map("id", w.id, "productid", p.id, "image", p.coverUrl, "title", p.title,
					"nickname", users.get(p.uid).nickname, "playtime", w.playtime, "ctime", w.time));
		}
		return page(q, out, 20);
	}

	private Reply watchLogDelete(Req q) {
		if (q.uid == null) {
			return fail("请先登录");
		}
		String id = q.get("id", "");
		return watchLogs.removeIf(w -> w.id.equals(id) && w.uid.equals(q.uid)) ? ok("删除成功", null) : fail("记录不存在");
	}

	// ---- likes, collects, comments ----
	private Reply collectAdd(Req q) {
		if (q.uid == null) {
			return fail("请先登录");
		}
		Product p = products.get(q.get("id", ""));
		if (p == null) {
			return fail("声音不存在");
		}
		if ("2".equals(q.get("status"))) {
			collects.remove(q.uid + "|" + p.id);
			return ok("取消收藏成功", null);
		}
		collects.add(q.uid + "|" + p.id);
		return ok("收藏成功", null);
	}

	private Reply likeAdd(Req q) {
		if (q.uid == null) {
			return fail("请先登录");
		}
		Product p = products.get(q.get("productid", ""));
		if (p == null) {
			return fail("声音不存在");
		}
		String key = q.uid + "|" + p.id;
		if ("2".equals(q.get("status"))) {
			likes.remove(key);
			return ok("已取消赞", null);
		}
		if (!likes.containsKey(key)) {
			likes.put(key, now());
			if (!p.uid.equals(q.uid)) {
				users.get(p.uid).msgNew++;
				notice(p.uid, "like", q.uid, p.id, users.get(q.uid).nickname + "赞了你的《" + p.title + "》");
			}
		}
		return ok("已赞", null);
	}

	private Reply likeList(Req q) {
		String pid = q.get("productid", "");
		List<String> keys = new ArrayList<>(likes.keySet());
		Collections.reverse(keys);
		List<Object> out = new ArrayList<>();
		for (String key : keys) {
			String[] up = key.split("\\|");
			if (up[1].equals(pid)) {
				out.add(user(users.get(up[0]), q.uid));
			}
		}
		return page(q, out, 20);
	}

	private Map<String, Object> comment(Comment c) {
		User u = users.get(c.uid);
		User reply = c.replyUid == null ? null : users.get(c.replyUid);
		return map("commentid", c.id, "commenterUid", c.uid, "nickName", u.nickname, "avatar", u.avatar,
				"content", c.content, "replyNickname", reply == null ? null : reply.nickname, "cTime", c.ctime);
	}

	private Reply commentList(Req q) {
		String pid = q.get("id", "");
		List<Comment> list = new ArrayList<>();
		for (Comment c : comments) {
			if (c.product.equals(pid)) {
				list.add(c);
			}
		}
		list.sort(Comparator.comparingLong((Comment c) -> -c.ctime).thenComparing(c -> -Integer.parseInt(c.id)));
		List<Object> out = new ArrayList<>();
		for (Comment c : list) {
			out.add(comment(c));
		}
		return page(q, out, 10);
	}

	private Reply commentAdd(Req q) {
		if (q.uid == null) {
			return fail("请先登录");
		}
		Product p = products.get(q.get("id", ""));
		if (p == null) {
			return fail("声音不存在");
		}
		String content = q.get("content", "").trim();
		if (content.isEmpty()) {
			return fail("评论内容不能为空");
		}
		Comment c = new Comment();
		c.id = newId();
		c.product = p.id;
		c.uid = q.uid;
		c.content = content;
		c.ctime = now();
		for (Comment r : comments) {
			if (r.id.equals(q.get("replyid"))) {
				c.replyUid = r.uid;
			}
		}
		comments.add(c);
		if (!p.uid.equals(q.uid)) {
			users.get(p.uid).commentNew++;
			notice(p.uid, "comment", q.uid, p.id, users.get(q.uid).nickname + "评论了你的《" + p.title + "》：" + content);
		}
		return ok("评论成功", comment(c));
	}

	private Reply commentDelete(Req q) {
		if (q.uid == null) {
			return fail("请先登录");
		}
		for (Iterator<Comment> it = comments.iterator(); it.hasNext(); ) {
			Comment c = it.next();
			if (c.id.equals(q.get("id"))) {
				Product p = products.get(c.product);
				if (!c.uid.equals(q.uid) && (p == null || !p.uid.equals(q.uid))) {
					return fail("只能删除自己的评论");
				}
				it.remove();
				return ok("删除成功", null);
			}
		}
		return fail("评论不存在");
	}

	// ---- money ----
	private Reply orderShow(Req q) {
		Product p = products.get(q.get("id", ""));
		if (p == null) {
			return text(404, "声音不存在");
		}
		if (q.uid == null) {
			return json(map("status", 0, "msg", "请先登录", "buyMessage", map("buyurl", ""), "r", map("buyurl", "")));
		}
		User buyer = users.get(q.uid);
		boolean free = p.ischarge != 2 || p.uid.equals(q.uid) || bought.contains(q.uid + "|" + p.id);
		String url = "";
		String msg = "";
		if (free || buyer.balanceTime >= p.duration) {
			String token = token(8);
			buyTokens.put(token, new String[] {q.uid, p.id});
			url = API + "/orders/pay?id=" + p.id + "&token=" + token;
		} else {
			msg = "账户余额不足";
		}
		return json(map("status", 1, "msg", msg, "buyMessage", map("buyurl", url), "r", map("buyurl", url),
				"price", p.duration, "balanceTime", buyer.balanceTime));
	}

	private Reply orderPay(Req q) {
		String[] grant = buyTokens.get(q.get("token", ""));
		if (grant == null || !grant[1].equals(q.get("id")) || (q.uid != null && !q.uid.equals(grant[0]))) {
			return fail("订单无效");
		}
		Product p = products.get(grant[1]);
		if (p == null) {
			return fail("声音不存在");
		}
		String key = grant[0] + "|" + p.id;
		if (p.ischarge != 2 || p.uid.equals(grant[0]) || bought.contains(key)) {
			return ok("购买成功", null);
		}
		User buyer = users.get(grant[0]), seller = users.get(p.uid);
		if (buyer.balanceTime < p.duration) {
			return fail("账户余额不足");
		}
		buyer.balanceTime -= p.duration;
		seller.withdrawable += p.duration;
		bought.add(key);
		Order o = new Order();
		o.id = newId();
		o.buyer = buyer.uid;
		o.seller = seller.uid;
		o.product = p.id;
		o.title = p.title;
		o.price = p.duration;
		o.ctime = now();
		orders.add(o);
		seller.accountNew++;
		notice(seller.uid, "order", buyer.uid, p.id, buyer.nickname + "购买了你的《" + p.title + "》");
		return ok("购买成功", null);
	}

	private Reply accountList(Req q, boolean income) {
		List<Object> out = new ArrayList<>();
		List<Order> read = new ArrayList<>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			Order o = orders.get(i);
			if (q.uid != null && (income ? o.seller : o.buyer).equals(q.uid)) {
				boolean isNew = income && o.sellerNew;
				out.add(map("id", o.id, "title", o.title, "buyname", income ? users.get(o.buyer).nickname : "",
						"sellname", income ? "" : users.get(o.seller).nickname, "duration", o.price,
						"newNotice", isNew, "isNewNotice", isNew, "ctime", o.ctime, "productid", o.product));
				read.add(o);
			}
		}
		Reply r = page(q, out, 8);
		if (income && q.uid != null && q.getInt("p", 1) == 1) {
			users.get(q.uid).accountNew = 0;
			for (Order o : read) {
				o.sellerNew = false;
			}
		}
		return r;
	}

	private Reply payChannels() {
		List<Object> out = new ArrayList<>();
		for (Map<String, String> pay : seed.paychannels) {
			out.add(map("id", pay.get("id"), "paytype", pay.get("id"), "name", pay.get("name"), "desc", pay.get("desc"),
					"icon", IMG + "/files/pay_" + pay.get("id") + ".png"));
		}
		return whole(out);
	}

	private Reply recharge(Req q) {
		if (q.uid == null) {
			return fail("请先登录");
		}
		int seconds = q.getInt("seconds", 0);
		if (seconds <= 0 || seconds > 6000000) {
			return fail("充值时长不正确");
		}
		User u = users.get(q.uid);
		if (billing == null || !billing.pay(u.uid, seconds)) {
			return fail("支付未完成");
		}
		u.balanceTime += seconds;
		return ok("充值成功", user(u, u.uid));
	}

	// ---- notices ----
	private void notice(String to, String type, String from, String productId, String content) {
		Notice n = new Notice();
		n.id = newId();
		n.uid = to;
		n.type = type;
		n.fromUid = from;
		n.product = productId;
		n.content = content;
		n.ctime = now();
		notices.add(n);
	}

	private Reply noticeNums(Req q) {
		User u = q.uid == null ? null : users.get(q.uid);
		int fans = u == null ? 0 : u.fansNew, account = u == null ? 0 : u.accountNew;
		int comment = u == null ? 0 : u.commentNew, msg = u == null ? 0 : u.msgNew;
		return ok("", map("total", fans + account + comment + msg, "fans", fans, "account", account, "comment", comment,
				"msg", msg));
	}

	/** Notices about my products (comments, likes, purchases); new fans show in the fans list instead. */
	private Reply noticeList(Req q) {
		List<Object> out = new ArrayList<>();
		List<Notice> read = new ArrayList<>();
		for (int i = notices.size() - 1; i >= 0; i--) {
			Notice n = notices.get(i);
			if (n.uid.equals(q.uid) && n.product != null && products.containsKey(n.product)) {
				User from = users.get(n.fromUid);
				out.add(map("id", n.id, "type", n.type, "content", n.content, "contentId", n.product,
						"contentImage", products.get(n.product).coverUrl, "uid", from.uid, "nickname", from.nickname,
						"avatar", from.avatar, "ctime", n.ctime, "isnew", n.isnew));
				read.add(n);
			}
		}
		Reply r = page(q, out, 20);
		if (q.uid != null && q.getInt("p", 1) == 1) {
			users.get(q.uid).commentNew = 0;
			users.get(q.uid).msgNew = 0;
			for (Notice n : read) {
				n.isnew = false;
			}
		}
		return r;
	}

	private Reply versionCheck() {
		String url = API + "/version/app.apk";
		return json(map("status", 1, "msg", "", "r", map("version", seed.version, "url", url), "version", seed.version,
				"url", url));
	}

	// ---- files ----
	private Reply file(Req q) {
		FileEntry f = files.get(q.path);
		if (f == null && seededAudio.contains(q.path)) {
			int seconds;
			String id = q.path.substring("/files/audio_".length(), q.path.length() - ".mp3".length());
			synchronized (this) {
				Product p = products.get(id);
				seconds = p == null ? 0 : p.duration;
			}
			if (seconds > 0) {
				f = new FileEntry("audio/mpeg", toneMp3(seconds, 300 + 40 * (Integer.parseInt(id) % 10)));
			}
		}
		if (f == null) {
			return text(404, "not found: " + q.path);
		}
		Reply r = new Reply();
		r.type = f.type;
		r.body = f.data;
		r.headers.put("Accept-Ranges", "bytes");
		String range = q.headers.get("range");
		if (range != null && range.startsWith("bytes=")) {
			String[] se = range.substring(6).split("-", -1);
			try {
				int start = se[0].isEmpty() ? Math.max(0, f.data.length - Integer.parseInt(se[1])) : Integer.parseInt(se[0]);
				int end = se[0].isEmpty() || se[1].isEmpty() ? f.data.length - 1 : Math.min(f.data.length - 1, Integer.parseInt(se[1]));
				if (start >= f.data.length || start > end) {
					Reply bad = text(416, "");
					bad.headers.put("Content-Range", "bytes */" + f.data.length);
					return bad;
				}
				r.code = 206;
				r.body = Arrays.copyOfRange(f.data, start, end + 1);
				r.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + f.data.length);
			} catch (NumberFormatException e) {
				// serve the whole file
			}
		}
		return r;
	}
}
