// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): wraps a scrolling view; a pull
// down where it cannot scroll up refreshes, a pull up where it cannot scroll down loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * This stub draws no header or footer, and nothing follows the finger, unlike SmartRefreshLayout,
 * which shows an animated header or footer while it refreshes or loads.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final float PULL = 120;
    private OnRefreshLoadMoreListener refreshLoadMoreListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean busy;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the refresh and load-more listener. */
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshLoadMoreListener = listener;
        return this;
    }

    /** Sets the load-more listener. */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /** Enables or disables load-more. */
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
        return this;
    }

    /** Ends the refresh after the delay. */
    public SmartRefreshLayout finishRefresh(int delayMs) {
        postDelayed(() -> busy = false, delayMs);
        return this;
    }

    /** Ends the load-more after the delay. */
    public SmartRefreshLayout finishLoadMore(int delayMs) {
        // In this stub refresh and load-more share one busy flag, while the library keeps their
        // states apart.
        return finishRefresh(delayMs);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        busy = false;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downY = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View content = getChildAt(0);
            float dy = event.getY() - downY;
            return content != null && ((dy > 0 && !content.canScrollVertically(-1)) || (dy < 0 && !content.canScrollVertically(1)));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !busy) {
            float dy = event.getY() - downY;
            if (dy > PULL && refreshLoadMoreListener != null) {
                busy = true;
                refreshLoadMoreListener.onRefresh(this);
            } else if (dy < -PULL && loadMoreEnabled) {
                busy = true;
                if (refreshLoadMoreListener != null) refreshLoadMoreListener.onLoadMore(this);
                else if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
                else busy = false;
            }
        }
        return true;
    }
}
