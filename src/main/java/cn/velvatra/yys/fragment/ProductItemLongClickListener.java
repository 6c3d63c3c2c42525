/*
 * On a long press in MyProductListFragment, shows ProductEditDialog for the chosen row. An upload
 * in progress or pending is passed as a ProductModel with its uploading flag; a finished recording
 * is passed as a ProductItem.
 */
package cn.velvatra.yys.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import cn.velvatra.yys.R;
import cn.velvatra.yys.dialog.ProductEditDialog;
import cn.velvatra.yys.model.ProductModel;

class ProductItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyProductListFragment owner;

    ProductItemLongClickListener(MyProductListFragment myProductListFragment) {
        owner = myProductListFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ProductEditDialog dialog = new ProductEditDialog();
        if (owner.adapter.isUploading(position) || owner.adapter.isPendingUpload(position)) {
            // The cast assumes that uploading and pending rows hold ProductModel instances.
            dialog.product = (ProductModel) owner.adapter.getProductItem(position);
            dialog.uploading = owner.adapter.isUploading(position);
        } else {
            dialog.item = owner.adapter.getProductItem(position);
        }
        // The child fragment manager ties the dialog to this fragment, and the slide-down
        // animations apply to its show transaction.
        FragmentTransaction ft = owner.getChildFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_down_in, R.anim.slide_down_out);
        dialog.show(ft, "sss");

        // Returning true consumes the long press, so the ordinary item click does not also fire.
        return true;
    }
}
