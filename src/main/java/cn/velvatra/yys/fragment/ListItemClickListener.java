/*
 * Routes taps on the recommend list to a detail screen chosen by the adapter's view type for that
 * row. It opens the personal page by uid for user rows and the audio detail by product id for rank
 * rows. Both open inside the translucent fragment container activity, and the fragment class
 * travels as an extra.
 */
package cn.velvatra.yys.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.velvatra.yys.activity.FragmentContainerActionBarTranslucentActivity;
import cn.velvatra.yys.adapter.HomeRecommendAdapter;
import cn.velvatra.yys.model.RankItem;
import cn.velvatra.yys.model.UserItem;

/*
 * 响应ListView点击事件，转到相应的详细页面
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
	final RecommendFragment fragment;

	ListItemClickListener(RecommendFragment f) {
		fragment = f;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) { // 转到用户详细信息，或音频详细信息
		// User rows open the user's personal page by uid, rank rows open the audio detail by
		// product id, and every other type ignores the click.
		switch (fragment.timelineAdapter.getItemViewType(position)) {
		case HomeRecommendAdapter.VIEW_TYPE_USER: // 用户
			// getUser and getRank take the same list position that chose the view type.
			UserItem user = fragment.timelineAdapter.getUser(position);
			Intent intent = new Intent(fragment.getActivity(),
					FragmentContainerActionBarTranslucentActivity.class);
			intent.putExtra("key.fragmentClass", PersonalInfoFragment.class);
			intent.putExtra("key.uid", user.uid);
			fragment.startActivity(intent);
			break;
		case HomeRecommendAdapter.VIEW_TYPE_RANK: // 排行
			RankItem rankItem = fragment.timelineAdapter.getRank(position);
			Intent audioIntent = new Intent(fragment.getActivity(),
					FragmentContainerActionBarTranslucentActivity.class);
			audioIntent.putExtra("key.fragmentClass", AudioDetailFragment.class);
			audioIntent.putExtra("key.Id", rankItem.productid);
			fragment.startActivity(audioIntent);
			break;
		default:
			break;
		}
	}
}
