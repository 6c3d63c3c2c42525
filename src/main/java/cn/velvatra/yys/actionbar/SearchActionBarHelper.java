package cn.velvatra.yys.actionbar;

import cn.velvatra.framework.util.ActionBarHelper;

/**
 * The search screen's action bar: SearchFragment puts the ab_search layout (search field, cancel
 * and clear buttons) in it as the custom view, which replaces the title, and finds its views here.
 */
public class SearchActionBarHelper extends ActionBarHelper {
}
