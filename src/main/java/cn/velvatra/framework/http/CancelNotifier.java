/*
 * Runnable that reports a request as canceled by calling its callback's onFailure with code -1 and
 * the message "canceled".
 */
package cn.velvatra.framework.http;

class CancelNotifier implements Runnable {
    final RequestDispatcher owner;
    private final HttpRequest request;

    CancelNotifier(RequestDispatcher requestDispatcher, HttpRequest httpRequest) {
        owner = requestDispatcher;
        request = httpRequest;
    }

    @Override
    public void run() {
        request.getCallback().onFailure(request, -1, "canceled");
    }
}
