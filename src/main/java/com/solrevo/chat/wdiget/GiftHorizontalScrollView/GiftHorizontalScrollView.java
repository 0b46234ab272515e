/*
 * Fills one horizontal row with a cell per gift (picture plus "title xN") and reports the page
 * count once per setData. Scrolling then reports the screen-wide page index whenever it changes.
 * The callback passed to setData serves both reports.
 */
package com.solrevo.chat.wdiget.GiftHorizontalScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrevo.chat.R;
import com.solrevo.chat.data.response.UserInfoResponse;

import java.util.List;

/**
 * The gift wall: the received gifts side by side, four to a page, reporting the page count and the
 * page scrolled to.
 */
public class GiftHorizontalScrollView extends HorizontalScrollView {
    private static final int PER_PAGE = 4;
    /**
     * The only child a HorizontalScrollView may hold. Every gift cell goes into it.
     */
    private final LinearLayout row;
    private OnCompleteCallback callback;
    private int page;

    public GiftHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setData(List<UserInfoResponse.GiftinfoBean> gifts, OnCompleteCallback callback) {
        this.callback = callback;
        // Clears the cells from any earlier call, so the row shows only this list.
        row.removeAllViews();
        for (UserInfoResponse.GiftinfoBean gift : gifts) {
            View cell = LayoutInflater.from(getContext()).inflate(R.layout.item_photo, row, false);
            Glide.with(getContext()).load(gift.getPic()).into((ImageView) cell.findViewById(R.id.iv_photo));
            ((TextView) cell.findViewById(R.id.tv_label)).setText(gift.getTitle() + " x" + gift.getNum());
            row.addView(cell);
        }
        // Back at page 0 and scroll 0, so later scrolls report from the start.
        page = 0;
        scrollTo(0, 0);
        // Ceiling division: 9 gifts give (9 + 3) / 4 = 3 pages, and 0 gifts give 0. The callback
        // must not be null here.
        callback.onComplete((gifts.size() + PER_PAGE - 1) / PER_PAGE);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // a page is one screen width, about four gifts
        int current = l / Math.max(1, getWidth());
        // Math.max(1, ...) avoids dividing by zero before layout. At width 1080 and scroll 2200,
        // the page is 2.
        if (callback != null && current != page) {
            page = current;
            callback.onScroll(current);
        }
    }

    public interface OnCompleteCallback {
        void onComplete(int count);

        void onScroll(int current);
    }
}
