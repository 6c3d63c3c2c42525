/*
 * Turns a tap on the errored loading footer into a retry by asking the category fragment's
 * load-more listener for the next page.
 */
package cn.velvatra.yys.fragment;

import android.view.View;

class FooterRetryListener implements View.OnClickListener{
    final PageResultCallback callback;

    FooterRetryListener(PageResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.fragment.loadMoreListener.loadNextPage();
    }
}
