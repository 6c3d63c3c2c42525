/*
 * Reads the TimeLineItem stored as the clicked view's tag and opens the audio detail for its
 * product id with the overflow menu flag set.
 */
package cn.velvatra.yys.fragment;

import android.content.Intent;
import android.view.View;

import cn.velvatra.yys.activity.FragmentContainerActionBarTranslucentActivity;
import cn.velvatra.yys.model.TimeLineItem;

/*
 * 单击产品，转到其详细页面
 */
class ProductClickListener implements View.OnClickListener {
	final RecommendFragment fragment;

	ProductClickListener(RecommendFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		// The tag must be a TimeLineItem with a non-null product, or the cast or the id lookup
		// throws.
		TimeLineItem item = (TimeLineItem) v.getTag();
		Intent in = new Intent(fragment.getActivity(),
				FragmentContainerActionBarTranslucentActivity.class);
		in.putExtra("key.fragmentClass", AudioDetailFragment.class);
		in.putExtra("key.overflowmenu", true);
		in.putExtra("key.Id", item.product.id);
		fragment.startActivity(in);
	}
}
