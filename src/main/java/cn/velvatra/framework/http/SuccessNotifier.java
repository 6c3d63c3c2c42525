package cn.velvatra.framework.http;

/**
 * Runnable that passes the stored response object to the request callback's onSuccess, unchanged.
 */
class SuccessNotifier implements Runnable {
    final RequestDispatcher owner;
    private final HttpRequest request;
    private final Object response;

    SuccessNotifier(RequestDispatcher requestDispatcher, HttpRequest httpRequest, Object obj) {
        owner = requestDispatcher;
        request = httpRequest;
        response = obj;
    }

    @Override
    public void run() {
        request.getCallback().onSuccess(request, response);
    }
}
