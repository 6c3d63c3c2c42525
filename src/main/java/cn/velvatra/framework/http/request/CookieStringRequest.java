/*
 * Volley request that yields the response body as a String and carries cookies both ways.
 * applyCookies merges the cookie string from buildCookies with any caller headers into the map
 * that getHeaders returns. While parsing, headers whose names contain set-cookie are parsed
 * against the configured host and saved through the shared CookieManager. A header name containing
 * logout turns the reply into an error, and a decoded body goes to the Listener given to the
 * four-argument constructor.
 */
package cn.velvatra.framework.http.request;

import cn.velvatra.framework.app.AppConfig;
import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.http.CookieManager;
import cn.velvatra.framework.http.CookieModel;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.message.BasicHeader;

public class CookieStringRequest extends Request<String> {

    /**
     * Shared by all instances and created when the class is first initialized, using the context
     * AppContextHolder returns at that moment.
     */
    private static CookieManager cookieManager = CookieManager.getInstance(AppContextHolder.getContext());

    /**
     * Only applyCookies adds entries, so until it is called the request sends no extra headers.
     */
    private HashMap<String, String> headers = new HashMap<String, String>();

    /**
     * Form parameters returned by getParams; stays null unless setParams is called.
     */
    private HashMap<String, String> params = null;

    public void setParams(HashMap<String, String> params)
    {
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams()
    {
        return params;
    }

    public CookieStringRequest(int method, String url, Response.ErrorListener errorListener)
    {
        super(method, url, errorListener);
    }

    /**
     * Stores the listener that deliverResponse notifies through notifyListener.
     */
    public CookieStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener)
    {
        this(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * 应用Cookie
     */
    public void applyCookies(HashMap<String, String> headers)
    {
        String cookies = buildCookies();
        if (headers == null)
        {
            headers = new HashMap<String, String>();
        }
        // Stored cookies come first and a caller COOKIE value is appended directly, e.g. stored
        // a=1;b=2; plus caller c=3 gives a=1;b=2;c=3. The merged value is also written back into
        // the caller's map.
        headers.put("COOKIE", headers.get("COOKIE") != null ? (cookies + headers.get("COOKIE")) : cookies);
        // Copies every entry into this request's headers, overwriting keys already present.
        for (String key : headers.keySet())
        {
            this.headers.put(key, headers.get(key));
        }

    }

    @Override
    public Map<String, String> getHeaders()
    {
        return headers;
    }

    // Stores cookies from Set-Cookie headers; a header whose name contains "logout" fails the request.
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response)
    {
        String parsed;
        try
        {
            // Decodes the body with the charset named in Content-Type, or Volley's default charset
            // when none is given.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            CookieSpec cookieSpec = new BrowserCompatSpec();
            // Parsed cookies take their origin from the configured host, port 80, path / and a
            // non-secure connection.
            CookieOrigin cookieOrigin = new CookieOrigin(AppConfig.getInstance().getHost(), 80, "/",
                    false);
            List<Cookie> cookies = new ArrayList<Cookie>();
            for (String name : response.headers.keySet())
            {
                if (name.toLowerCase(Locale.ENGLISH).contains("set-cookie"))
                {
                    // The headers map holds one value per name, so each matching key contributes a
                    // single cookie string.
                    Header header = new BasicHeader("Set-Cookie", response.headers.get(name));
                    try
                    {
                        // A header that fails to parse is skipped and the loop continues with the
                        // remaining headers.
                        cookies = cookieSpec.parse(header, cookieOrigin);
                        if (!cookies.isEmpty())
                            cookieManager.saveCookies((ArrayList<Cookie>) cookies);
                    } catch (Exception e)
                    {
                    }
                }
                // Checked per header inside the loop, so once a logout name is seen, later headers
                // are not examined and their cookies are not saved.
                if (name.toLowerCase(Locale.ENGLISH).contains("logout"))
                {
                    return Response.error(new VolleyError("logout"));
                }
            }
        } catch (UnsupportedEncodingException e)
        {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e)
        {
            return Response.error(new ParseError(e));
        }

        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));

    }

    /**
     * Set by the four-argument constructor.
     */
    Response.Listener<String> listener;

    protected void notifyListener(String response)
    {
        listener.onResponse(response);
    }

    /**
     * 生成Cookie串
     */
    public static String buildCookies()
    {
        List<CookieModel> storedCookies = cookieManager.getCookies();
        String cookies = "";
        // Each stored cookie adds name=value; in the order getCookies returns, e.g. a=1 and b=2
        // give a=1;b=2;
        for (CookieModel c : storedCookies)
        {
            String key = c.getName();
            String value = c.getValue();
            cookies += key + "=" + value + ";";
        }
        return cookies;

    }

    @Override
    protected void deliverResponse(String response)
    {
        notifyListener(response);
    }

    @Override
    public RetryPolicy getRetryPolicy()
    {

        // Builds a fresh policy on each call with a 15000 ms timeout, at most two retries and a
        // backoff multiplier of 1.0.
        return new DefaultRetryPolicy(15000, 2, 1.0f);
    }

}
