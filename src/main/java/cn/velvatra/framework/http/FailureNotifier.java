/*
 * Runnable that reports a failed request by calling its callback's onFailure with code -1 and an
 * empty message.
 */
package cn.velvatra.framework.http;

class FailureNotifier implements Runnable {
    final RequestDispatcher owner;
    private final HttpRequest request;

    FailureNotifier(RequestDispatcher requestDispatcher, HttpRequest httpRequest) {
        owner = requestDispatcher;
        request = httpRequest;
    }

    @Override
    public void run() {
        request.getCallback().onFailure(request, -1, "");
    }
}
