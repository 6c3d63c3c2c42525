/*
 * On a tap of the error footer, retries paging by asking the fragment's load helper, reached
 * through the callback's owner, for the next page.
 */
package cn.velvatra.yys.fragment;

import android.view.View;

class ProductListRetryClickListener implements View.OnClickListener {
    final ProductListCallback owner;

    ProductListRetryClickListener(ProductListCallback productListCallback) {
        owner = productListCallback;
    }

    @Override
    public void onClick(View v) {
        owner.owner.loadHelper.loadNextPage();
    }
}
