/*
 * Shows a paged likes list for one product, with its title in the action bar. readIntent takes the
 * product id from the launching intent. onCreateView wires the list, adapter, footer and
 * LoadMoreScrollListener, then calls refresh. Each onPageLoad sends a request carrying that
 * product id and a status of 1, and LikeListCallback appends the results to items. Taps open the
 * tapped entry's personal page through LikeItemClickListener. Page views are reported to the
 * analytics agent between onResume and onPause.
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
import cn.velvatra.yys.adapter.FollowAdapter;
import cn.velvatra.yys.main.ProductUrls;
import cn.velvatra.yys.model.FollowModel;
import cn.velvatra.yys.parser.ListParser;
import cn.velvatra.yys.parser.ListResult;

import java.util.ArrayList;

import com.umeng.analytics.MobclickAgent;

/**
 * 显示：赞的列表
 */
public class LikePersonalFragment extends BaseFragment {

	@Override
	public void setupActionBar(FragmentActivity activity) {
		super.setupActionBar(activity);
		actionBarHelper.setTitle("赞",activity);
	}

	ListView listView;
	FollowAdapter adapter;
	ArrayList<FollowModel> items;
	LoadingFooter footer;
    LoadMoreScrollListener pageLoader;
	private String uid;//点进的人的uid
	/**
	 * Set by readIntent from the key.productid extra, and null when that extra is absent.
	 */
	private String productId;//商品ID

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_frame_listview_layout, null);
		listView = (ListView) view.findViewById(R.id.listView);

		items = new ArrayList<>();
		// The adapter wraps the same items list that the callback appends to, so
		// notifyDataSetChanged is enough for later pages.
		adapter = new FollowAdapter(getActivity(), items);

		footer = new LoadingFooter(getActivity());
		// The footer is added before setAdapter, which older ListView versions require for footer
		// views.
		listView.addFooterView(footer.getView());
        pageLoader = new LoadMoreScrollListener(this, footer);
		listView.setAdapter(adapter);
        listView.setOnScrollListener(pageLoader);
		listView.setOnItemClickListener(new LikeItemClickListener(this));

		// The first load starts only after the list, adapter and footer are wired, since the
		// callback writes into them.
		pageLoader.refresh();
		return view;
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LikePersionalFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LikePersionalFragment");
	}

	@Override
	public void readIntent(FragmentActivity activity) {
		super.readIntent(activity);
		uid = activity.getIntent().getStringExtra("key.uid");
		productId = activity.getIntent().getStringExtra("key.productid");
	}

	/**
	 * One callback instance serves every page request of this fragment.
	 */
	private HttpRequest.Callback<ListResult<FollowModel>> callback = new LikeListCallback(this);


	@Override
	public void onPageLoad(int page) {
		super.onPageLoad(page);
		// The URL comes from ProductUrls.LikeUrls for the requested page, and the product filter
		// is added as parameters before execute.
		HttpListRequest<ListResult<FollowModel>> request = new HttpListRequest<>(ProductUrls.LikeUrls.getUrl(page), ListParser.class, FollowModel.class, callback);
		request.addParam("productid", productId);
		request.addParam("status", "1");
		request.execute();
	}


}
