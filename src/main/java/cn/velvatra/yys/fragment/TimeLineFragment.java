/*
 * Shows the home time line as a paged list with pull to refresh. onCreateView wires up the list,
 * the loading footer and a LoadMoreScrollListener built with this fragment, then starts the first
 * load. onPageLoad sends an HttpListRequest whose result reaches TimeLineCallback. The refresh,
 * item click, retry and user event helpers all work on the fragment's package-private list,
 * adapter and listener fields. The player listener and the user event listener registered in
 * onCreateView are removed in onDestroyView.
 */
package cn.velvatra.yys.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.fragment.BaseFragment;
import cn.velvatra.framework.http.HttpListRequest;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.framework.util.LoadMoreScrollListener;
import cn.velvatra.framework.view.LoadingFooter;
import cn.velvatra.yys.R;
import cn.velvatra.yys.adapter.TimeLineAdapter;
import cn.velvatra.yys.main.ProductUrls;
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.model.TimeLineItem;
import cn.velvatra.yys.parser.ListParser;
import cn.velvatra.yys.parser.ListResult;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 类描述：首页时间线列表
 *
 */
public class TimeLineFragment extends BaseFragment {

	/**
	 * When true, the followed-users time line URL is used; when false, the general time line URL
	 * is used. An intent "key.url" extra overrides both.
	 */
	public boolean followingOnly = true;

	public boolean autoLoad;
	ListView listView;
	SwipeRefreshLayout refreshLayout;
	LoadingFooter footer;
	/**
	 * This list is shared with the helpers: the callback appends each page to it, and pull to
	 * refresh, login and logout clear it.
	 */
	ArrayList<TimeLineItem> items;
	TimeLineAdapter adapter;// 适配器
	LoadMoreScrollListener loadMoreListener;

	private HttpRequest.Callback<ListResult<TimeLineItem>> listCallback = new TimeLineCallback(
			this);
	private AdapterView.OnItemClickListener itemClickListener = new TimeLineItemClickListener(
			this);
	private SwipeRefreshLayout.OnRefreshListener refreshListener = new TimeLineRefreshListener(
			this);
	private EventManager.Listener<UserEvent, UserModel> userEventListener = new TimeLineUserEventListener(
			this);

	@Override
	public void setupActionBar(FragmentActivity activity) {
		super.setupActionBar(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_frame_swiperefresh_listview_layout, null);

		listView = (ListView) view.findViewById(R.id.listView);
		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.pull_to_refresh_layout);
		refreshLayout.setOnRefreshListener(refreshListener);
		int color = getResources().getColor(R.color.yys_green);
		// The spinner cycles through green twice, then yellow, then white.
		refreshLayout.setColorSchemeColors(color, color, Color.YELLOW, Color.WHITE);

		items = new ArrayList<TimeLineItem>();
		adapter = new TimeLineAdapter(getActivity(), items);

		footer = new LoadingFooter(getActivity());
		// The footer is added before setAdapter, because ListView on older Android versions
		// requires that order for footer views.
		listView.addFooterView(footer.getView());
		loadMoreListener = new LoadMoreScrollListener(this, footer);


		listView.setAdapter(adapter);
		listView.setOnScrollListener(loadMoreListener);
		listView.setOnItemClickListener(itemClickListener);
		adapter.registerPlayerListener();
		
		// The initial load starts only after the adapter, the scroll listener and the click
		// listener are all attached to the list.
		loadMoreListener.refresh();
		UserManager.getInstance().addListener(userEventListener);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart and onPageEnd must pass the same page name for the analytics session to pair
		// up.
		MobclickAgent.onPageStart("HomeTimeLineFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomeTimeLineFragment");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		adapter.unregisterPlayerListener();
		UserManager.getInstance().removeListener(userEventListener);
	}

	@Override
	public void onPageLoad(int page) {
		String url;
		if (followingOnly) {
			url = ProductUrls.ApiUrls.getFollowTimeLineUrl(page);
		} else {
			url = ProductUrls.ApiUrls.getTimeLineUrl(page);
		}
		// The extra is read again for every page. A caller-supplied URL therefore replaces the
		// computed one each time, and the page number is not applied to it.
		if (getActivity().getIntent().getStringExtra("key.url") != null) {
			url = getActivity().getIntent().getStringExtra("key.url");
		}
		new HttpListRequest<>(url, ListParser.class,
				TimeLineItem.class, listCallback).execute();
	}

	@Override
	public void onPageRequested() {
	}

	@Override
	public void onScrolled() {

	}

}
