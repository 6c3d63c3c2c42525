/*
 * Scroll listener that does two jobs. It loads pages like LoadMoreScrollListener, but requests the
 * next page two items before the end. It also moves a header and/or footer view with the scroll by
 * accumulating the scroll delta into clamped offsets and applying them as translationY. Scroll
 * events are forwarded to scrollListeners, and when scrolling stops with quickReturnEnabled set, a
 * half-hidden bar is animated fully in or out. The type chosen at construction decides which views
 * move.
 */
package cn.velvatra.framework.util;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.velvatra.framework.view.LoadingFooter;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnType;
import com.etiennelawlor.quickreturn.library.utils.QuickReturnUtils;

import java.util.ArrayList;
import java.util.List;

public class QuickReturnLoadListener implements AbsListView.OnScrollListener{

	/**
	 * Value of QuickReturnUtils.getScrollY from the previous onScroll; dy is computed against it.
	 */
	private int lastScrollY = 0;
	/**
	 * headerOffset is applied to the header directly, and footerOffset is applied to the footer
	 * negated. Each is clamped so the bar moves at most its own height.
	 */
	private int headerOffset = 0;
	private int footerOffset = 0;

	private View header;
	private View footer;
	/**
	 * headerHeight is the lower clamp for headerOffset, so the header moves within [headerHeight,
	 * 0] when headerHeight is negative. footerHeight is a positive distance.
	 */
	private int headerHeight;
	private int footerHeight;
	/**
	 * Only when this is true does onScrollStateChanged snap bars.
	 */
	private boolean quickReturnEnabled = false;

	private List<AbsListView.OnScrollListener> scrollListeners = new ArrayList<AbsListView.OnScrollListener>();
	
	private QuickReturnType type;

    private boolean loading = false;
	protected LoadingFooter loadingFooter;
	private boolean endReached = false;
    private int page = 0;
    public LoadCallback callback; 
	
	public QuickReturnLoadListener(QuickReturnType type, View header, int headerHeight, View footer, int footerHeight,LoadCallback callback,LoadingFooter loadingFooter) {
		super();
		this.type = type;
		this.header = header;
		this.headerHeight = headerHeight;
		this.footer = footer;
		this.footerHeight = footerHeight;
		this.callback = callback;
		this.loadingFooter = loadingFooter;
	}
	
	public interface LoadCallback{
		void onPageLoad(int pageNumber);
		void onPageRequested();
	}

    /**
     * Same flow as LoadMoreScrollListener: requires a footer, sets loading before callbacks, and
     * never advances the page counter itself.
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
    
    public boolean isLoading() {
        return loading;
    }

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
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Once the end has been reached and scrolling is idle, the footer shows NoMore before
		// listeners are forwarded.
		if (isEndReached() && scrollState == SCROLL_STATE_IDLE) {
			if(loadingFooter != null){
				loadingFooter.setState(LoadingFooter.State.NoMore);
			}
        }
		for (AbsListView.OnScrollListener listener : scrollListeners) {
			listener.onScrollStateChanged(view, scrollState);
		}

		// Snapping only happens when scrolling comes to rest.
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE || !quickReturnEnabled) 
			return;
		

		int threshold;
		switch (type) {
			case HEADER:
				// With headerHeight=-120 the threshold is 60. An offset of -40 (less than half
				// hidden) animates back to 0, and -80 animates to -120, fully hidden.
				threshold = -headerHeight / 2;
				if (-headerOffset > 0 && -headerOffset < threshold) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(header, "translationY", header.getTranslationY(), 0);
					animator.setDuration(100).start();
					headerOffset = 0;
				} else if (-headerOffset < -headerHeight && -headerOffset >= threshold) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(header, "translationY", header.getTranslationY(), headerHeight);
					animator.setDuration(100).start();
					headerOffset = headerHeight;
				}
				break;
			case FOOTER:
				// With footerHeight=100 the threshold is 50. footerOffset -30 animates back to 0,
				// and -70 animates the translation to 100 and sets footerOffset to -100.
				threshold = footerHeight / 2;
				if (-footerOffset > 0 && -footerOffset < threshold) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(footer, "translationY", footer.getTranslationY(), 0);
					animator.setDuration(100).start();
					footerOffset = 0;
				} else if (-footerOffset < footerHeight && -footerOffset >= threshold) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(footer, "translationY", footer.getTranslationY(), footerHeight);
					animator.setDuration(100).start();
					footerOffset = -footerHeight;
				}
				break;
			// Applies the header rule and then the footer rule, each with its own threshold.
			case BOTH:
				threshold = -headerHeight / 2;
				if (-headerOffset > 0 && -headerOffset < threshold) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(header, "translationY", header.getTranslationY(), 0);
					animator.setDuration(100).start();
					headerOffset = 0;
				} 
				else if (-headerOffset < -headerHeight && -headerOffset >= threshold) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(header, "translationY", header.getTranslationY(), headerHeight);
					animator.setDuration(100).start();
					headerOffset = headerHeight;
				}

				threshold = footerHeight / 2;
				if (-footerOffset > 0 && -footerOffset < threshold) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(footer, "translationY", footer.getTranslationY(), 0);
					animator.setDuration(100).start();
					footerOffset = 0;
				} 
				else if (-footerOffset < footerHeight && -footerOffset >= threshold) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(footer, "translationY", footer.getTranslationY(), footerHeight);
					animator.setDuration(100).start();
					footerOffset = -footerHeight;
				}

				break;
			// Snaps exactly like BOTH; TWITTER differs only in onScroll.
			case TWITTER:
				threshold = -headerHeight / 2;
				if (-headerOffset > 0 && -headerOffset < threshold) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(header, "translationY", header.getTranslationY(), 0);
					animator.setDuration(100).start();
					headerOffset = 0;
				} 
				else if (-headerOffset < -headerHeight && -headerOffset >= threshold) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(header, "translationY", header.getTranslationY(), headerHeight);
					animator.setDuration(100).start();
					headerOffset = headerHeight;
				}

				threshold = footerHeight / 2;
				if (-footerOffset > 0 && -footerOffset < threshold) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(footer, "translationY", footer.getTranslationY(), 0);
					animator.setDuration(100).start();
					footerOffset = 0;
				} 
				else if (-footerOffset < footerHeight && -footerOffset >= threshold) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(footer, "translationY", footer.getTranslationY(), footerHeight);
					animator.setDuration(100).start();
					footerOffset = -footerHeight;
				}
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// While loading, forwarding and bar movement are skipped and lastScrollY is not updated.
		// The first scroll after loading clears therefore applies the whole accumulated distance
		// at once.
		if (isLoading())
            return;
		/*** listview 分页加载start***/
        if (loadingFooter != null && !isLoading() && totalItemCount - 2 != 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 2 && !isEndReached()) {
            setLoading(true);
            requestNextPage();
        }
		for (AbsListView.OnScrollListener listener : scrollListeners) {
			listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		/*** listview 分页加载end***/
		
		int scrollY = QuickReturnUtils.getScrollY(view);
		// A negative dy moves the header offset down toward headerHeight and pushes the footer
		// out; a positive dy brings both back toward 0.
		int dy = lastScrollY - scrollY;

		if (dy != 0) {
			switch (type) {
				case HEADER:
					// headerHeight=-120, offset 0: dy=-30 gives max(-30,-120)=-30. Then dy=+50
					// gives min(max(20,-120),0)=0.
					if (dy < 0)
						headerOffset = Math.max(dy + headerOffset, headerHeight);
					else
						headerOffset = Math.min( Math.max(dy + headerOffset, headerHeight), 0);
					header.setTranslationY(headerOffset);
					break;
				case FOOTER:
					// footerHeight=100: dy=-40 gives footerOffset -40 and translationY 40. dy=-80
					// then clamps at -100.
					if (dy < 0)
						footerOffset = Math.max(dy + footerOffset, -footerHeight);
					else
						footerOffset = Math.min( Math.max(dy + footerOffset, -footerHeight), 0);
					// Negation turns the negative offset into a downward translation.
					footer.setTranslationY(-footerOffset);
					break;
				case BOTH:
					if (dy < 0) {
						headerOffset = Math.max(headerOffset + dy, headerHeight);
						footerOffset = Math.max(dy + footerOffset, -footerHeight);
					} else {
						headerOffset = Math.min(Math.max(headerOffset + dy, headerHeight), 0);
						footerOffset = Math.min(Math.max(dy + footerOffset, -footerHeight), 0);
					}
					header.setTranslationY(headerOffset);
					footer.setTranslationY(-footerOffset);
					break;
				case TWITTER:
					if (dy < 0) {
						// Hiding starts only after scrollY passes each bar's height, so a bar
						// stays put near the top of the list. Revealing on positive dy has no such
						// condition.
						if (scrollY > -headerHeight)
							headerOffset = Math.max(headerOffset + dy, headerHeight);
						if (scrollY > footerHeight)
							footerOffset = Math.max(dy + footerOffset, -footerHeight);
					} else {
						headerOffset = Math.min(Math.max(headerOffset + dy, headerHeight), 0);
						footerOffset = Math.min(Math.max(dy + footerOffset, -footerHeight), 0);
					}
					header.setTranslationY(headerOffset);
					footer.setTranslationY(-footerOffset);
					break;
			}
		}
		// Saved even when dy is 0, so the next delta is measured from here.
		lastScrollY = scrollY;
	}

}
