/*
 * Pages a user's follows or fans into a ListView. onCreateView resolves the user id and wires the
 * shared adapter, footer and LoadMoreScrollListener, then refresh starts the first load.
 * onPageLoad sends each page request to FollowListCallback, which works on these package fields.
 * The fans flag, fixed at construction, picks both the title and the endpoint path.
 */
package cn.velvatra.yys.fragment.mine;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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
import cn.velvatra.yys.manager.UserManager;
import cn.velvatra.yys.model.FollowModel;
import cn.velvatra.yys.parser.ListParser;
import cn.velvatra.yys.parser.ListResult;

import java.util.ArrayList;

/**
 * A user's follows list, or with fans set his fans list. The user is the extra "key.uid", or the
 * signed-in user when it is absent. FollowsFragment and FansFragment pick the mode.
 */
public class FollowFragment extends BaseFragment {
	ListView listView;
	/**
	 * The same list instance is handed to the adapter.
	 */
	ArrayList<FollowModel> items;
	FollowAdapter adapter;
	LoadingFooter footer;
	LoadMoreScrollListener pageLoader;
	private String uid;
	/**
	 * Set only by the constructors: FollowsFragment uses the no-argument one for follows, and
	 * FansFragment passes true.
	 */
	private final boolean fans;

	private HttpRequest.Callback<ListResult<FollowModel>> callback = new FollowListCallback(this);

	public FollowFragment() {
		this(false);
	}

	protected FollowFragment(boolean fans) {
		this.fans = fans;
	}

	@Override
	public void setupActionBar(FragmentActivity activity) {
		super.setupActionBar(activity);
		actionBarHelper.setTitle(fans ? "粉丝" : "关注", activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read from the host activity's intent, not the fragment arguments; a missing or empty
		// extra falls back to the signed-in user.
		uid = getActivity().getIntent().getStringExtra("key.uid");
		if (TextUtils.isEmpty(uid)) {
			uid = UserManager.getInstance().getUser().getUid();
		}
		View view = inflater.inflate(R.layout.fragment_frame_listview_layout, null);
		listView = (ListView) view.findViewById(R.id.listView);
		items = new ArrayList<>();
		adapter = new FollowAdapter(getActivity(), items);
		footer = new LoadingFooter(getActivity());
		// Added before setAdapter, which older ListView versions require for a footer to show.
		listView.addFooterView(footer.getView());
		pageLoader = new LoadMoreScrollListener(this, footer);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(pageLoader);
		listView.setOnItemClickListener(new FollowItemClickListener(this));
		pageLoader.refresh();
		return view;
	}

	@Override
	public void onPageLoad(int page) {
		// For example, fans mode and page 2 build the fans path with this uid and p=2.
		String url = "http://api.example/follow/" + (fans ? "fans" : "follows") + "?uid=" + uid + "&p=" + page;
		new HttpListRequest<ListResult<FollowModel>>(url, ListParser.class, FollowModel.class, callback).execute();
	}
}
