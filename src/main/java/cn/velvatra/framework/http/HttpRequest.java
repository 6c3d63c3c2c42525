package cn.velvatra.framework.http;

import android.os.Bundle;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP request whose body is parsed by the parser class into the model class. execute() queues
 * it; the callback is called on the main looper. This base sends a POST form when it has
 * parameters or files and a GET otherwise.
 */
public class HttpRequest<T> {

    public interface Callback<T> {
        void onSuccess(HttpRequest<T> request, T result);

        void onFailure(HttpRequest<T> request, int code, String msg);
    }

    public interface ProgressListener<T> {
        void onProgress(HttpRequest<?> request, long current, long total);
    }

    private final String url;
    private final Class<?> parserClass;
    private final Class<?> modelClass;
    private final Callback callback;
    final Map<String, String> params = new LinkedHashMap<String, String>();
    final Map<String, String> files = new LinkedHashMap<String, String>();
    private Object tag;
    private Bundle extras;
    private ProgressListener<T> progressListener;
    private volatile boolean canceled;
    volatile HttpURLConnection connection;

    public HttpRequest(String url, Class<?> parserClass, Class<?> modelClass, Callback callback) {
        this.url = url;
        this.parserClass = parserClass;
        this.modelClass = modelClass;
        this.callback = callback;
    }

    public String getUrl() {
        return url;
    }

    public Class<?> getParserClass() {
        return parserClass;
    }

    public Class<?> getModelClass() {
        return modelClass;
    }

    public Callback getCallback() {
        return callback;
    }

    public void addParam(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public void addFile(String field, String path) {
        files.put(field, path);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setProgressListener(ProgressListener<T> listener) {
        progressListener = listener;
    }

    ProgressListener<T> getProgressListener() {
        return progressListener;
    }

    /**
     * "GET" or "POST".
     */
    protected String getMethod() {
        return params.isEmpty() && files.isEmpty() ? "GET" : "POST";
    }

    public void execute() {
        HttpRequestQueue.getInstance().add(this);
    }

    /**
     * The callback then gets onFailure(-1, "canceled") instead of the result.
     */
    public void cancel() {
        canceled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }
}
