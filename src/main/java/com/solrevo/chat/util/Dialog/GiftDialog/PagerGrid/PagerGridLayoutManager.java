/*
 * Lays out RecyclerView items in horizontal pages: each page holds rows x columns cells, each cell
 * a fixed share of the list's width and height, and page n starts n list-widths to the right.
 * onLayoutChildren places every item and clamps the offset, and scrollHorizontallyBy moves the
 * offset and the children together within the page range. The snap helper in this package reads
 * offset, page and perPage() to settle on whole pages.
 */
package com.solrevo.chat.util.Dialog.GiftDialog.PagerGrid;

import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the items out in pages of rows x columns that fill the list's size, the pages side by side;
 * the listener hears the page count and the page shown.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    private final int rows;
    private final int columns;
    /** How far the pages are scrolled, and the page nearest to the view (-1 before the first layout). */
    int offset;
    int page = -1;
    private int pageCount = -1;
    private PageListener listener;

    public interface PageListener {
        void onPageCountChanged(int count);

        void onPageSelected(int pageIndex);
    }

    /** orientation 1: the pages side by side, the only way the app lays them. */
    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
    }

    public void setPageListener(PageListener listener) {
        this.listener = listener;
    }

    /**
     * Cells per page: 2 rows by 4 columns gives 8.
     */
    int perPage() {
        return rows * columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scraps every attached view and lays out every item again, not just the ones on screen.
        detachAndScrapAttachedViews(recycler);
        // Ceiling division: 9 items at 8 per page gives (9 + 7) / 8 = 2 pages, and 0 items gives 0
        // pages.
        int count = (state.getItemCount() + perPage() - 1) / perPage();
        // Clamps offset to 0 .. (count - 1) x width, so a shrunken list or a scrollToPage past the
        // end lands on the last page. With 0 pages the outer max keeps the offset at 0.
        offset = Math.max(0, Math.min(offset, (count - 1) * getWidth()));
        // Integer division leaves any spare pixels unused at the right and bottom edges.
        int width = getWidth() / columns;
        int height = getHeight() / rows;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            int cell = i % perPage();
            // With a width of 1080, 4 columns, 8 per page and offset 0, item 13 is cell 5 on page
            // 1: left = 1080 + 1 x 270 = 1350, in row 1.
            int left = i / perPage() * getWidth() + cell % columns * width - offset;
            int top = cell / columns * height;
            layoutDecorated(child, left, top, left + width, top + height);
        }
        // pageCount starts at -1, so the first layout always reports the count.
        if (count != pageCount) {
            pageCount = count;
            if (listener != null) listener.onPageCountChanged(count);
        }
        selectPage();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamps dx so the offset stays within 0 .. (pageCount - 1) x width. At offset 0 a dx of
        // -50 scrolls 0, and the smaller return value tells RecyclerView that it hit the edge.
        int scrolled = Math.max(-offset, Math.min((pageCount - 1) * getWidth() - offset, dx));
        offset += scrolled;
        offsetChildrenHorizontal(-scrolled);
        selectPage();
        return scrolled;
    }

    private void selectPage() {
        // Picks the page whose left edge is nearest: with a width of 1080 and offset 600, (600 +
        // 540) / 1080 = 1. A width of zero, before measuring, counts as page 0.
        int shown = getWidth() == 0 ? 0 : (offset + getWidth() / 2) / getWidth();
        if (shown != page) {
            page = shown;
            if (listener != null) listener.onPageSelected(shown);
        }
    }

    public void scrollToPage(int page) {
        // Only sets the target; the layout that follows clamps it and moves the children there
        // without animation.
        offset = page * getWidth();
        requestLayout();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // The signed distance from the current offset to the target item's page, which a smooth
        // scroller uses as its direction.
        return new PointF(targetPosition / perPage() * getWidth() - offset, 0);
    }
}
