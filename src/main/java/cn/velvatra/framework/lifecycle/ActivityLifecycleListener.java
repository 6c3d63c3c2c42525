/*
 * Callbacks ActivityLifecycleMonitor makes for each FragmentActivity, one per forwarded lifecycle
 * step; saving instance state has no method, and plain activities never arrive.
 */
package cn.velvatra.framework.lifecycle;

import android.support.v4.app.FragmentActivity;

/**
 * Lifecycle of the app's activities, as reported by ActivityLifecycleMonitor.
 */
public interface ActivityLifecycleListener {

    void onActivityCreated(FragmentActivity activity);

    void onActivityStarted(FragmentActivity activity);

    void onActivityResumed(FragmentActivity activity);

    void onActivityPaused(FragmentActivity activity);

    void onActivityStopped(FragmentActivity activity);

    void onActivityDestroyed(FragmentActivity activity);
}
