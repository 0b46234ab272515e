/*
 * Shows or hides itself through visibility, remembering the state so toggleExpand flips it.
 */
package com.solrevo.chat.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A section that folds away and opens again.
 */
public class ExpandLayout extends LinearLayout {
    private boolean expanded;

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the starting state. Before any call the flag is false, so a first toggleExpand shows
     * the layout.
     */
    public void initExpand(boolean expanded) {
        this.expanded = expanded;
        setVisibility(expanded ? VISIBLE : GONE);
    }

    public void toggleExpand() {
        initExpand(!expanded);
    }
}
