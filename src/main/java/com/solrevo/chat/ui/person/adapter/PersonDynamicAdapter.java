/*
 * Binds a profile's posts into item_photo cells, reusing PhotoAdapter's holder, and reports taps
 * through DynamicClickListener with two derived flags. A cell shows the post's first picture and
 * its text. When the post is priced, not the viewer's own, and not marked in AppStore, the cell
 * shows only a price label instead. On one's own profile, getItemCount adds one cell past the last
 * post; bind detects that cell by position and makes it a link to DynamicActivity.
 */
package com.solrevo.chat.ui.person.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.solrevo.chat.AppStore;
import com.solrevo.chat.R;
import com.solrevo.chat.common.UserSession;
import com.solrevo.chat.data.response.DynamicBeanResponse;
import com.solrevo.chat.ui.person.DynamicActivity;

import java.util.List;

/**
 * The post strip of a profile: a post with a price stays covered until it was paid for; one's own
 * strip ends in a cell that opens one's posts.
 */
public class PersonDynamicAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {
    private final Context context;
    private final List<DynamicBeanResponse.DynamicBean> dynamics;
    private final String userId;
    private final boolean self;
    private DynamicClickListener listener;

    public PersonDynamicAdapter(Context context, List<DynamicBeanResponse.DynamicBean> dynamics, String userId) {
        this.context = context;
        this.dynamics = dynamics;
        this.userId = userId;
        // self decides both the extra trailing cell and that one's own posts never show covered.
        this.self = userId.equals(UserSession.getInstance().getUserId());
    }

    public void setDynamicClickListener(DynamicClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public PhotoAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoAdapter.Holder holder, int position) {
        // Reachable only when self, since only then does the count exceed the list size.
        if (position == dynamics.size()) {
            // Cleared because the holder may be recycled from a post cell.
            holder.photo.setImageDrawable(null);
            holder.label.setText("我的动态");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicActivity.start(context, userId);
                }
            });
            return;
        }
        final DynamicBeanResponse.DynamicBean bean = dynamics.get(position);
        // Any rate other than "0" counts as secret; for example, "5" gives "1". hasViewed is 1 for
        // one's own posts or when AppStore has "Dynamic" + id.
        final String isSecret = "0".equals(bean.getRates()) ? "0" : "1";
        final int hasViewed = self || AppStore.getInstance().has("Dynamic" + bean.getId()) ? 1 : 0;
        boolean covered = isSecret.equals("1") && hasViewed == 0;
        // A post with no pictures also shows an empty cell, so get(0) is never called on an empty
        // list.
        if (covered || bean.getPics().isEmpty()) {
            holder.photo.setImageDrawable(null);
        } else {
            Glide.with(context).load(bean.getPics().get(0)).into(holder.photo);
        }
        holder.label.setText(covered ? bean.getRates() + "聊币查看" : bean.getContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before the first tap.
                listener.onDynamicClick(bean, hasViewed, isSecret);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dynamics.size() + (self ? 1 : 0);
    }

    public interface DynamicClickListener {
        void onDynamicClick(DynamicBeanResponse.DynamicBean bean, int hasViewed, String isSecret);
    }
}
