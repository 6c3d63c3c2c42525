/*
 * Handles clicks on all four buttons of ProductEditDialog and dismisses the dialog after any of
 * them. A non-null dialog.product means a local product; otherwise dialog.item, a published one,
 * is used. Upload toggles: it cancels a running upload, or starts one and stops the player. Delete
 * removes the local product, or else the published item. Edit opens ProductEditFragment in a
 * container activity. For a local product only its cid is passed; for a published item its id and
 * its fields are passed to prefill the form, with key.IsEdit set to true.
 */
package cn.velvatra.yys.dialog;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import cn.velvatra.yys.R;
import cn.velvatra.yys.activity.FragmentContainerActionBarSolidActivity;
import cn.velvatra.yys.fragment.ProductEditFragment;
import cn.velvatra.yys.manager.PlayerManager;
import cn.velvatra.yys.manager.ProductManager;

class ProductEditClickListener implements View.OnClickListener {

	private final ProductEditDialog dialog;

	ProductEditClickListener(ProductEditDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upload_button: {
			// Without a local product nothing happens; ProductEditDialog hides this button in that
			// case anyway.
			if (dialog.product != null) {
				if (dialog.uploading) {
					ProductManager.getInstance().cancelUpload(dialog.product);
				} else {
					ProductManager.getInstance().startUpload(dialog.product,
							false);
					PlayerManager.getInstance().stop();
				}
			}
		}
			break;
		case R.id.delete_button: {
			if (dialog.product != null) {
				ProductManager.getInstance().deleteProduct(dialog.product);
			}else{
				// Reached when no local product is set, so item must be non-null.
				ProductManager.getInstance().deletePublishedProduct(dialog.item);
			}
			break;
		}
		case R.id.edit_button: {
			Intent intent = new Intent(dialog.getActivity(),
					FragmentContainerActionBarSolidActivity.class);
			intent.putExtra(
					"key.fragmentClass",
					ProductEditFragment.class);
			if (dialog.product != null) {
				intent.putExtra("key.ModelID",
						dialog.product.getCid() + "");
			} else {
				Log.e("xx", "ss");
				intent.putExtra("key.ModelID",
						dialog.item.id + "");
				intent.putExtra("key.IsEdit", true);
				intent.putExtra("key.Title", dialog.item.title);
				intent.putExtra("key.IsCharge", dialog.item.isCharge());
				Log.e("xx","isCharege"+dialog.item.isCharge());
				// Category is optional; key.CategoryId is left out when it is null.
				if (dialog.item.category != null){
				intent.putExtra("key.CategoryId", dialog.item.category.id);
				Log.e("xx","tagsString"+dialog.item.category.id);}
				intent.putExtra("key.CoverURL", dialog.item.coverUrl);
				intent.putExtra("key.TagsString", dialog.item.tagsString);
				Log.e("xx","tagsString"+dialog.item.tagsString);
			}
			dialog.startActivity(intent);
			break;
		}
		case R.id.cancel_button:
			break;
		}
		// Every case ends here, including cancel and any unknown view id.
		dialog.dismiss();
	}
}
