/*
 * Feeds each page reply into the fragment's paged list. It sets the scroll listener's page,
 * loading and end flags, shows an empty message when the reply has no data, appends the items to
 * the shared list and refreshes the adapter. A failed page puts the footer into its error state,
 * and tapping the footer then retries.
 */
package cn.velvatra.yys.fragment;

import cn.velvatra.framework.http.HttpRequest;
import cn.velvatra.framework.view.LoadingFooter;
import cn.velvatra.yys.adapter.CollectAdapter;
import cn.velvatra.yys.model.PersonalItem;
import cn.velvatra.yys.parser.ListResult;

import java.util.ArrayList;

class PersonalItemsCallback implements HttpRequest.Callback<ListResult<PersonalItem>> {
    final PersonalInfoFragment fragment;

    PersonalItemsCallback(PersonalInfoFragment personalInfoFragment) {
        fragment = personalInfoFragment;
    }

    @Override
    public void onFailure(HttpRequest<ListResult<PersonalItem>> httpRequest, int code, String msg)
    {
        fragment.footer.setState(LoadingFooter.State.Error);
        // A new retry listener is set on the footer view at every failure, replacing the previous
        // one.
        fragment.footer.getView().setOnClickListener(new PersonalItemsRetryClickListener(this));
    }

    @Override
    public void onSuccess(HttpRequest<ListResult<PersonalItem>> httpRequest, ListResult<PersonalItem> listResult)
    {
        if(listResult != null)
        {
            if(listResult.isLoadsEnd())
                fragment.scrollListener.setEndReached(true);
            fragment.scrollListener.setPage(listResult.getCurrentPage());
            fragment.scrollListener.setLoading(false);
            if(listResult.isEmptyData())
                fragment.scrollListener.showEmpty("\u7528\u6237\u8FD8\u8FD8\u6CA1\u6709\u53D1\u5E03\u8FC7\u5185\u5BB9");
            ArrayList<PersonalItem> items = listResult.getItems();
            fragment.items.addAll(items);
            // The adapter is created in onCreateView, so the notify branch is the usual one. The
            // other branch builds an adapter around the same list.
            if(fragment.adapter == null)
            {
                fragment.adapter = new CollectAdapter(fragment.getActivity(), fragment.items);
                fragment.listView.setAdapter(fragment.adapter);
            } else
            {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
