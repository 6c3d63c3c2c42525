package cn.velvatra.framework.util;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sets the title, navigation icon and custom view of an activity's platform action bar.
 * Every call does nothing when the activity has no action bar.
 */
public class ActionBarHelper {

    private View customView;

    public void setTitle(String title, FragmentActivity activity) {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setTitle(title);
        }
    }

    public void setNavigationIcon(int drawableRes, FragmentActivity activity) {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeAsUpIndicator(drawableRes);
        }
    }

    /**
     * Replaces the title with the layout, stretched over the bar; findView looks inside it.
     */
    public void setCustomView(int layoutRes, FragmentActivity activity) {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            customView = LayoutInflater.from(bar.getThemedContext()).inflate(layoutRes, null);
            bar.setDisplayShowTitleEnabled(false);
            bar.setDisplayShowCustomEnabled(true);
            bar.setCustomView(customView, new android.app.ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public View findView(int id) {
        return customView == null ? null : customView.findViewById(id);
    }
}
