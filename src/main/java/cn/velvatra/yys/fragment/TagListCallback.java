/*
 * Builds one clickable tag view for each TagItem returned by the tag list request and appends it
 * to ProductEditFragment's tag container. Each view copies its padding from the fragment's
 * tagTemplate, shares the fragment's tagClickListener, and gets a 4 dp margin on every side. A
 * null result shows a generic error toast, and a failed request does nothing.
 */
package cn.velvatra.yys.fragment;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.util.DensityUtil;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.yys.R;
import cn.velvatra.yys.main.YYSApplication;
import cn.velvatra.yys.model.TagItem;
import cn.velvatra.yys.parser.ListResult;

class TagListCallback implements HttpRequest.Callback<ListResult<TagItem>>{
	final ProductEditFragment owner;
	TagListCallback(ProductEditFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSuccess(HttpRequest<ListResult<TagItem>> request,
			ListResult<TagItem> result) {
		if (result != null) {
			for (TagItem item : result.getItems()) {
				// The fragment can be detached while the request runs. With no activity there is
				// no context for new views, so the remaining items are skipped.
				if (owner.getActivity() == null) {
					break;
				}
				final TextView textView = new TextView(owner.getActivity());
				textView.setText(item.name);
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(YYSApplication.getInstance()
						.getResources().getColor(R.color.yys_gray_a));
				textView.setBackgroundDrawable(YYSApplication.getInstance()
						.getResources().getDrawable(
						R.drawable.rectangle_gray_frame));
				textView.setOnClickListener(owner.tagClickListener);
				textView.setClickable(true);
				textView.setPadding(
						owner.tagTemplate.getPaddingLeft(),
						owner.tagTemplate.getPaddingTop(),
						owner.tagTemplate.getPaddingRight(),
						owner.tagTemplate.getPaddingBottom());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// The margin is converted from dp so the gap between tags keeps the same physical
				// size at any screen density.
				int margin = DensityUtil.dpToPx(4);
				params.setMargins(margin, margin, margin, margin);
				owner.tagContainer.addView(textView, params);
			}
		} else {
			ToastUtil.show(AppContextHolder.getContext(), "未知错误");
		}
	}

	@Override
	public void onFailure(HttpRequest<ListResult<TagItem>> request, int code,
			String message) {
		
	}
}
