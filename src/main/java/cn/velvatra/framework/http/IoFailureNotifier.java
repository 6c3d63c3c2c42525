package cn.velvatra.framework.http;

import java.io.IOException;

/**
 * Reports an I/O exception with code 404, using the exception's toString as the failure message.
 */
class IoFailureNotifier implements Runnable {
    final RequestDispatcher owner;
    private final HttpRequest request;
    private final IOException exception;

    IoFailureNotifier(RequestDispatcher requestDispatcher, HttpRequest httpRequest, IOException iOException) {
        owner = requestDispatcher;
        request = httpRequest;
        exception = iOException;
    }

    @Override
    public void run() {
        request.getCallback().onFailure(request, 404, exception.toString());
    }
}
