/*
 * Handles each page of category timeline items for CategoryListFragment, writing straight into its
 * list, adapter, footer and load-more listener. On success it updates the paging flags and appends
 * the items; on failure it turns the footer into a tap-to-retry control.
 */
package cn.velvatra.yys.fragment;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.view.LoadingFooter;
import cn.velvatra.yys.adapter.TimeLineAdapter;
import cn.velvatra.yys.model.TimeLineItem;
import cn.velvatra.yys.parser.ListResult;

import java.util.ArrayList;

class PageResultCallback implements HttpRequest.Callback<ListResult<TimeLineItem>>{
    final CategoryListFragment fragment;

    PageResultCallback(CategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(HttpRequest<ListResult<TimeLineItem>> request, ListResult<TimeLineItem> listResult) {
        // A null result changes nothing: no flags and no items.
        if(listResult!=null){
            // The end flag is set before the empty check, so a last page can still carry items
            // that are appended below.
            if(listResult.isLoadsEnd()){
                fragment.loadMoreListener.setEndReached(true);
            }
            // An empty page shows the empty message and leaves the page number and loading flag as
            // they were.
            if(listResult.isEmptyData()){
                fragment.loadMoreListener.showEmpty("还没有数据");
            }else{
                fragment.loadMoreListener.setPage(listResult.getCurrentPage());
                fragment.loadMoreListener.setLoading(false);
                ArrayList<TimeLineItem> items = listResult.getItems();
                fragment.items.addAll(items);
                // The adapter is recreated and attached only if it is null; otherwise the adapter
                // already backed by fragment.items is notified.
                if (fragment.timeLineAdapter == null) {
                    fragment.timeLineAdapter = new TimeLineAdapter(fragment.getActivity(), fragment.items);
                    fragment.listView.setAdapter(fragment.timeLineAdapter);
                } else {
                    fragment.timeLineAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onFailure(HttpRequest<ListResult<TimeLineItem>> request, int code, String msg) {
        fragment.loadingFooter.setState(LoadingFooter.State.Error);
        // Each failure sets a new retry listener on the footer view, replacing any earlier one.
        fragment.loadingFooter.getView().setOnClickListener(new FooterRetryListener(this));
    }
}
