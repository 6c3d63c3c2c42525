/*
 * Scroll listener for paged loading. onScroll detects that the last item is visible and calls
 * loadPage with getPage()+1. loadPage marks the listener as loading, shows the Loading footer
 * state and calls the callback. The owner must then call setPage with the page it received and
 * setLoading(false), or setEndReached(true), to allow the next request. refresh restarts at page
 * 1, and the footer state mirrors the loading and end flags.
 */
package cn.velvatra.framework.util;

import android.widget.AbsListView;
import android.widget.ListView;

import cn.velvatra.framework.view.LoadingFooter;

public class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    private boolean loading = false;
	protected LoadingFooter loadingFooter; 
	private boolean endReached = false;
    private int page = 0;
    public LoadMoreCallback callback; 
    
    public LoadMoreScrollListener(LoadMoreCallback callback,LoadingFooter loadingFooter) {
        this.callback = callback;
        this.loadingFooter = loadingFooter;
    }
    

    public interface LoadMoreCallback {
        void onPageLoad(int pageNumber);
        void onPageRequested();
        void onScrolled();
    }

    /**
     * Does nothing without a footer. The loading flag is set before the callbacks run, so a
     * synchronous reply can clear it again.
     */
    private void loadPage(int pageNumber){
        if(loadingFooter != null) {
            loadingFooter.setState(LoadingFooter.State.Loading);
            setLoading(true);
            if(callback != null){
                callback.onPageLoad(pageNumber);
                callback.onPageRequested();
            }
        }
    }

    /**
     * The page counter is never advanced here. If setPage is not called after each load, every
     * request asks for the same page number.
     */
    private void requestNextPage(){
        loadPage(getPage() + 1);
    }

    /**
     * 刷新至第一页
     */
    public void refresh(){
        if(loadingFooter != null) {
            loadingFooter.setState(LoadingFooter.State.Idle);
            setEndReached(false);
            loadPage(1);
        }
    }

    public void loadNextPage(){
        if(loadingFooter != null){
            loadingFooter.setState(LoadingFooter.State.Loading);
        }
        loadPage(getPage() + 1);
    }
    
	public void refreshAndScrollToTop(ListView listView) {
		ListViewScrollHelper.scrollToTop(listView);
		refresh();
	}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    	 // After the end has been reached, the footer switches to NoMore once scrolling settles.
    	 if (isEndReached() && scrollState == SCROLL_STATE_IDLE) {
    		 if(loadingFooter != null){
    			 loadingFooter.setState(LoadingFooter.State.NoMore);
             }
         }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        // While loading, this returns early, so onScrolled is not reported either.
        if (isLoading())
            return;
        // Fires when the last visible row reaches the end: first=10 and visible=5 with total=15
        // give 15 >= 15. A total of 0 never triggers a load.
        if (!isLoading() && total != 0 && first + visible >= total && !isEndReached()) {
            setLoading(true);
            requestNextPage();
        }
        if(callback != null) {
            callback.onScrolled();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Unlike loadPage, this dereferences loadingFooter directly, so it needs a non-null footer.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            loadingFooter.setState(LoadingFooter.State.Loading);
        } else {
            loadingFooter.setState(LoadingFooter.State.Idle);
        }
    }

    public boolean isEndReached() {
        return endReached;
    }

    public void setEndReached(boolean endReached) {
        this.endReached = endReached;
        if (endReached) {
            loadingFooter.setState(LoadingFooter.State.TheEnd);
        }
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
    
    public void showEmpty(CharSequence emptyStr){
        loadingFooter.setEmptyStr(emptyStr.toString());
        loadingFooter.setState(LoadingFooter.State.Empty);
    }
}
