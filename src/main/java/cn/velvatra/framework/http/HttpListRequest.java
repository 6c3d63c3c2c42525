package cn.velvatra.framework.http;

/**
 * A GET request; parameters are appended to the query string.
 */
public class HttpListRequest<T> extends HttpRequest<T> {

    public HttpListRequest(String url, Class<?> parserClass, Class<?> modelClass, Callback callback) {
        super(url, parserClass, modelClass, callback);
    }

    @Override
    protected String getMethod() {
        return "GET";
    }
}
