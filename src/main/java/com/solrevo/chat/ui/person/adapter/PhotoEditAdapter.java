/*
 * Shows the same photo cells as PhotoAdapter but without the add cell, and keeps the photos the
 * user has tapped. Each tap toggles a photo in or out of the selection and redraws to flip its
 * tick. setData empties the selection along with the list, and getSelectedPhotos hands out a copy.
 */
package com.solrevo.chat.ui.person.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.solrevo.chat.R;
import com.solrevo.chat.data.response.PhotoResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One's own album in edit mode: a tap selects or unselects a photo.
 */
public class PhotoEditAdapter extends PhotoAdapter {
    /**
     * Membership is matched by equals, through contains and remove.
     */
    private final List<PhotoResponse.PhotolistBean> selected = new ArrayList<>();

    public PhotoEditAdapter(Context context, List<PhotoResponse.PhotolistBean> photos) {
        super(context, photos);
    }

    @Override
    public void setData(List<PhotoResponse.PhotolistBean> photos) {
        selected.clear();
        super.setData(photos);
    }

    public List<PhotoResponse.PhotolistBean> getSelectedPhotos() {
        // A copy, so later taps do not change a list the caller holds.
        return new ArrayList<>(selected);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        final PhotoResponse.PhotolistBean photo = photos.get(position);
        holder.check.setVisibility(View.VISIBLE);
        holder.check.setImageResource(selected.contains(photo) ? R.drawable.tick_ic_s : R.drawable.tick_ic_n);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the photo was not selected, so one call both unselects
                // and decides whether to add.
                if (!selected.remove(photo)) {
                    selected.add(photo);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // No extra cell, so the add-cell branch in super is never bound here.
        return photos.size();
    }
}
