/*
 * Lists the quantity choices, each row a number with its label from a parallel list, and reports
 * the tapped row's index and number to OnNumSelectListener. The row count comes from numbers
 * alone, so titles needs at least as many entries, or binding throws IndexOutOfBoundsException.
 */
package com.solrevo.chat.util.Dialog.GiftDialog;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrevo.chat.R;

import java.util.List;

public class NumMenuAdapter extends RecyclerView.Adapter {

    private List<String> numbers;
    private List<String> titles;
    private OnNumSelectListener listener;

    public interface OnNumSelectListener {
        void onNumSelected(int index, String num);
    }

    /**
     * The two lists are matched by index: titles.get(i) is the label for numbers.get(i).
     */
    public NumMenuAdapter(List<String> numbers, List<String> titles) {
        this.numbers = numbers;
        this.titles = titles;
    }

    @NonNull
    @Override
    public NumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_num_menu, parent, false);
        return new NumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        NumViewHolder numViewHolder = (NumViewHolder) holder;
        numViewHolder.numText.setText(numbers.get(position));
        numViewHolder.titleText.setText(titles.get(position));

        numViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is checked against the current size, so if
                // numbers has since shrunk, a tap on that row reads nothing past the end.
                if (position < numbers.size()) {
                    listener.onNumSelected(position, numbers.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    class NumViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout;
        private TextView numText;
        private TextView titleText;

        public NumViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    public void setOnNumSelectListener(OnNumSelectListener listener) {
        this.listener = listener;
    }
}
