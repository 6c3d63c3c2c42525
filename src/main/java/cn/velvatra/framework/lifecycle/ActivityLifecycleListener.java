package cn.velvatra.framework.lifecycle;

import android.support.v7.app.a;

/**
 * Lifecycle of the app's activities, as reported by ActivityLifecycleMonitor.
 */
public interface ActivityLifecycleListener {

    void onActivityCreated(a activity);

    void onActivityStarted(a activity);

    void onActivityResumed(a activity);

    void onActivityPaused(a activity);

    void onActivityStopped(a activity);

    void onActivityDestroyed(a activity);
}
