package com.solrevo.chat.wdiget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/** A SwipeRefreshLayout that pulls only when the given child is scrolled to its top. */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    private View scrollUpChild;

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollUpChild(View view) {
        scrollUpChild = view;
    }

    @Override
    public boolean canChildScrollUp() {
        return scrollUpChild != null ? scrollUpChild.canScrollVertically(-1) : super.canChildScrollUp();
    }
}
