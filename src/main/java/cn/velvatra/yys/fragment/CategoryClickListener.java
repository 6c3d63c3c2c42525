/*
 * Opens the list screen for one category. The clicked view's CategoryItem tag supplies the url and
 * the title, which go to a container activity told to host CategoryListFragment.
 */
package cn.velvatra.yys.fragment;

import android.content.Intent;
import android.view.View;

import cn.velvatra.yys.activity.FragmentContainerActionBarSolidActivity;
import cn.velvatra.yys.model.CategoryItem;

class CategoryClickListener implements View.OnClickListener {
    final RecommendFragment fragment;

    CategoryClickListener(RecommendFragment recommendFragment) {
        fragment = recommendFragment;
    }

    @Override
    public void onClick(View view)
    {
        // Views given this listener need a CategoryItem tag. Any other type fails the cast, and a
        // null tag fails when url is read.
        CategoryItem categoryItem = (CategoryItem)view.getTag();
        Intent intent = new Intent(fragment.getActivity(), FragmentContainerActionBarSolidActivity.class);
        intent.putExtra("key.fragmentClass", CategoryListFragment.class);
        // "%s" is passed literally. Appending "?" assumes categoryItem.url has no query string of
        // its own.
        intent.putExtra("key.url", categoryItem.url + "?pagenum=8&p=%s");
        intent.putExtra("key.title", categoryItem.name);
        fragment.startActivity(intent);
    }
}
