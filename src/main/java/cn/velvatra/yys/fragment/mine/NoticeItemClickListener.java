/*
 * Opens the audio detail screen for a tapped notice, passing the notice's content id and cover
 * image to a translucent container activity with an overflow menu.
 */
package cn.velvatra.yys.fragment.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.velvatra.framework.util.ListItemUtil;
import cn.velvatra.yys.activity.FragmentContainerActionBarTranslucentActivity;
import cn.velvatra.yys.fragment.AudioDetailFragment;
import cn.velvatra.yys.model.NoticeModel;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {
	final NoticeFragment fragment;

	NoticeItemClickListener(NoticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListItemUtil turns the list position into an index into notices. With no notices the
		// item is null and no lookup is made, and isValidItem then decides whether anything opens.
		final NoticeModel notice = fragment.notices.isEmpty() ? null : fragment.notices.get(ListItemUtil.getDataPosition(position,fragment.listView));
		
		if(ListItemUtil.isValidItem(notice,position,fragment.listView,fragment.notices)){
			Intent intent=new Intent(fragment.getActivity(),FragmentContainerActionBarTranslucentActivity.class);
			intent.putExtra("key.fragmentClass",AudioDetailFragment.class);
			intent.putExtra("key.overflowmenu",true);
			intent.putExtra("key.Id", notice.getContentId());						
			intent.putExtra("key.coverUrl",notice.getContentImage());	
			fragment.startActivity(intent);
		}
		

	}
}
