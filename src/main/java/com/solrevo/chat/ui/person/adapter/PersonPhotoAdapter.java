/*
 * Binds a profile's photos into item_photo cells through PhotoAdapter's holder and reports taps
 * with hasViewed and isSecret flags. A photo is covered when its issecret is "1", the profile is
 * not one's own, and the preference keyed by its picid is not true; OtherPhotoActivity sets that
 * key after an unlock. One's own strip has one extra cell past the end that opens MyPhotoActivity.
 */
package com.solrevo.chat.ui.person.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.solrevo.chat.R;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.common.UserSession;
import com.solrevo.chat.data.response.PhotoResponse;
import com.solrevo.chat.ui.person.MyPhotoActivity;

import java.util.List;

/**
 * The photo strip of a profile: a private photo stays covered until it was viewed; one's own strip
 * ends in a cell that opens the album.
 */
public class PersonPhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {
    private final Context context;
    private final List<PhotoResponse.PhotolistBean> photos;
    private final boolean self;
    private PhotoClickListener listener;

    /**
     * nickname is accepted but not stored; userId must be non-null.
     */
    public PersonPhotoAdapter(Context context, List<PhotoResponse.PhotolistBean> photos, String userId, String nickname) {
        this.context = context;
        this.photos = photos;
        this.self = userId.equals(UserSession.getInstance().getUserId());
    }

    public void setPhotoClickListener(PhotoClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public PhotoAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoAdapter.Holder holder, int position) {
        // The upload cell exists only when self, because getItemCount adds it only then.
        if (position == photos.size()) {
            holder.photo.setImageDrawable(null);
            holder.label.setText("+ 上传");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, MyPhotoActivity.class));
                }
            });
            return;
        }
        final PhotoResponse.PhotolistBean photo = photos.get(position);
        // For example, for another user's photo with picid "p1", hasViewed is 1 only once the
        // preference "p1" is true.
        final int hasViewed = self || PrefHelper.getBoolean(photo.getPicid(), false) ? 1 : 0;
        final String isSecret = photo.getIssecret();
        boolean covered = "1".equals(isSecret) && hasViewed == 0;
        if (covered) {
            holder.photo.setImageDrawable(null);
        } else {
            Glide.with(context).load(photo.getPicurl()).into(holder.photo);
        }
        // Covered cells show the price as "私密 " + price + "聊币". Uncovered cells clear the label,
        // which a recycled holder needs.
        holder.label.setText(covered ? "私密 " + photo.getPrice() + "聊币" : "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set by setPhotoClickListener before a tap.
                listener.onPhotoClick(photo, hasViewed, isSecret);
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size() + (self ? 1 : 0);
    }

    public interface PhotoClickListener {
        void onPhotoClick(PhotoResponse.PhotolistBean bean, int hasViewed, String isSecret);
    }
}
