/*
 * Runnable that fails a request with code 404 and hands the callback the text held in the given
 * StringBuilder.
 */
package cn.velvatra.framework.http;

class NotFoundNotifier implements Runnable {
    final RequestDispatcher owner;
    private final HttpRequest request;
    private final StringBuilder body;

    NotFoundNotifier(RequestDispatcher requestDispatcher, HttpRequest httpRequest, StringBuilder body) {
        owner = requestDispatcher;
        request = httpRequest;
        this.body = body;
    }

    @Override
    public void run() {
        // The builder is read only when run executes, so anything appended before then is
        // included.
        request.getCallback().onFailure(request, 404, body.toString());
    }
}
