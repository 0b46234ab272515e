package com.solrevo.chat.wdiget.CardSlidePanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A stack of cards showing the adapter's cards one after another: the top card follows a
 * horizontal drag from its draggable area, and a drag past a quarter of the panel's width swipes
 * it away (to the left: type 0, to the right: type 1) and shows the next.
 */
public class CardSlidePanel extends FrameLayout {
    public interface CardSwitchListener {
        void onShow(int index);

        void onCardVanish(int index, int type);
    }

    private CardAdapter adapter;
    private CardSwitchListener listener;
    private View card;
    private int shown;
    private int lastShown = -1;
    private float downX;
    private boolean draggable;
    private boolean dragging;
    private final int touchSlop;

    public CardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCardSwitchListener(CardSwitchListener listener) {
        this.listener = listener;
    }

    public CardAdapter getAdapter() {
        return adapter;
    }

    /** The cards show from the adapter's first notifyDataSetChanged. */
    public void setAdapter(CardAdapter adapter) {
        this.adapter = adapter;
        adapter.panel = this;
    }

    /** Binds the card on top, or hides it when every card is gone. */
    void refresh() {
        if (shown >= adapter.getCount()) {
            if (card != null) {
                card.setVisibility(GONE);
            }
            return;
        }
        if (card == null) {
            card = LayoutInflater.from(getContext()).inflate(adapter.getLayoutId(), this, false);
            addView(card);
        }
        card.setVisibility(VISIBLE);
        adapter.bindView(card, shown);
        if (shown != lastShown) {
            listener.onShow(shown);
        }
        lastShown = shown;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return track(event) || draggable;
    }

    private boolean track(MotionEvent event) {
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                draggable = card != null && card.getVisibility() == VISIBLE
                        && adapter.obtainDraggableArea(card).contains((int) event.getX(), (int) event.getY());
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggable && (dragging || Math.abs(dx) > touchSlop)) {
                    dragging = true;
                    card.setTranslationX(dx);
                    card.setRotation(dx / 20);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    card.setTranslationX(0);
                    card.setRotation(0);
                    if (Math.abs(dx) > getWidth() / 4) {
                        listener.onCardVanish(shown, dx < 0 ? 0 : 1);
                        shown++;
                        refresh();
                    }
                }
                draggable = false;
                dragging = false;
                break;
        }
        return dragging;
    }
}
