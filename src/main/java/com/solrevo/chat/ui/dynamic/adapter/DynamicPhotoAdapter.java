/*
 * Shows the picked media as cells plus one extra add cell after them, and passes taps on add or
 * remove to the listener. The adapter itself never changes list; after a remove it only redraws.
 */
package com.solrevo.chat.ui.dynamic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.solrevo.chat.R;

import java.util.List;

/** The media picked for a new post, each with a remove button, and a last cell that adds more. */
public class DynamicPhotoAdapter extends RecyclerView.Adapter<DynamicPhotoAdapter.Holder> {
    private final Context context;
    /**
     * Held by reference, not copied, so changes the caller makes show on the next redraw.
     */
    private List<LocalMedia> list;
    private OnPhotoActionListener listener;

    public interface OnPhotoActionListener {
        void onAddClick();

        void onRemove(LocalMedia media);
    }

    public DynamicPhotoAdapter(Context context, List<LocalMedia> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<LocalMedia> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One cell beyond the media holds the add button, so an empty list still shows one cell.
        return list.size() + 1;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_dynamic_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // E.g. with 3 items, positions 0-2 show media with remove, and position 3 is the add cell.
        boolean add = position == list.size();
        holder.add.setVisibility(add ? View.VISIBLE : View.GONE);
        holder.remove.setVisibility(add ? View.GONE : View.VISIBLE);
        // Loading null for the add cell clears any picture a recycled media cell left behind.
        Glide.with(context).load(add ? null : list.get(position).getPath()).into(holder.photo);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView photo;
        private TextView add;
        private TextView remove;

        Holder(View view) {
            super(view);
            photo = (ImageView) view.findViewById(R.id.iv_photo);
            add = (TextView) view.findViewById(R.id.tv_add);
            remove = (TextView) view.findViewById(R.id.tv_remove);
            add.setOnClickListener(this);
            remove.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == add) {
                // The listener must be set before any tap, since it is called without a check.
                listener.onAddClick();
            } else {
                // Uses the holder's current adapter position, so the item matches the row even
                // after earlier removals shifted the rows.
                listener.onRemove(list.get(getAdapterPosition()));
                // Redraws every cell after the listener returns, which also moves the add cell if
                // the list shrank.
                notifyDataSetChanged();
            }
        }
    }
}
