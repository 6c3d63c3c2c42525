/*
 * Reacts to ProductManager events for MyProductListFragment, registered only while its action bar
 * is shown. Progress events update one upload row in place. Uploading-list and product-list
 * changes refill the adapter and reload from the top through the fragment's load helper.
 */
package cn.velvatra.yys.fragment;

import cn.velvatra.framework.manager.EventManager;
import cn.velvatra.yys.event.ProductEvent;
import cn.velvatra.yys.manager.ProductManager;
import cn.velvatra.yys.model.ProductModel;

class ProductEventListener implements EventManager.Listener<ProductEvent, ProductModel> {
    final MyProductListFragment owner;

    ProductEventListener(MyProductListFragment myProductListFragment) {
        owner = myProductListFragment;
    }

    @Override
    public void onPreEvent(ProductEvent event, ProductModel productModel) {

    }

    @Override
    public void onEvent(ProductEvent event, ProductModel productModel) {
        switch (event) {
            case UPLOAD_PROGRESS_CHANGE:
                // The byte counts travel on the event itself (current and total) and the affected
                // upload in productModel.
                owner.adapter.updateProgress(productModel, event.current, event.total);
                break;
            case UPLOADING_LIST_CHANGE:
                if (event.isEnd) owner.items.clear(); // the reload then lists the new recording first, not after the old rows
                // The adapter takes the manager's current uploading list on every change, so rows
                // for started and finished uploads appear and disappear together.
                owner.adapter.setUploadingList(ProductManager.getInstance().getUploadingList());
                if (event.isEnd) {
                    owner.loadHelper.refreshAndScrollToTop(owner.listView);
                }
                break;
            case MY_PRODUCT_LIST_CHANGE:
                // A change to the server-side list resets the adapter and clears the loaded items,
                // so the reload starts empty and does not mix old and new pages.
                owner.adapter.reset();
                // items is only created in onCreateView, so it can still be null if an event
                // arrives before the view exists.
                if (owner.items != null) {
                    owner.items.clear();
                }
                owner.loadHelper.refreshAndScrollToTop(owner.listView);
                break;
            default:
                break;
        }
    }
}
