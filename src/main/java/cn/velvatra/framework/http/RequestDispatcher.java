/*
 * Carries one HttpRequest from a pool thread to the main looper. The constructor snapshots the
 * stored cookies on the queuing thread. run() calls perform(), which sends a query string,
 * urlencoded form or multipart body, saves Set-Cookie headers, reads the body and picks a notifier
 * runnable; run() then posts that runnable. CookieManager is shared by all dispatchers, so a
 * logout header seen here clears cookies for every later request. The request's connection field
 * is set only while perform() runs, which lets cancel() on another thread disconnect it.
 */
package cn.velvatra.framework.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.velvatra.framework.app.AppConfig;
import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.http.parsers.Parser;

import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Runs one request on the calling (background) thread over HttpURLConnection and posts the
 * outcome to the main looper: the parsed model, or a failure (canceled, I/O error, non-2xx with
 * the body, a logout header, a body the parser rejects).
 */
class RequestDispatcher implements Runnable {

    /**
     * Built once on class load; every notifier and progress report goes through it, so callbacks
     * run on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final HttpRequest<?> request;
    /** Read as the request is queued, so it carries the session it was issued under. */
    private final String cookies;

    RequestDispatcher(HttpRequest<?> request) {
        this.request = request;
        // Runs on the thread calling execute(). With no stored cookies this is "", which perform()
        // treats as "send no Cookie header".
        this.cookies = buildCookieHeader();
    }

    @Override
    public void run() {
        Runnable outcome;
        try {
            outcome = perform();
        } catch (IOException e) {
            // Any IOException from perform() lands here, including the one writeMultipart throws
            // when it sees the cancel flag; the cancel check below can still replace this outcome.
            outcome = new IoFailureNotifier(this, request, e);
        } catch (RuntimeException e) {
            // Runtime errors, such as a null file path, are logged with the URL and become a
            // generic failure instead of ending the pool thread's task silently.
            Log.w("RequestDispatcher", request.getUrl(), e);
            outcome = new FailureNotifier(this, request);
        }
        // Without a callback the request and its cookie handling have still run; only the
        // notification is dropped.
        if (request.getCallback() == null) {
            return;
        }
        // Checked after perform(), so a cancel arriving while the response is read or parsed
        // overrides success or failure.
        if (request.isCanceled()) {
            outcome = new CancelNotifier(this, request);
        }
        mainHandler.post(outcome);
    }

    private Runnable perform() throws IOException {
        if (request.isCanceled()) {
            return new CancelNotifier(this, request);
        }
        // getMethod() is overridable: HttpListRequest forces GET even with parameters,
        // HttpPostRequest forces POST even without them.
        boolean post = "POST".equals(request.getMethod());
        String url = request.getUrl();
        if (!post && !request.params.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + encodeParams(request.params);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Published before any I/O so cancel() can disconnect a connection that is still blocking;
        // cleared in the finally block.
        request.connection = conn;
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            // No header at all when the store is empty.
            if (cookies.length() > 0) {
                conn.setRequestProperty("Cookie", cookies);
            }
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // One added file switches the whole body to multipart; the text parameters then
                // travel as parts.
                if (request.files.isEmpty()) {
                    writeForm(conn);
                } else {
                    writeMultipart(conn);
                }
            } else {
                conn.setRequestMethod("GET");
            }
            int code = conn.getResponseCode();
            // Headers are handled before the cancel check, so cookies and logout from a response
            // take effect even when the caller canceled.
            boolean loggedOut = handleHeaders(conn.getHeaderFields());
            // For 4xx and 5xx the body comes from the error stream, which can be null, hence the
            // empty-string fallback.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String body = in == null ? "" : readBody(in, charsetOf(conn.getContentType()));
            if (request.isCanceled()) {
                return new CancelNotifier(this, request);
            }
            // A logout header wins over the status code and body, and uses the same notifier as a
            // non-2xx answer, with the text "logout".
            if (loggedOut) {
                return new NotFoundNotifier(this, request, new StringBuilder("logout"));
            }
            // 1xx and unfollowed 3xx codes land here as well as errors; only a 2xx body reaches
            // the parser.
            if (code < 200 || code >= 300) {
                return new NotFoundNotifier(this, request, new StringBuilder(body));
            }
            Object result = parse(body);
            // A parser that throws and one that returns null both come back as null here.
            if (result == null) {
                return new FailureNotifier(this, request);
            }
            return new SuccessNotifier(this, request, result);
        } finally {
            // Cleared before disconnecting, so a cancel() after this point finds no connection to
            // close.
            request.connection = null;
            conn.disconnect();
        }
    }

    private Object parse(String body) {
        try {
            // A new parser per call through its no-argument constructor; a class lacking one, or
            // not a Parser, also yields null.
            Parser parser = (Parser) request.getParserClass().newInstance();
            return parser.parse(body, request.getModelClass());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Example: stored a=1 and b=2 give "a=1; b=2", in whatever order prefs.getAll() yields them.
     */
    private static String buildCookieHeader() {
        StringBuilder sb = new StringBuilder();
        for (CookieModel c : CookieManager.getInstance(AppContextHolder.getContext()).getCookies()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(c.getName()).append('=').append(c.getValue());
        }
        return sb.toString();
    }

    /**
     * Saves Set-Cookie headers; returns true when a header name contains "logout", which ends the
     * session.
     */
    private static boolean handleHeaders(Map<String, List<String>> headers) {
        CookieManager cookieManager = CookieManager.getInstance(AppContextHolder.getContext());
        CookieSpec spec = new BrowserCompatSpec();
        // Every Set-Cookie is parsed as if it came from the configured host, port 80, path "/",
        // whatever URL the request used.
        CookieOrigin origin = new CookieOrigin(AppConfig.getInstance().getHost(), 80, "/", false);
        boolean logout = false;
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            // HttpURLConnection lists the status line under a null key.
            if (e.getKey() == null) {
                continue;
            }
            // Lower-cased so "Set-Cookie" matches; any header name containing "logout", such as
            // "X-Logout", sets the flag.
            String name = e.getKey().toLowerCase(Locale.ENGLISH);
            if (name.contains("logout")) {
                logout = true;
            } else if (name.equals("set-cookie")) {
                for (String value : e.getValue()) {
                    try {
                        // One value may yield several cookies; saveCookies removes a name whose
                        // cookie is expired or empty.
                        List<Cookie> cookies = spec.parse(new BasicHeader("Set-Cookie", value), origin);
                        if (!cookies.isEmpty()) {
                            cookieManager.saveCookies(new ArrayList<Cookie>(cookies));
                        }
                    } catch (Exception ignored) {
                        // a cookie that does not parse is skipped
                    }
                }
            }
        }
        // Cleared after the loop, so cookies saved from this same response are removed too.
        if (logout) {
            cookieManager.clear();
        }
        return logout;
    }

    /**
     * Example: {a=1, b="x y"} gives "a=1&b=x+y", in insertion order; addParam already replaced
     * null values with "".
     */
    private static String encodeParams(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private void writeForm(HttpURLConnection conn) throws IOException {
        // Encoded first so the exact Content-Length is known for fixed-length streaming.
        byte[] body = encodeParams(request.params).getBytes("UTF-8");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    private void writeMultipart(HttpURLConnection conn) throws IOException {
        String boundary = "----velvatra" + System.currentTimeMillis();
        Map<String, String> params = request.params;
        Map<String, String> files = request.files;
        // the text parts and each file's header are built first, so the length is known
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Each text part: boundary line, disposition with the parameter name, a text/plain
            // header, blank line, value, CRLF.
            head.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
            head.write(e.getValue().getBytes("UTF-8"));
            head.write("\r\n".getBytes("UTF-8"));
        }
        List<byte[]> fileHeads = new ArrayList<byte[]>();
        List<File> fileList = new ArrayList<File>();
        long total = head.size();
        for (Map.Entry<String, String> e : files.entrySet()) {
            File file = new File(e.getValue());
            byte[] fileHead = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes("UTF-8");
            fileHeads.add(fileHead);
            fileList.add(file);
            // A file adds its header, its size on disk and the closing CRLF; e.g. a 1000-byte file
            // with a 120-byte header adds 1122.
            total += fileHead.length + file.length() + 2;
        }
        // The fixed-length stream expects exactly total bytes, so each file must keep its length
        // between here and its upload.
        byte[] tail = ("--" + boundary + "--\r\n").getBytes("UTF-8");
        total += tail.length;

        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setFixedLengthStreamingMode(total);
        OutputStream out = conn.getOutputStream();
        long written = 0;
        try {
            head.writeTo(out);
            written += head.size();
            // The first report covers all text parts at once.
            progress(written, total);
            byte[] buffer = new byte[8192];
            for (int i = 0; i < fileList.size(); i++) {
                out.write(fileHeads.get(i));
                written += fileHeads.get(i).length;
                InputStream in = new FileInputStream(fileList.get(i));
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        // Checked per 8 KB chunk; the exception aborts the upload and run() then
                        // reports the cancel.
                        if (request.isCanceled()) {
                            throw new IOException("canceled");
                        }
                        out.write(buffer, 0, n);
                        written += n;
                        progress(written, total);
                    }
                } finally {
                    in.close();
                }
                // The CRLF ending the file part, counted as the +2 above.
                out.write("\r\n".getBytes("UTF-8"));
                written += 2;
            }
            out.write(tail);
            written += tail.length;
            progress(written, total);
        } finally {
            out.close();
        }
    }

    /**
     * Per dispatcher, and each dispatcher uploads one request, so starting at -1 lets the first
     * report through.
     */
    private long lastPercent = -1;

    /**
     * Reports upload progress on the main looper, at most once per percent.
     */
    private void progress(final long current, final long total) {
        final HttpRequest.ProgressListener<?> listener = request.getProgressListener();
        // The total check keeps the division below from dividing by zero.
        if (listener == null || total <= 0) {
            return;
        }
        // Example: 512 of 2048 bytes gives 25; later chunks still at 25 post nothing.
        long percent = current * 100 / total;
        if (percent == lastPercent) {
            return;
        }
        lastPercent = percent;
        // current and total are captured now, so the listener sees the values from posting time
        // while the upload continues.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(request, current, total);
            }
        });
    }

    /**
     * Example: "text/html; Charset=\"GBK\"" gives GBK; no Content-Type or no charset parameter
     * gives UTF-8.
     */
    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase(Locale.ENGLISH).startsWith("charset=")) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }

    /**
     * Decodes only after reading everything, so multibyte characters split across buffers decode
     * whole; an unknown charset name throws an IOException subtype.
     */
    private static String readBody(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), charset);
        } finally {
            in.close();
        }
    }
}
