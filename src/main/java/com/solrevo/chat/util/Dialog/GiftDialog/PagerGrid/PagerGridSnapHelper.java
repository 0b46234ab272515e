/*
 * Provides the three SnapHelper hooks from PagerGridLayoutManager's package-level offset, page and
 * perPage(). It works only with that layout manager, since each hook casts to it.
 */
package com.solrevo.chat.util.Dialog.GiftDialog.PagerGrid;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

/** Ends every scroll of a PagerGridLayoutManager on a whole page: a fling turns to the next one. */
public class PagerGridSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        PagerGridLayoutManager pager = (PagerGridLayoutManager) layoutManager;
        // The distance from the current offset to the start of the target's page: item 13, at 8
        // per page, a width of 1080 and offset 1200, gives 1080 - 1200 = -120.
        return new int[]{pager.getPosition(targetView) / pager.perPage() * pager.getWidth() - pager.offset, 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        PagerGridLayoutManager pager = (PagerGridLayoutManager) layoutManager;
        // The first item of the selected page stands for the whole page.
        return pager.findViewByPosition(pager.page * pager.perPage());
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        PagerGridLayoutManager pager = (PagerGridLayoutManager) layoutManager;
        int left = pager.getWidth() == 0 ? 0 : pager.offset / pager.getWidth();
        // Takes the page at the left edge, or the next one for a positive fling, and caps the
        // position at the last item: with 3 items, min(8, 2) = 2.
        return Math.min((velocityX > 0 ? left + 1 : left) * pager.perPage(), pager.getItemCount() - 1);
    }
}
