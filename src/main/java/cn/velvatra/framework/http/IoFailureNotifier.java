/*
 * Runnable that reports an I/O failure: run passes the request, code 404 and the exception's
 * toString text to the callback's onFailure.
 */
package cn.velvatra.framework.http;

import java.io.IOException;

class IoFailureNotifier implements Runnable {
    final RequestDispatcher owner;
    private final HttpRequest request;
    private final IOException exception;

    IoFailureNotifier(RequestDispatcher requestDispatcher, HttpRequest httpRequest, IOException exception) {
        owner = requestDispatcher;
        request = httpRequest;
        this.exception = exception;
    }

    @Override
    public void run() {
        // toString gives the exception class name followed by its message, if it has one.
        request.getCallback().onFailure(request, 404, exception.toString());
    }
}
