package cn.velvatra.yys.fragment;

import android.content.Intent;
import android.view.View;

import cn.velvatra.yys.activity.FragmentContainerActionBarSolidActivity;
import cn.velvatra.yys.model.CategoryItem;

/**
 * Opens CategoryListFragment for the CategoryItem stored in the clicked view's tag.
 */
class CategoryClickListener implements android.view.View.OnClickListener {
    final RecommendFragment fragment;

    CategoryClickListener(RecommendFragment recommendfragment) {
        fragment = recommendfragment;
    }

    @Override
    public void onClick(View view)
    {
        // The tag must be a CategoryItem. Anything else throws a ClassCastException.
        CategoryItem categoryitem = (CategoryItem)view.getTag();
        Intent intent = new Intent(fragment.getActivity(), FragmentContainerActionBarSolidActivity.class);
        intent.putExtra("key.fragmentClass", CategoryListFragment.class);
        // "%s" is passed literally. Appending "?" assumes categoryitem.url has no query string of
        // its own.
        intent.putExtra("key.url", (new StringBuilder()).append(categoryitem.url).append("?pagenum=8&p=%s").toString());
        intent.putExtra("key.title", categoryitem.name);
        fragment.startActivity(intent);
    }
}
