/*
 * Handles the result of each page request from MyProductListFragment. A success updates the load
 * helper's page, end and loading state, adds new items to the shared list and refreshes the
 * adapter. Just after recording a first work, an empty first page sends the user on to fill in
 * their profile. A failure turns the footer into a tap-to-retry error.
 */
package cn.velvatra.yys.fragment;

import android.content.Intent;
import android.widget.Toast;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.app.AppContextHolder;
import cn.velvatra.framework.util.ToastUtil;
import cn.velvatra.framework.view.LoadingFooter;
import cn.velvatra.yys.activity.FragmentContainerActionBarSolidActivity;
import cn.velvatra.yys.adapter.ProductListAdapter;
import cn.velvatra.yys.fragment.mine.MineInfoSettingFragment;
import cn.velvatra.yys.model.TimeLineItem;
import cn.velvatra.yys.parser.ListResult;

class ProductListCallback implements HttpRequest.Callback<ListResult<TimeLineItem>> {
    final MyProductListFragment owner;

    ProductListCallback(MyProductListFragment myProductListFragment) {
        owner = myProductListFragment;
    }

    @Override
    public void onSuccess(HttpRequest<ListResult<TimeLineItem>> request, ListResult<TimeLineItem> response) {
        // A null response shows only a toast. The loading state is left as it was.
        if (response == null) {
            ToastUtil.show(AppContextHolder.getContext(), "未知错误");
        } else {
            if (owner.firstLoad) {
                // "key.source" names the fragment class that opened this screen. Only
                // ProductEditFragment as the source, together with an empty first page, leads to
                // the profile prompt.
                Class source = (Class) owner.getActivity().getIntent().getSerializableExtra("key.source");
                if (ProductEditFragment.class.equals(source) && response.getItems().isEmpty()) {
                    Intent intent = new Intent(owner.getActivity(), FragmentContainerActionBarSolidActivity.class);
                    intent.putExtra("key.fragmentClass", MineInfoSettingFragment.class);
                    intent.putExtra("key.isFirstAudio", true);
                    owner.startActivity(intent);
                    Toast.makeText(owner.getActivity(), "花点时间，介绍下自己吧！", Toast.LENGTH_LONG).show();
                }
                owner.firstLoad = false;
            }

            // The end flag is set before the empty check, so an empty last page still stops
            // further paging.
            if (response.isLoadsEnd()) {
                owner.loadHelper.setEndReached(true);
            }
            if (!response.isEmptyData()) {
                // The page reported by the server becomes the helper's current page. Clearing
                // loading lets the next scroll request the page after it.
                owner.loadHelper.setPage(response.getCurrentPage());
                owner.loadHelper.setLoading(false);
                //add items

                for (TimeLineItem item : response.getItems()) {
                    // Items already in the list are skipped, so a row that shifts onto the next
                    // page between requests is not shown twice. Matching uses TimeLineItem's
                    // equals.
                    if (!owner.items.contains(item)) {
                        owner.items.add(item);
                    }
                }

                // The adapter normally comes from onCreateView. This branch creates one only if it
                // is missing.
                if (owner.adapter == null) {
                    owner.adapter = new ProductListAdapter(owner.getActivity(), owner.items);
                    owner.listView.setAdapter(owner.adapter);
                } else {
                    owner.adapter.notifyDataSetChanged();
                }
            } else {
                // An empty page shows the footer's empty message in place of rows.
                owner.loadHelper.showEmpty("你还没有录制");
            }
        }
    }

    @Override
    public void onFailure(HttpRequest<ListResult<TimeLineItem>> request, int code, String msg) {
        owner.footer.setState(LoadingFooter.State.Error);
        // Each failure attaches a fresh retry listener to the footer view.
        owner.footer.getView().setOnClickListener(new ProductListRetryClickListener(this));
    }
}
