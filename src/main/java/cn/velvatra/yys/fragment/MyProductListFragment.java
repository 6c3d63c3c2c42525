/*
 * Shows the signed-in user's own recordings as a paged list, with in-progress uploads from
 * ProductManager shown alongside the loaded items. LoadMoreScrollListener drives paging through
 * onPageLoad, which sends an HTTP request whose result goes to ProductListCallback. That callback
 * appends to the shared items list and notifies the adapter. Helper listener classes reach back
 * into the package-visible fields (adapter, items, listView, loadHelper, footer, firstLoad) to
 * react to clicks, long presses and ProductManager events.
 */
package cn.velvatra.yys.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.velvatra.framework.http.HttpListRequest;
import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.framework.util.LoadMoreScrollListener;
import cn.velvatra.framework.view.LoadingFooter;
import cn.velvatra.yys.R;
import cn.velvatra.yys.adapter.ProductListAdapter;
import cn.velvatra.yys.event.ProductEvent;
import cn.velvatra.yys.main.ProductUrls.ApiUrls;
import cn.velvatra.yys.manager.ProductManager;
import cn.velvatra.yys.model.ProductModel;
import cn.velvatra.yys.model.TimeLineItem;
import cn.velvatra.yys.parser.ListParser;
import cn.velvatra.yys.parser.ListResult;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyProductListFragment extends cn.velvatra.framework.fragment.BaseFragment implements LoadMoreScrollListener.LoadMoreCallback {
    LoadingFooter footer;
    LoadMoreScrollListener loadHelper;

    ListView listView;
    ProductListAdapter adapter;
    ArrayList<TimeLineItem> items;

    @Override
    public void setupActionBar(FragmentActivity activity) {
        super.setupActionBar(activity);
        actionBarHelper.setTitle("我的录制", activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so layout params from the root of the XML are not
        // applied against the container.
        View view = inflater.inflate(R.layout.fragment_frame_listview_layout, null);
        listView = (ListView) view.findViewById(R.id.listView);

        items = new ArrayList<TimeLineItem>();
        adapter = new ProductListAdapter(getActivity(), items);

        footer = new LoadingFooter(getActivity());
        // The footer is added before setAdapter, which older ListView versions need for footers to
        // appear at all.
        listView.addFooterView(footer.getView());

        // The helper is given this fragment as its LoadMoreCallback and the footer for its
        // loading, error and empty states.
        loadHelper = new LoadMoreScrollListener(this, footer);

        listView.setAdapter(adapter);
        listView.setOnScrollListener(loadHelper);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);

        // Uploads already in progress are passed in, so they appear at once, before the first page
        // has loaded.
        adapter.setUploadingList(ProductManager.getInstance().getUploadingList());

        // Starts loading from the first page as soon as the view exists.
        loadHelper.refresh();
        return view;
    }

    /**
     * Registered only between onActionBarShown and onActionBarHidden, so product events reach this list only while it
     * is showing.
     */
    private EventManager.Listener<ProductEvent, ProductModel> productListener = new ProductEventListener(this);

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyProductListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyProductListFragment");
    }

    @Override
    public void onActionBarShown(FragmentActivity activity) {
        super.onActionBarShown(activity);
        ProductManager.getInstance().addListener(productListener);
    }

    @Override
    public void onActionBarHidden(FragmentActivity activity) {
        super.onActionBarHidden(activity);
        adapter.release();
        ProductManager.getInstance().removeListener(productListener);
    }

    @Override
    public void onScrolled() {

    }

    @Override
    public void onPageRequested() {

    }

    @Override
    public void onPageLoad(int page) {
        // The page number comes from loadHelper. ListParser turns the response into a ListResult
        // of TimeLineItem for listCallback.
        HttpListRequest<TimeLineItem> request = new HttpListRequest<TimeLineItem>(ApiUrls.getMyProductListUrl(page), ListParser.class, TimeLineItem.class, listCallback);

        request.execute();
    }

    /**
     * Set false by ProductListCallback after the first successful response, so the empty-list
     * profile prompt runs at most once per fragment.
     */
    boolean firstLoad = true;

    /**
     * 列表结果
     */
    private HttpRequest.Callback<ListResult<TimeLineItem>> listCallback = new ProductListCallback(this);

    /**
     * Instance field initializers run before onCreateView, so these listeners already exist when
     * they are attached to the list.
     */
    AdapterView.OnItemClickListener itemClickListener = new ProductItemClickListener(this);

    AdapterView.OnItemLongClickListener itemLongClickListener = new ProductItemLongClickListener(this);
}
