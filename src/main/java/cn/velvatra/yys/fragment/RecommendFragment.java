/*
 * Builds the home recommendation screen: one list whose adapter shows timeline items, with a
 * loading footer for paging. On creation it sends three header requests for categories, ranked
 * users and ranked items, and it attaches LoadMoreScrollListener with this fragment as the
 * callback, so pages of the timeline are requested in onPageLoad. Every reply goes to a callback
 * object made in the constructor that holds this fragment.
 */
package cn.velvatra.yys.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.velvatra.framework.fragment.BaseFragment;
import cn.velvatra.framework.http.HttpListRequest;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.util.LoadMoreScrollListener;
import cn.velvatra.framework.view.LoadingFooter;
import cn.velvatra.yys.R;
import cn.velvatra.yys.adapter.HomeRecommendAdapter;
import cn.velvatra.yys.main.ProductUrls;
import cn.velvatra.yys.model.CategoryItem;
import cn.velvatra.yys.model.RankItem;
import cn.velvatra.yys.model.TimeLineItem;
import cn.velvatra.yys.model.UserItem;
import cn.velvatra.yys.parser.ListParser;
import cn.velvatra.yys.parser.ListResult;

import java.util.ArrayList;

public class RecommendFragment extends BaseFragment
{

    /**
     * All listeners and callbacks are created here, before onCreateView wires them, and each one
     * keeps a reference to this fragment.
     */
    public RecommendFragment()
    {
        categoryClickListener = new CategoryClickListener(this);
        itemClickListener = new ProductClickListener(this);
        rankUserCallback = new UserListCallback(this);
        rankCallback = new RankListCallback(this);
        timelineCallback = new RecommendTimeLineCallback(this);
        categoryCallback = new CategoryListCallback(this);
        listItemClickListener = new ListItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_recommend, null);
        listView = (ListView)view.findViewById(R.id.listView);
        timelineItems = new ArrayList<TimeLineItem>();
        timelineAdapter = new HomeRecommendAdapter(getActivity(), timelineItems);
        timelineAdapter.setOnItemClickListener(itemClickListener);
        footer = new LoadingFooter(getActivity());
        // The footer goes in before setAdapter, as older ListView versions require.
        listView.addFooterView(footer.getView());
        scrollListener = new LoadMoreScrollListener(this, footer);
        listView.setAdapter(timelineAdapter);
        listView.setOnItemClickListener(listItemClickListener);
        loadHeaderData();
        listView.setOnScrollListener(scrollListener);
        scrollListener.refresh();
        return view;
    }

    /**
     * Fires three list requests with no ordering between them: categories from ProductUrls, ranked
     * users and ranked watch-log entries. Each reply goes to its own callback.
     */
    private void loadHeaderData()
    {
        new HttpListRequest<>(ProductUrls.ApiUrls.categoryUrl, ListParser.class, CategoryItem.class, categoryCallback).execute();
        new HttpListRequest<>("http://api.example/product/rank", ListParser.class, UserItem.class, rankUserCallback).execute();
        new HttpListRequest<>("http://api.example/watchlog/rank", ListParser.class, RankItem.class, rankCallback).execute();
    }


    /**
     * Calls the base version first, then requests that page of timeline items for
     * timelineCallback.
     */
    @Override
    public void onPageLoad(int page)
    {
        // The recommend URL for the page comes from ProductUrls.
        super.onPageLoad(page);
        new HttpListRequest<>(ProductUrls.ApiUrls.recommendUrl(page), ListParser.class, TimeLineItem.class, timelineCallback).execute();
    }

    /**
     * Package-private, so the listeners and callbacks in this package that are handed this
     * fragment can reach it.
     */
    HomeRecommendAdapter timelineAdapter;
    ArrayList<TimeLineItem> timelineItems;
    ListView listView;
    LoadingFooter footer;
    LoadMoreScrollListener scrollListener;
    private View.OnClickListener categoryClickListener;
    /**
     * Given to the adapter for clicks inside rows. The ListView itself calls listItemClickListener
     * for whole-row clicks.
     */
    private View.OnClickListener itemClickListener;
    private HttpRequest.Callback<ListResult<UserItem>> rankUserCallback;
    private HttpRequest.Callback<ListResult<RankItem>> rankCallback;
    private HttpRequest.Callback<ListResult<TimeLineItem>> timelineCallback;
    private HttpRequest.Callback<ListResult<CategoryItem>> categoryCallback;
    private AdapterView.OnItemClickListener listItemClickListener;
}
