package com.solrevo.chat.wdiget.CardSlidePanel;

import android.graphics.Rect;
import android.view.View;

/**
 * The cards of a CardSlidePanel: their layout, count, binding and the area a drag may start in.
 */
public abstract class CardAdapter {
    CardSlidePanel panel;

    public abstract int getLayoutId();

    public abstract int getCount();

    public abstract void bindView(View view, int index);

    public abstract Object getItem(int index);

    /** In the panel's coordinates. */
    public abstract Rect obtainDraggableArea(View cardView);

    public void notifyDataSetChanged() {
        if (panel != null) {
            panel.refresh();
        }
    }
}
