/*
 * Builds the hot-word chips in SearchFragment. For each SearchBean in a reply it adds a centred,
 * gray-framed TextView to the flow layout. Each chip is tagged with its bean and wired to the
 * fragment's shared hot-word click listener. A null reply or a failure adds nothing.
 */
package cn.velvatra.yys.fragment;

import android.view.Gravity;
import android.widget.TextView;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.http.HttpRequest.Callback;
import cn.velvatra.framework.util.DensityUtil;
import cn.velvatra.yys.R;
import cn.velvatra.yys.main.YYSApplication;
import cn.velvatra.yys.model.SearchBean;
import cn.velvatra.yys.parser.ListResult;

class HotWordsCallback implements
		Callback<ListResult<SearchBean>> {
	final SearchFragment owner;

	HotWordsCallback(SearchFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(
			HttpRequest<ListResult<SearchBean>> request,
			ListResult<SearchBean> result) {
		if (result == null) {
			return;
		}
		for (SearchBean item : result.getItems()) {
			TextView textView = new TextView(owner.getHostActivity());
			textView.setText(item.title);
			// 6 dp of padding on each side, converted to pixels for this screen's density.
			int padding = DensityUtil.dpToPx(6);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(YYSApplication.getInstance()
					.getResources()
					.getColor(R.color.umiwi_gray_3));
			textView.setBackgroundDrawable(YYSApplication
					.getInstance().getResources()
					.getDrawable(
							R.drawable.rectangle_gray_frame));
			textView.setPadding(padding, padding, padding,
					padding);
			textView.setOnClickListener(owner.hotWordClickListener);
			org.apmem.tools.layouts.FlowLayout.LayoutParams spacing = new org.apmem.tools.layouts.FlowLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			// 15 dp right and 14 dp bottom margins keep chips apart both along a row and between
			// wrapped rows.
			spacing.setMargins(0, 0, DensityUtil.dpToPx(15), DensityUtil.dpToPx(14));
			owner.hotWordsFlowLayout.addView(textView, spacing);
			// HotWordClickListener casts this tag back to SearchBean, so every chip has to carry
			// its bean.
			textView.setTag(item);
		}
	}

	@Override
	public void onFailure(
			HttpRequest<ListResult<SearchBean>> request,
			int statusCode, String strResult) {

	}
}
