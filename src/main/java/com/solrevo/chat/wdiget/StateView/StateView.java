/*
 * A white, clickable overlay added as the last child of a container, showing either a spinner or
 * an empty-state text. inject builds and attaches it. showLoading and showEmpty make it visible,
 * and showContent hides it to reveal the container's own children.
 */
package com.solrevo.chat.wdiget.StateView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrevo.chat.R;

/**
 * A cover over a screen's content that shows it loading or empty; showContent() takes it away.
 * With hasActionBar it leaves an action bar's height at the top uncovered, so the title bar
 * stays usable.
 */
public class StateView extends FrameLayout {
    private final ProgressBar loadingView;
    private final TextView emptyText;

    public StateView(Context context) {
        super(context);
        // The opaque background hides the content underneath, and being clickable stops touches
        // from reaching it.
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyText = new TextView(context);
        emptyText.setTextColor(context.getResources().getColor(R.color.text_h3));
        addView(emptyText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts hidden until a show call.
        setVisibility(GONE);
    }

    public static StateView inject(Activity activity, boolean hasActionBar) {
        // android.R.id.content is the activity's content frame.
        return inject(activity.findViewById(android.R.id.content), hasActionBar);
    }

    /** Covers the view: a ViewGroup that can take another child (not a ScrollView or a list). */
    public static StateView inject(View view, boolean hasActionBar) {
        StateView stateView = new StateView(view.getContext());
        // A view that is not a ViewGroup gets a StateView that is never attached, so showing it
        // has no visible effect.
        if (view instanceof ViewGroup) {
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (hasActionBar) {
                TypedValue value = new TypedValue();
                // When the theme has no actionBarSize, the top margin stays 0.
                // complexToDimensionPixelSize turns the dimension into pixels, e.g. 56dp at
                // density 3 is 168 px.
                if (view.getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
                    params.topMargin = TypedValue.complexToDimensionPixelSize(value.data, view.getResources().getDisplayMetrics());
                }
            }
            ((ViewGroup) view).addView(stateView, params);
        }
        return stateView;
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        emptyText.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    /** type: 2 posts, 7 a user, 8 gifts. */
    public void showEmpty(int type) {
        // Any other type keeps the previous text, or none.
        switch (type) {
            case 2:
                emptyText.setText(R.string.state_empty_posts);
                break;
            case 7:
                emptyText.setText(R.string.state_empty_user);
                break;
            case 8:
                emptyText.setText(R.string.state_empty_gifts);
                break;
        }
        loadingView.setVisibility(GONE);
        emptyText.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * Hides the whole overlay; the spinner and text keep their states for the next show.
     */
    public void showContent() {
        setVisibility(GONE);
    }
}
