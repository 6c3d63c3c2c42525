/*
 * Shows a paged list of timeline items for one category; the page URL pattern and the title come
 * from the intent. LoadMoreScrollListener drives the paging and calls onPageLoad with a page
 * number. PageResultCallback then appends the results to items and updates the listener's page,
 * loading and end flags. The adapter also follows player events from onCreateView to
 * onDestroyView.
 */
package cn.velvatra.yys.fragment;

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
import cn.velvatra.yys.adapter.TimeLineAdapter;
import cn.velvatra.yys.model.TimeLineItem;
import cn.velvatra.yys.parser.ListParser;
import cn.velvatra.yys.parser.ListResult;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CategoryListFragment extends BaseFragment implements LoadMoreScrollListener.LoadMoreCallback{

    ListView listView;
    LoadingFooter loadingFooter;
    LoadMoreScrollListener loadMoreListener;
    TimeLineAdapter timeLineAdapter;
    ArrayList<TimeLineItem> items;
    private String url;
  private   String title;
    @Override
    public void setupActionBar(FragmentActivity activity) {
        super.setupActionBar(activity);
        // title comes from readIntent, and adding "" turns a missing title into the text "null".
        actionBarHelper.setTitle(title+"",activity);
    }

    @Override
    public void readIntent(FragmentActivity activity) {
        super.readIntent(activity);
        // url is used as a format pattern that takes the page number; a pattern ending in
        // "page=%d" with page 3 becomes "page=3".
        url = activity.getIntent().getStringExtra("key.url");
        title=activity.getIntent().getStringExtra("key.title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view= inflater.inflate(R.layout.fragment_frame_listview_layout,null);
       listView=(ListView)view.findViewById(R.id.listView);
       items=new ArrayList<>();
       timeLineAdapter=new TimeLineAdapter(getActivity(),items);
       loadingFooter=new LoadingFooter(getActivity());
       // The footer is added before setAdapter, which older platform versions require.
       listView.addFooterView(loadingFooter.getView());
       loadMoreListener=new LoadMoreScrollListener(this,loadingFooter);
       listView.setAdapter(timeLineAdapter);
       listView.setOnScrollListener(loadMoreListener);
       listView.setOnItemClickListener(new CategoryItemClickListener(this));
       // This runs last, once the adapter, footer and scroll listener are attached, so the first
       // result has a ready list to fill.
       loadMoreListener.refresh();
       // This registration is paired with unregisterPlayerListener in onDestroyView.
       timeLineAdapter.registerPlayerListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CategoryListFragment");
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("CategoryListFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timeLineAdapter.unregisterPlayerListener();
    }

    @Override
    public void onPageLoad(int page) {
        new HttpListRequest<>(String.format(url,page),ListParser.class,TimeLineItem.class,this.pageResultCallback).execute();
    }

    @Override
    public void onPageRequested() {

    }

    @Override
    public void onScrolled() {

    }

  /**
   * A single callback instance serves every page request.
   */
  private   HttpRequest.Callback<ListResult<TimeLineItem>>pageResultCallback=new PageResultCallback(this);
}
