package cn.velvatra.framework.activity;

import android.support.v7.app.a;

/**
 * The lifecycle of a host activity, forwarded to what it hosts (DialogActivity to its dialog).
 * onActivityCreate runs before the hosted dialog is shown, so it can read the intent extras.
 */
public interface ActivityCallback {
    void onActivityCreate(a activity);

    void onActivityStart(a activity);

    void onActivityResume(a activity);

    void onActivityPause(a activity);

    void onActivityStop(a activity);

    void onActivityDestroy(a activity);

    void onActivityRestart(a activity);
}
