package cn.velvatra.yys.activity;

import android.view.Menu;
import android.view.Window;

/**
 * The container with the action bar laid over the content (theme AppTheme.ActionBarOverlay).
 * The fragments' overflow items (menu group Menu.NONE) show only when the extra
 * "key.overflowmenu" is true; the right-hand button always shows.
 */
public class FragmentContainerActionBarTranslucentActivity extends FragmentContainerActionBarSolidActivity {

    @Override
    protected void configureWindow() {
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.setGroupVisible(Menu.NONE, getIntent().getBooleanExtra("key.overflowmenu", false));
        return super.onPrepareOptionsMenu(menu);
    }
}
