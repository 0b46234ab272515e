/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), with the members the app calls: a
 * FrameLayout that keeps the listeners and the refresh / load-more / no-more state. Pulling
 * the content down past the trigger distance refreshes; pulling it up at its end loads more (when enabled,
 * a load-more listener is set and not everything has loaded). finishRefresh() and finishLoadMore() end
 * them, setNoMoreData(noMore) sets the no-more state. Part of stubs/, see README.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout, RefreshHeader {
    private final int trigger = DensityUtil.dp2px(60);
    private OnRefreshListener refreshListener;
    private SimpleMultiPurposeListener movingListener;
    private boolean loadMoreEnabled = true, refreshing, loading, noMore;
    private float downY;
    private int moved;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
    }

    public void setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        movingListener = listener;
    }

    /** Turns load more on or off. */
    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
    }

    /** Ends a refresh. */
    public void finishRefresh() {
        refreshing = false;
    }

    /** Ends a load more. */
    public void finishLoadMore() {
        loading = false;
    }

    /** Sets whether everything has loaded; the data it follows also ends a load more. */
    public void setNoMoreData(boolean noMoreData) {
        noMore = noMoreData;
        loading = false;
    }

    private boolean canLoadMore() {
        return loadMoreEnabled && !noMore && refreshListener instanceof OnRefreshLoadMoreListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || getChildCount() == 0) return false;
        float dy = ev.getY() - downY;
        return Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && (dy > 0 || canLoadMore()) && !getChildAt(0).canScrollVertically(dy > 0 ? -1 : 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int offset = (int) (ev.getY() - downY) / 2;
                pull(Math.max(canLoadMore() ? -2 * trigger : 0, Math.min(2 * trigger, offset)), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moved >= trigger && !refreshing && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefresh(this);
                } else if (moved <= -trigger && !loading && canLoadMore()) {
                    loading = true;
                    ((OnRefreshLoadMoreListener) refreshListener).onLoadMore(this);
                }
                pull(0, false);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void pull(int offset, boolean dragging) {
        moved = offset;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(offset);
        if (movingListener != null && offset >= 0) {
            movingListener.onHeaderMoving(this, dragging, offset / (float) trigger, offset, trigger, 2 * trigger);
        }
    }
}
