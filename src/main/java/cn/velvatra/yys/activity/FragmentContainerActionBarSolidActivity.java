package cn.velvatra.yys.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import cn.velvatra.framework.activity.SwipeBackActivity;
import cn.velvatra.framework.fragment.BaseFragment;
import cn.velvatra.yys.R;

/**
 * Hosts the fragment class given in the extra "key.fragmentClass" under a solid action bar. The
 * intent's extras become the fragment's arguments and stay readable through getIntent(). The
 * BaseFragment hooks are called with this activity: configureActionBar before setContentView,
 * readIntent, the fragment is added, setupActionBar and onActionBarShown; onActionBarHidden after
 * onDestroy. Back and the bar's home button go to onActionBarBackPressed first.
 */
public class FragmentContainerActionBarSolidActivity extends SwipeBackActivity {

    private static final String FRAGMENT_TAG = "container.fragment";

    /** The hosted fragment when it is a BaseFragment, else null. */
    private BaseFragment baseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> fragmentClass = (Class<?>) getIntent().getSerializableExtra("key.fragmentClass");
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        boolean restored = fragment != null;
        if (fragment == null) {
            if (fragmentClass == null) {
                finish();
                return;
            }
            fragment = Fragment.instantiate(this, fragmentClass.getName(), getIntent().getExtras());
        }
        baseFragment = fragment instanceof BaseFragment ? (BaseFragment) fragment : null;

        if (baseFragment != null) {
            baseFragment.configureActionBar(this);
        }
        configureWindow();
        setContentView(R.layout.activity_fragment_container);
        if (baseFragment != null) {
            baseFragment.readIntent(this);
        }
        if (!restored) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, FRAGMENT_TAG).commitNow();
        }
        if (baseFragment != null) {
            baseFragment.setupActionBar(this);
            baseFragment.onActionBarShown(this);
        }
    }

    /** Window features requested before setContentView; the solid bar needs none. */
    protected void configureWindow() {
    }

    @Override
    public void onBackPressed() {
        if (baseFragment != null && baseFragment.onActionBarBackPressed(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (baseFragment == null || !baseFragment.onActionBarBackPressed(this)) {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (baseFragment != null) {
            baseFragment.onActionBarHidden(this);
        }
    }
}
