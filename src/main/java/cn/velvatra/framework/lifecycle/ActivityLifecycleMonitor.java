/*
 * Forwards the platform's activity lifecycle callbacks to registered listeners, but only for
 * FragmentActivity instances; other activities are ignored entirely. register() must be called
 * with the Application before anything is reported, and calling it again moves the hook to the new
 * application. While forwarding it also tracks the activity resumed last, which
 * getResumedActivity() exposes. Listeners are called in the order they were added, on the main
 * thread where the platform delivers these callbacks.
 */
package cn.velvatra.framework.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the application's FragmentActivity activities, remembers the resumed one and passes their
 * lifecycle on to the listeners.
 */
public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    private static final ActivityLifecycleMonitor instance = new ActivityLifecycleMonitor();

    /**
     * Copy-on-write so a listener may add or remove listeners while being called; the change
     * applies from the next callback.
     */
    private final List<ActivityLifecycleListener> listeners = new CopyOnWriteArrayList<ActivityLifecycleListener>();

    /**
     * Weak so this singleton never keeps an activity alive; get() may return null once the
     * activity is collected.
     */
    private WeakReference<FragmentActivity> resumed;

    private Application application;

    public static ActivityLifecycleMonitor getInstance() {
        return instance;
    }

    public void register(Application app) {
        // Unhooks the previous application so callbacks are not delivered twice after a second
        // register().
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public void addListener(ActivityLifecycleListener listener) {
        // Duplicates and null are dropped, so each listener gets each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ActivityLifecycleListener listener) {
        listeners.remove(listener);
    }

    /**
     * The activity resumed last and not yet paused, or null.
     */
    public FragmentActivity getResumedActivity() {
        return resumed == null ? null : resumed.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof FragmentActivity) {
            for (ActivityLifecycleListener l : listeners) {
                l.onActivityCreated((FragmentActivity) activity);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity instanceof FragmentActivity) {
            for (ActivityLifecycleListener l : listeners) {
                l.onActivityStarted((FragmentActivity) activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof FragmentActivity) {
            // Set before listeners run, so a listener calling getResumedActivity() in
            // onActivityResumed sees this activity.
            resumed = new WeakReference<FragmentActivity>((FragmentActivity) activity);
            for (ActivityLifecycleListener l : listeners) {
                l.onActivityResumed((FragmentActivity) activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof FragmentActivity) {
            // Compared by identity and cleared before listeners run; a pause of any other activity
            // leaves the tracked one in place.
            if (getResumedActivity() == activity) {
                resumed = null;
            }
            for (ActivityLifecycleListener l : listeners) {
                l.onActivityPaused((FragmentActivity) activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity instanceof FragmentActivity) {
            for (ActivityLifecycleListener l : listeners) {
                l.onActivityStopped((FragmentActivity) activity);
            }
        }
    }

    /**
     * Not forwarded; the listener interface has no method for it.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof FragmentActivity) {
            for (ActivityLifecycleListener l : listeners) {
                l.onActivityDestroyed((FragmentActivity) activity);
            }
        }
    }
}
