/*
 * Opens the detail screen for a finished recording when its row is tapped in
 * MyProductListFragment. Rows that are uploading or waiting to upload do nothing, because they
 * have no server id yet to pass on.
 */
package cn.velvatra.yys.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.velvatra.yys.activity.FragmentContainerActionBarTranslucentActivity;
import cn.velvatra.yys.model.ProductItem;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
    final MyProductListFragment owner;

    ProductItemClickListener(MyProductListFragment myProductListFragment) {
        owner = myProductListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!owner.adapter.isUploading(position) && !owner.adapter.isPendingUpload(position)) {
            // The translucent container hosts AudioDetailFragment. The overflow menu flag, the id
            // and the cover URL are handed over as extras.
            Intent intent = new Intent(owner.getActivity(), FragmentContainerActionBarTranslucentActivity.class);
            ProductItem item = owner.adapter.getProductItem(position);
            intent.putExtra("key.fragmentClass", AudioDetailFragment.class);
            intent.putExtra("key.overflowmenu", true);
            intent.putExtra("key.Id", item.id);
            intent.putExtra("key.coverUrl", item.coverUrl);
            owner.startActivity(intent);
        }
    }
}
