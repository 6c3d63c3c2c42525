// Stand-in for the QuickReturn library (not served): slides the footer out while the list scrolls down and
// back in when it scrolls up.
package com.etiennelawlor.quickreturn.library.listeners;

import android.view.View;
import android.widget.AbsListView;

import com.etiennelawlor.quickreturn.library.enums.QuickReturnType;
import com.etiennelawlor.quickreturn.library.utils.QuickReturnUtils;

public class QuickReturnListViewOnScrollListener implements AbsListView.OnScrollListener {
    private final QuickReturnType type;
    private final View header;
    private final int minHeaderTranslation;
    private final View footer;
    private final int minFooterTranslation;
    private boolean canSlideInIdleScrollState;
    private int lastScrollY;
    private int headerOffset;
    private int footerOffset;

    public QuickReturnListViewOnScrollListener(QuickReturnType type, View header, int minHeaderTranslation,
            View footer, int minFooterTranslation) {
        this.type = type;
        this.header = header;
        this.minHeaderTranslation = minHeaderTranslation;
        this.footer = footer;
        this.minFooterTranslation = minFooterTranslation;
    }

    public void setCanSlideInIdleScrollState(boolean canSlideInIdleScrollState) {
        this.canSlideInIdleScrollState = canSlideInIdleScrollState;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When the list goes idle, this stub snaps both bars straight back to offset 0 with no
        // animation, unlike the QuickReturn library, which animates them.
        if (canSlideInIdleScrollState && scrollState == SCROLL_STATE_IDLE) {
            headerOffset = 0;
            footerOffset = 0;
            move();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int scrollY = QuickReturnUtils.getScrollY(view);
        int dy = lastScrollY - scrollY;
        lastScrollY = scrollY;
        headerOffset = Math.min(0, Math.max(minHeaderTranslation, headerOffset + dy));
        footerOffset = Math.max(0, Math.min(minFooterTranslation, footerOffset - dy));
        move();
    }

    private void move() {
        if (header != null && type != QuickReturnType.FOOTER) {
            header.setTranslationY(headerOffset);
        }
        if (footer != null && type != QuickReturnType.HEADER) {
            footer.setTranslationY(footerOffset);
        }
    }
}
