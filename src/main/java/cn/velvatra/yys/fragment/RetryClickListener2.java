package cn.velvatra.yys.fragment;

import android.view.View;

/**
 * Footer retry that asks the scroll listener for the next page.
 */
class RetryClickListener2 implements android.view.View.OnClickListener {
    final PersonalItemsCallback callback;

    RetryClickListener2(PersonalItemsCallback personalitemscallback) {
        callback = personalitemscallback;
    }

    @Override
    public void onClick(View view)
    {
        callback.fragment.scrollListener.loadNextPage();
    }
}
