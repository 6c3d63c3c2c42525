/*
 * Search screen built around a search field in a custom action bar. Typing requests suggestions,
 * and Enter or a tap on a chip or history row runs a product or user search. One MixedListAdapter
 * shows history, suggestions, products or users in turn. The listener and callback classes in this
 * package take this fragment as owner and read and write its package-private views and fields
 * directly. Those views therefore need to exist before the listeners fire: the action bar views
 * are set in setupActionBar, the content views in onCreateView.
 */
package cn.velvatra.yys.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.velvatra.framework.fragment.BaseFragment;
import cn.velvatra.framework.http.HttpListRequest;
import cn.velvatra.framework.http.HttpRequest.Callback;
import cn.velvatra.framework.util.ActionBarHelper;
import cn.velvatra.framework.util.LoadMoreScrollListener;
import cn.velvatra.framework.view.LoadingFooter;
import cn.velvatra.yys.R;
import cn.velvatra.yys.actionbar.SearchActionBarHelper;
import cn.velvatra.yys.adapter.MixedListAdapter;
import cn.velvatra.yys.database.SearchHistoryManager;
import cn.velvatra.yys.main.ProductUrls;
import cn.velvatra.yys.model.SearchBean;
import cn.velvatra.yys.model.TimeLineItem;
import cn.velvatra.yys.parser.ListParser;
import cn.velvatra.yys.parser.ListResult;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.apmem.tools.layouts.FlowLayout;

public class SearchFragment extends BaseFragment {
	private ListView listView;
	MixedListAdapter resultAdapter;

	LoadMoreScrollListener scrollListener;

	private View emptyView;

	private RadioButton contentButton;

	private RadioButton userButton;

	/**
	 * Last keyword searched; SearchTypeCheckListener reruns it on a tab change, and
	 * SuggestResultCallback drops suggestion replies that match it.
	 */
	String keyword;

	private LoadingFooter footer;

	View resultContainer;

	View hotWordsContainer;

	FlowLayout hotWordsFlowLayout;

	TextView searchNumText;

	/**
	 * Each search saves its keyword and type here; focus and an emptied field show this list
	 * again.
	 */
	SearchHistoryManager historyManager = new SearchHistoryManager();

	EditText searchEdit;

	SegmentedGroup segmentGroup;

	View clearButton;

	/**
	 * The listener and callback fields are built with the fragment and hold it as their owner.
	 */
	private View.OnFocusChangeListener focusListener = new SearchFocusListener(this);

	private View.OnClickListener clearClickListener = new ClearTextClickListener(
			this);

	private TextWatcher textWatcher = new SearchTextWatcher(this);

	private Callback<ListResult<SearchBean>> suggestCallback = new SuggestResultCallback(
			this);

	private View.OnKeyListener keyListener = new SearchKeyListener(this);

	/**
	 * Requests suggestions for the field's current text. The request is tagged with that text so
	 * SuggestResultCallback can drop stale replies, e.g. one for "ab" after the field became
	 * "abc". The local keyword shadows the field, which is left unchanged.
	 */
	final void requestSuggestions() {
		final String keyword = searchEdit.getText().toString();
		HttpListRequest<SearchBean> request = new HttpListRequest<SearchBean>(
				ProductUrls.Search.suggestUrl(keyword), ListParser.class,
				SearchBean.class, suggestCallback);
		request.setTag(keyword);
		request.execute();
	}

	private Callback<ListResult<SearchBean>> hotWordsCallback = new HotWordsCallback(
			this);

	/**
	 * Installs the ab_search custom view and attaches the focus, key and text listeners to its
	 * search field, plus the cancel and clear buttons.
	 */
	@Override
	public void setupActionBar(FragmentActivity activity) {
		super.setupActionBar(activity);
		getActionBarHelper().setCustomView(R.layout.ab_search, activity);

		searchEdit = (EditText) getActionBarHelper().findView(
				R.id.search_edit_text);
		searchEdit.setOnFocusChangeListener(focusListener);
		searchEdit.setOnKeyListener(keyListener);
		searchEdit.addTextChangedListener(textWatcher);
		getActionBarHelper().findView(R.id.cancel_button).setOnClickListener(
				cancelClickListener);
		clearButton = getActionBarHelper().findView(R.id.clear_button);
		clearButton.setOnClickListener(clearClickListener);
		activity.getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * getActionBarHelper returns this helper, so the setCustomView and findView calls in
	 * setupActionBar go through it.
	 */
	SearchActionBarHelper actionBarHelper = new SearchActionBarHelper();

	@Override
	public ActionBarHelper getActionBarHelper() {
		return actionBarHelper;
	}

	View.OnClickListener hotWordClickListener = new HotWordClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(
				R.layout.fragment_search, null);
		resultContainer = layout.findViewById(R.id.result_container);
		hotWordsContainer = layout.findViewById(R.id.hot_words_container);
		emptyView = layout.findViewById(R.id.empty_view);

		hotWordsFlowLayout = (FlowLayout) layout
				.findViewById(R.id.hot_words_flow_layout);
		listView = (ListView) layout.findViewById(R.id.list_view);
		listView.setOnItemClickListener(itemClickListener);
		resultAdapter = new MixedListAdapter(getChildFragmentManager());
		listView.setAdapter(resultAdapter);
		searchNumText = (TextView) layout
				.findViewById(R.id.search_num_text_view);

		footer = new LoadingFooter(this.getActivity());
		listView.addFooterView(footer.getView());
		// The scroll listener drives the footer; search callbacks set it idle and at its end
		// because results come in one page.
		scrollListener = new LoadMoreScrollListener(this, footer);
		listView.setOnScrollListener(scrollListener);
		segmentGroup = (SegmentedGroup) layout
				.findViewById(R.id.segment_group);
		segmentGroup.setTintColor(this.getResources().getColor(R.color.green));
		// Checking a tab reruns keyword as that search type.
		segmentGroup
				.setOnCheckedChangeListener(new SearchTypeCheckListener(this));
		contentButton = (RadioButton) segmentGroup
				.findViewById(R.id.content_button);
		userButton = (RadioButton) segmentGroup.findViewById(R.id.user_button);
		// Chips are requested each time the view is created.
		loadHotWords();

		return layout;
	}

	/**
	 * HotWordsCallback appends one chip per returned item to hotWordsFlowLayout.
	 */
	private void loadHotWords() {
		HttpListRequest<SearchBean> request = new HttpListRequest<SearchBean>(
				"http://t.app.example/product/yunSearch", ListParser.class,
				SearchBean.class, hotWordsCallback);
		request.execute();
	}

	View.OnClickListener cancelClickListener = new SearchCancelClickListener(this);

	private Callback<ListResult<TimeLineItem>> productResultCallback = new ProductResultCallback(
			this);

	/**
	 * The count text is hidden along with the list, so callers must use showResultView to show it
	 * again.
	 */
	final void showEmptyView() {
		emptyView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		searchNumText.setVisibility(View.GONE);
	}

	final void showResultView() {
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		searchNumText.setVisibility(View.VISIBLE);
	}

	/**
	 * Saves keyword in the field and in history with type "1", then requests product results for
	 * ProductResultCallback. Setting the text fires SearchTextWatcher, which requests suggestions
	 * for the same text; SuggestResultCallback drops that reply because it equals keyword. If
	 * checking the content tab changes the selection, SearchTypeCheckListener calls this method
	 * once more with the same keyword.
	 */
	void searchProduct(String keyword) {
		this.keyword = keyword;
		searchEdit.setText(keyword);
		SearchBean item = new SearchBean();
		item.title = keyword;
		item.setType("1");
		historyManager.save(item);
		String url = ProductUrls.Search.productSearchUrl(keyword);
		HttpListRequest<TimeLineItem> request = new HttpListRequest<TimeLineItem>(
				url, ListParser.class, TimeLineItem.class, productResultCallback);
		request.execute();
		contentButton.setChecked(true);
	}

	/**
	 * Same steps as searchProduct but with type "2", the user search URL, UserResultCallback and
	 * the user tab; history is saved before the field text is set.
	 */
	void searchUser(String keyword) {
		this.keyword = keyword;
		SearchBean item = new SearchBean();
		item.title = keyword;
		item.setType("2");
		historyManager.save(item);
		searchEdit.setText(keyword);
		String url = ProductUrls.Search.userSearchUrl(keyword);
		HttpListRequest<TimeLineItem> request = new HttpListRequest<TimeLineItem>(
				url, ListParser.class, TimeLineItem.class, userResultCallback);
		request.execute();
		userButton.setChecked(true);
	}

	private Callback<ListResult<TimeLineItem>> userResultCallback = new UserResultCallback(
			this);

	private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(
			this);
}
