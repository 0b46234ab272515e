/*
 * Supplies a ViewPager with one page per inner list of giftPages, each page a freshly built
 * vertical RecyclerView grid of four columns driven by its own GridGiftAdapter. A tap in any grid
 * is forwarded to OnGiftSelectListener together with the index of the page it came from, so the
 * caller learns both the page and the gift.
 */
package com.solrevo.chat.util.Dialog.GiftDialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solrevo.chat.data.response.GiftBean;

import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * The outer list holds the pages and each inner list holds the gifts of one page; getCount and
     * instantiateItem both index into it.
     */
    private List<List<GiftBean>> giftPages;
    private OnGiftSelectListener listener;

    public interface OnGiftSelectListener {
        void onGiftSelected(int page, GiftBean gift);
    }

    public GiftPagerAdapter(Context context, List<List<GiftBean>> giftPages) {
        this.context = context;
        this.giftPages = giftPages;
    }

    @Override
    public int getCount() {
        return giftPages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the RecyclerView itself as the page key, so an identity
        // comparison is enough to match a view to its page.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        GridGiftAdapter adapter = new GridGiftAdapter(context, giftPages.get(position));
        recyclerView.setAdapter(adapter);
        adapter.setOnGiftClickListener(new GridGiftAdapter.OnGiftClickListener() {
            @Override
            public void onGiftClick(int index, GiftBean gift) {
                // The listener field is read when the tap happens, not when the page is built, so
                // a listener set after pages exist still receives their taps.
                listener.onGiftSelected(position, gift);
            }
        });
        recyclerView.setTag(position);

        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added and returned for this position.
        container.removeView((RecyclerView) object);
    }

    public void setOnGiftSelectListener(OnGiftSelectListener listener) {
        this.listener = listener;
    }
}
