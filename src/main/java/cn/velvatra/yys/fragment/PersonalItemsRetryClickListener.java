/*
 * The footer tap handler installed after a failed page load; it calls the scroll listener's
 * loadNextPage.
 */
package cn.velvatra.yys.fragment;

import android.view.View;

class PersonalItemsRetryClickListener implements View.OnClickListener {
    final PersonalItemsCallback callback;

    PersonalItemsRetryClickListener(PersonalItemsCallback personalItemsCallback) {
        callback = personalItemsCallback;
    }

    @Override
    public void onClick(View view)
    {
        callback.fragment.scrollListener.loadNextPage();
    }
}
