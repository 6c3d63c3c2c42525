/*
 * Hands each request, wrapped in a RequestDispatcher, to one shared pool of four daemon threads
 * named "http-request". A fifth request waits in the pool's queue until a thread is free. Daemon
 * threads do not keep the process alive on their own.
 */
package cn.velvatra.framework.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests on background threads.
 */
public class HttpRequestQueue {

    private static final HttpRequestQueue instance = new HttpRequestQueue();

    private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "http-request");
            t.setDaemon(true);
            return t;
        }
    });

    public static HttpRequestQueue getInstance() {
        return instance;
    }

    public void add(HttpRequest<?> request) {
        executor.execute(new RequestDispatcher(request));
    }
}
