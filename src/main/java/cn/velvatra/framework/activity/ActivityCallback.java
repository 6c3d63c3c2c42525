package cn.velvatra.framework.activity;

import android.support.v4.app.FragmentActivity;

/**
 * The lifecycle of a host activity, forwarded to what it hosts (DialogActivity to its dialog).
 * onActivityCreate runs before the hosted dialog is shown, so it can read the intent extras.
 */
public interface ActivityCallback {
    void onActivityCreate(FragmentActivity activity);

    void onActivityStart(FragmentActivity activity);

    void onActivityResume(FragmentActivity activity);

    void onActivityPause(FragmentActivity activity);

    void onActivityStop(FragmentActivity activity);

    void onActivityDestroy(FragmentActivity activity);

    void onActivityRestart(FragmentActivity activity);
}
