/*
 * Builds or recovers a dialog fragment, hooks it up as a lifecycle listener when it implements
 * ActivityCallback, then shows it. The fragment is looked up by a fixed tag first, so after
 * recreation the manager's restored instance is reused and not shown a second time. Each lifecycle
 * override calls super first and then forwards to the callback when one was set.
 */
package cn.velvatra.yys.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.velvatra.framework.activity.ActivityCallback;

/**
 * A see-through activity (theme AppTheme.TranslucentDialog) that shows the dialog fragment named
 * by the extra "key.fragmentClass" (ProductBuyDialog, BalanceInsufficientDialog) and forwards its
 * lifecycle to it through ActivityCallback. onActivityCreate runs before the dialog is shown; the
 * dialog finishes this activity when it closes.
 */
public class DialogActivity extends FragmentActivity {

    private static final String DIALOG_TAG = "dialog";

    private ActivityCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(DIALOG_TAG);
        // A restored fragment is already attached and showing; it still gets onActivityCreate
        // below, and only show() is skipped.
        boolean restored = fragment != null;
        if (fragment == null) {
            Class<?> fragmentClass = (Class<?>) getIntent().getSerializableExtra("key.fragmentClass");
            // With no class to build, the activity closes at once, and lifecycle forwarding stays
            // off because callback remains null.
            if (fragmentClass == null) {
                finish();
                return;
            }
            // The intent's extras become the fragment's arguments.
            fragment = Fragment.instantiate(this, fragmentClass.getName(), getIntent().getExtras());
        }
        if (fragment instanceof ActivityCallback) {
            callback = (ActivityCallback) fragment;
            callback.onActivityCreate(this);
        }
        // The named class must extend DialogFragment or the cast fails; showing under the tag lets
        // the lookup above find it again after recreation.
        if (!restored) {
            ((DialogFragment) fragment).show(getSupportFragmentManager(), DIALOG_TAG);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (callback != null) {
            callback.onActivityRestart(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (callback != null) {
            callback.onActivityStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (callback != null) {
            callback.onActivityResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (callback != null) {
            callback.onActivityPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (callback != null) {
            callback.onActivityStop(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null) {
            callback.onActivityDestroy(this);
        }
    }
}
