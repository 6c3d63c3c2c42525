/*
 * Shows a paged list of notices. onCreateView builds the list over a fresh notices list and adds a
 * loading footer. It wires a LoadMoreScrollListener that is given this fragment and the footer,
 * then calls refresh to start loading. Each onPageLoad call sends one list request for that page
 * index, and the responses go to noticeRequestCallback.
 */
package cn.velvatra.yys.fragment.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.velvatra.framework.fragment.BaseFragment;
import cn.velvatra.framework.http.HttpListRequest;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.util.LoadMoreScrollListener;
import cn.velvatra.framework.view.LoadingFooter;
import cn.velvatra.yys.R;
import cn.velvatra.yys.adapter.NoticeAdapter;
import cn.velvatra.yys.main.ProductUrls;
import cn.velvatra.yys.model.NoticeModel;
import cn.velvatra.yys.parser.ListParser;
import cn.velvatra.yys.parser.ListResult;

import java.util.ArrayList;

import com.umeng.analytics.MobclickAgent;

/**
 * 消息
 */
public class NoticeFragment extends BaseFragment {
	/** 列表 */
	ListView listView;
	/** 消息列表 */
	ArrayList<NoticeModel> notices;
	/** 消息列表数据 */
	NoticeAdapter adapter;
	/** 底部加载试图 */
	LoadingFooter footer;
	/** 监听滑动 */
	LoadMoreScrollListener endlessScrollListener;
	/** 消息列表返回 */
	private HttpRequest.Callback<ListResult<NoticeModel>> noticeRequestCallback = new NoticeListCallback(this);

	@Override
	public void setupActionBar(FragmentActivity activity) {
		super.setupActionBar(activity);
		actionBarHelper.setTitle("消息", activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_frame_listview_layout,
				null);
		listView = (ListView) contentView.findViewById(R.id.listView);
		notices = new ArrayList<NoticeModel>();
		adapter = new NoticeAdapter(getActivity(), notices);
		footer = new LoadingFooter(getActivity());
		// The footer is added before setAdapter, which older Android ListView versions require.
		listView.addFooterView(footer.getView());
		endlessScrollListener = new LoadMoreScrollListener(this, footer);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(endlessScrollListener);
		listView.setOnItemClickListener(new NoticeItemClickListener(this));
		// Called last, after the adapter, footer, scroll and item listeners are all attached.
		endlessScrollListener.refresh();
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NoticeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NoticeFragment");
	}

	@Override
	public void onPageLoad(int pageIndex) {
		// The request runs through its own execute call, unlike uploadAvatar in
		// MineInfoSettingFragment, which uses HttpRequestQueue.
		new HttpListRequest<NoticeModel>(
				ProductUrls.Notice.getListUrl(pageIndex), ListParser.class, NoticeModel.class,
				noticeRequestCallback).execute();
	}

	/**
	 * This hook and onScrolled are left empty, so nothing happens beyond what the scroll listener
	 * itself does.
	 */
	@Override
	public void onPageRequested() {
	}

	@Override
	public void onScrolled() {
	}
}
