package cn.velvatra.framework.http;

/**
 * A POST request: a urlencoded form, or multipart/form-data once a file is added.
 */
public class HttpPostRequest<T> extends HttpRequest<T> {

    public HttpPostRequest(String url, Class<?> parserClass, Class<?> modelClass, Callback callback) {
        super(url, parserClass, modelClass, callback);
    }

    @Override
    protected String getMethod() {
        return "POST";
    }
}
