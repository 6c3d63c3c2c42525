/*
 * Runnable that reports success: run hands the request and the stored response object to the
 * callback's onSuccess.
 */
package cn.velvatra.framework.http;

class SuccessNotifier implements Runnable {
    final RequestDispatcher owner;
    private final HttpRequest request;
    private final Object response;

    SuccessNotifier(RequestDispatcher requestDispatcher, HttpRequest httpRequest, Object response) {
        owner = requestDispatcher;
        request = httpRequest;
        this.response = response;
    }

    @Override
    public void run() {
        request.getCallback().onSuccess(request, response);
    }
}
