/*
 * Shows account income records as a paged list. onCreateView wires the list, an adapter over the
 * items list, a loading footer and a LoadMoreScrollListener, then calls refresh. The scroll
 * listener calls onPageLoad with a page number, and that sends a list request whose results
 * AccountIncomeCallback appends to items. Page views are reported to the analytics agent between
 * onResume and onPause.
 */
package cn.velvatra.yys.fragment.mine;

import android.os.Bundle;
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
import cn.velvatra.yys.adapter.AccountInOutAdapter;
import cn.velvatra.yys.model.AccountInOutModel;
import cn.velvatra.yys.parser.ListParser;
import cn.velvatra.yys.parser.ListResult;

import java.util.ArrayList;

import com.umeng.analytics.MobclickAgent;

public class AccountIncomeFragment extends BaseFragment implements LoadMoreScrollListener.LoadMoreCallback {
	ListView listView;
	AccountInOutAdapter adapter;
	ArrayList<AccountInOutModel> items;
	LoadingFooter footer;
	LoadMoreScrollListener pageLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_frame_listview_layout, null);
		listView = (ListView) view.findViewById(R.id.listView);
		items = new ArrayList<>();
		// The adapter wraps the same items list that the callback appends to, so
		// notifyDataSetChanged is enough to show new pages.
		adapter = new AccountInOutAdapter(getActivity(), items);

		footer = new LoadingFooter(getActivity());
		// The footer is added before setAdapter, which older ListView versions require for footer
		// views.
		listView.addFooterView(footer.getView());
		pageLoader = new LoadMoreScrollListener(this, footer);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(pageLoader);
		listView.setOnItemClickListener(new AccountIncomeItemClickListener(this));

		// Loading starts only after the list, adapter and footer are wired, since the callback
		// writes into all of them.
		pageLoader.refresh();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MineAccountIncomeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineAccountIncomeFragment");
	}

	/**
	 * Needed by LoadMoreCallback; a page request needs no extra work here.
	 */
	@Override
	public void onPageRequested() {

	}

	@Override
	public void onScrolled() {

	}

	/**
	 * Built once with the fragment, so every page request reports to the same callback object.
	 */
	private HttpRequest.Callback<ListResult<AccountInOutModel>> callback = new AccountIncomeCallback(this);

	//获取收入列表数据
	@Override
	public void onPageLoad(int page) {
		//用户账户分页获取
		new HttpListRequest<>(String.format("http://api.example/orders/income?p=%s&pagenum=8", page), ListParser.class, AccountInOutModel.class, callback).execute();
	}


}
