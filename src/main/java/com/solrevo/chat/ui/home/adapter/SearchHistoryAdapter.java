/*
 * Shows a list of SearchHistory rows in a RecyclerView, each row showing the entry's history
 * string. setData swaps the whole list and rebinds it. Each bind wires two click handlers that
 * pass the bound entry to the one OnHistoryClickListener set through setOnItemClickListener. A
 * delete tap only reports the entry: the shown list changes only when setData is called with a new
 * one.
 */
package com.solrevo.chat.ui.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrevo.chat.R;
import com.solrevo.chat.db.Entity.SearchHistory;

import java.util.List;

/** The search history: a tap on a term picks it, its delete button removes it. */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.Holder> {
    private final Context context;
    /**
     * Held by reference, not copied. getItemCount and binding read it directly, so a change to
     * this list shows only after setData or a notify call.
     */
    private List<SearchHistory> data;
    private OnHistoryClickListener listener;

    public interface OnHistoryClickListener {
        void onItemClick(SearchHistory history);

        void onItemDelete(SearchHistory history);
    }

    public SearchHistoryAdapter(Context context, List<SearchHistory> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List<SearchHistory> data) {
        this.data = data;
        // notifyDataSetChanged rebinds every visible row, since no per-item difference is worked
        // out.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Final so both anonymous handlers capture this bind's entry; when the holder is recycled,
        // the next bind replaces both handlers with the new entry's.
        final SearchHistory item = data.get(position);
        holder.history.setText(item.getHistory());
        holder.history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // receives the click.
                listener.onItemClick(item);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemDelete(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView history, delete;

        Holder(View view) {
            super(view);
            history = (TextView) view.findViewById(R.id.tv_history);
            delete = (TextView) view.findViewById(R.id.tv_delete);
        }
    }
}
