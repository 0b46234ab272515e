/*
 * Shows a row of tab titles with one selected tab, drawn in the primary colour with its underline
 * visible. A tap on a title moves the selection, rebinds only the old and the new row, and then
 * tells OnIndicatorClickListener which index was tapped. selectIndex moves the selection the same
 * way without calling the listener, so code that reacts to scrolling can update the tab without
 * setting off another scroll.
 */
package com.solrevo.chat.util.Dialog.GiftDialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrevo.chat.R;

import java.util.List;

public class IndicatorAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> titles;
    /**
     * Starts at 0, so the first tab shows as selected before any tap or selectIndex call.
     */
    private int selectedIndex = 0;

    public IndicatorAdapter(Context context, List<String> titles) {
        this.context = context;
        this.titles = titles;
    }

    @NonNull
    @Override
    public IndicatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indicator, parent, false);
        return new IndicatorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        IndicatorViewHolder indicatorViewHolder = (IndicatorViewHolder) holder;

        indicatorViewHolder.titleText.setText(titles.get(position));

        if (selectedIndex == position) {
            indicatorViewHolder.titleText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            indicatorViewHolder.indicatorLine.setVisibility(View.VISIBLE);
        } else {
            indicatorViewHolder.titleText.setTextColor(context.getResources().getColor(R.color.text_h2));
            // INVISIBLE keeps the underline's space reserved, so switching the selection does not
            // resize the tab.
            indicatorViewHolder.indicatorLine.setVisibility(View.INVISIBLE);
        }

        indicatorViewHolder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tempIndex = selectedIndex;
                selectedIndex = position;
                // Only the two affected rows are rebound; when the selected tab is tapped again,
                // both calls refresh that one row.
                notifyItemChanged(tempIndex);
                notifyItemChanged(selectedIndex);
                // The listener is optional here and is called only after the selection has already
                // changed.
                if (listener != null) {
                    listener.onIndicatorClick(position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    class IndicatorViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private View indicatorLine;

        public IndicatorViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_indicator);
            indicatorLine = itemView.findViewById(R.id.indicator_line);
        }
    }

    /**
     * Makes the same change to the selection as a tap but without calling the listener, so the
     * page callbacks in the dialogs can move the tab without running the tap handler.
     */
    public void selectIndex(int position) {
        int tempIndex = selectedIndex;
        selectedIndex = position;
        notifyItemChanged(tempIndex);
        notifyItemChanged(position);
    }

    public interface OnIndicatorClickListener {
        void onIndicatorClick(int index);
    }

    public OnIndicatorClickListener listener;

    public void setOnItemClickListener(OnIndicatorClickListener listener) {
        this.listener = listener;
    }

}
