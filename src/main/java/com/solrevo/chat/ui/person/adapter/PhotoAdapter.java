/*
 * Shows album photos from a list of PhotolistBean, followed by one extra cell past the end that
 * calls an OnAddPhotoListener when tapped. getItemCount counts one more than the list, and
 * onBindViewHolder recognises the extra cell by its position being equal to the list size. setData
 * swaps in a new list and redraws every cell. PhotoEditAdapter extends this class and reads photos
 * and Holder.check.
 */
package com.solrevo.chat.ui.person.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrevo.chat.R;
import com.solrevo.chat.data.response.PhotoResponse;

import java.util.List;

/**
 * One's own album: the photos, then a cell that adds more.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {
    protected final Context context;
    /**
     * Replaced, not copied, by setData; its size is read on every count and bind, so it must not
     * be null.
     */
    protected List<PhotoResponse.PhotolistBean> photos;
    /**
     * Called on a tap of the extra cell; set it through setOnAddPhotoListener before the list is
     * shown.
     */
    private OnAddPhotoListener addListener;

    public PhotoAdapter(Context context, List<PhotoResponse.PhotolistBean> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setData(List<PhotoResponse.PhotolistBean> photos) {
        this.photos = photos;
        // Redraws every cell, because any change in size also moves the extra cell.
        notifyDataSetChanged();
    }

    public void setOnAddPhotoListener(OnAddPhotoListener listener) {
        this.addListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // With three photos, positions 0 to 2 bind photos and position 3 is the add cell.
        if (position == photos.size()) {
            // Clears any picture left by a recycled photo cell.
            holder.photo.setImageDrawable(null);
            holder.label.setText("+ 上传");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addListener.onAddPhotoClicked();
                }
            });
            return;
        }
        PhotoResponse.PhotolistBean photo = photos.get(position);
        Glide.with(context).load(photo.getPicurl()).into(holder.photo);
        // Only private photos (issecret "1") get a label: "免费" for price "0", otherwise the price
        // followed by 聊币, so "20" becomes "20聊币"; public photos get an empty label.
        holder.label.setText("1".equals(photo.getIssecret()) ? ("0".equals(photo.getPrice()) ? "免费" : photo.getPrice() + "聊币") : "");
        // Removes a listener that a recycled add cell may have left, so a tap on a photo does
        // nothing.
        holder.itemView.setOnClickListener(null);
    }

    @Override
    public int getItemCount() {
        // One more than the photos, so an empty album still shows the add cell.
        return photos.size() + 1;
    }

    public interface OnAddPhotoListener {
        void onAddPhotoClicked();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView photo;
        public final TextView label;
        /**
         * Shown and set by PhotoEditAdapter as the selection tick.
         */
        public final ImageView check;

        public Holder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            label = (TextView) itemView.findViewById(R.id.tv_label);
            check = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }
}
