/*
 * Opens a category's list screen when its image is tapped, by starting a container activity whose
 * extras name the fragment to host, the list URL and the title; the adapter that made the listener
 * supplies the context.
 */
package cn.velvatra.yys.adapter;

import android.content.Intent;
import android.view.View;

import cn.velvatra.yys.activity.FragmentContainerActionBarSolidActivity;
import cn.velvatra.yys.fragment.CategoryListFragment;
import cn.velvatra.yys.model.CategoryItem;

class CategoryClickListener implements View.OnClickListener {
    final HomeRecommendAdapter adapter;
    private final CategoryItem category;

    CategoryClickListener(HomeRecommendAdapter adapter, CategoryItem category) {
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, FragmentContainerActionBarSolidActivity.class);
        intent.putExtra("key.fragmentClass", CategoryListFragment.class);
        // The query keeps a literal %s after p=, and the text is passed on without formatting
        // here.
        intent.putExtra("key.url", category.url + "?pagenum=8&p=%s");
        intent.putExtra("key.title", category.name);

        adapter.context.startActivity(intent);
    }
}
