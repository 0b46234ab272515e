/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), with the obfuscated member names the
 * app calls: a FrameLayout that keeps the listeners and the refresh / load-more / no-more state. Pulling
 * the content down past the trigger distance refreshes; pulling it up at its end loads more (when enabled,
 * a load-more listener is set and not everything has loaded). g() and h() end refresh and load more,
 * s(noMore) sets the no-more state. Part of stubs/, see README.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.d;
import com.scwang.smartrefresh.layout.c.e;

public class SmartRefreshLayout extends FrameLayout implements j, com.scwang.smartrefresh.layout.a.g {
    private final int trigger = com.scwang.smartrefresh.layout.d.b.a(60);
    private d refreshListener;
    private com.scwang.smartrefresh.layout.c.g movingListener;
    private boolean loadMoreEnabled = true, refreshing, loading, noMore;
    private float downY;
    private int moved;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the refresh listener; a c.e also loads more. */
    public void a(d listener) {
        refreshListener = listener;
    }

    public void a(com.scwang.smartrefresh.layout.c.g listener) {
        movingListener = listener;
    }

    /** Turns load more on or off. */
    public void b(boolean enable) {
        loadMoreEnabled = enable;
    }

    /** Ends a refresh. */
    public void g() {
        refreshing = false;
    }

    /** Ends a load more. */
    public void h() {
        loading = false;
    }

    /** Sets whether everything has loaded; the data it follows also ends a load more. */
    public void s(boolean noMoreData) {
        noMore = noMoreData;
        loading = false;
    }

    private boolean canLoadMore() {
        return loadMoreEnabled && !noMore && refreshListener instanceof e;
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
                    refreshListener.b(this);
                } else if (moved <= -trigger && !loading && canLoadMore()) {
                    loading = true;
                    ((e) refreshListener).a(this);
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
            movingListener.a(this, dragging, offset / (float) trigger, offset, 2 * trigger, trigger);
        }
    }
}
