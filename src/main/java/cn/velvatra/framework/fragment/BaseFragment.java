package cn.velvatra.framework.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import cn.velvatra.framework.util.ActionBarHelper;
import cn.velvatra.framework.util.LoadMoreScrollListener;

/**
 * A screen hosted by FragmentContainerActionBarSolidActivity / ...TranslucentActivity. The
 * container calls, in this order: configureActionBar (before its setContentView), readIntent,
 * then adds the fragment and calls setupActionBar and onActionBarShown; onActionBarHidden when
 * it is destroyed; onActionBarBackPressed on back and on the bar's home button. Subclasses
 * override a hook and call super.
 */
public class BaseFragment extends Fragment implements LoadMoreScrollListener.LoadMoreCallback {

    /** Menu item id of the right-hand action-bar button; its group is not Menu.NONE (the overflow items). */
    private static final int RIGHT_BUTTON_ID = 0x0f0f0001;
    private static final int RIGHT_BUTTON_GROUP = 1;

    protected ActionBarHelper actionBarHelper = new ActionBarHelper();
    private FragmentActivity hostActivity;
    private String rightText;

    public ActionBarHelper getActionBarHelper() {
        return actionBarHelper;
    }

    /** The container activity: the attached one, or the one the hooks were last called with. */
    public FragmentActivity getHostActivity() {
        FragmentActivity activity = getActivity();
        return activity != null ? activity : hostActivity;
    }

    /** Before the host's setContentView: window features. */
    public void configureActionBar(FragmentActivity activity) {
        hostActivity = activity;
    }

    /** Intent extras, before the fragment is added. */
    public void readIntent(FragmentActivity activity) {
        hostActivity = activity;
    }

    /** After the fragment is added: title, icons, right button. Shows the back arrow. */
    public void setupActionBar(FragmentActivity activity) {
        hostActivity = activity;
        if (activity.getActionBar() != null) {
            activity.getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void onActionBarShown(FragmentActivity activity) {
    }

    public void onActionBarHidden(FragmentActivity activity) {
    }

    /** @return true when the fragment consumed the back press */
    public boolean onActionBarBackPressed(FragmentActivity activity) {
        return false;
    }

    /** Shows a text button at the right of the action bar; a click calls onRightButtonClick. */
    public void setRightText(String text) {
        rightText = text;
        setHasOptionsMenu(true);
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /** Calls onReset. */
    protected void onRightButtonClick() {
        onReset();
    }

    protected void onReset() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (rightText != null) {
            menu.add(RIGHT_BUTTON_GROUP, RIGHT_BUTTON_ID, Menu.NONE, rightText)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == RIGHT_BUTTON_ID) {
            onRightButtonClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageLoad(int page) {
    }

    @Override
    public void onPageRequested() {
    }

    @Override
    public void onScrolled() {
    }
}
