/*
 * Shows each received gift's picture in a RecyclerView, loaded with Glide from the gift's pic
 * value. The list is taken by reference in the constructor and never replaced. A tap on a picture
 * passes that gift to the listener set through setOnItemClickListener.
 */
package com.solrevo.chat.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solrevo.chat.R;
import com.solrevo.chat.data.response.UserInfoResponse;

import java.util.List;

/** The received gifts' pictures; a tap hands the gift to the listener. */
public class GiftlistAdapter extends RecyclerView.Adapter<GiftlistAdapter.Holder> {
    private Context context;
    /**
     * Held by reference; getItemCount reads its size on every call.
     */
    private List<UserInfoResponse.GiftinfoBean> gifts;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(UserInfoResponse.GiftinfoBean item);
    }

    public GiftlistAdapter(Context context, List<UserInfoResponse.GiftinfoBean> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_my_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the click handler captures this bind's gift; rebinding a recycled holder
        // replaces the handler.
        final UserInfoResponse.GiftinfoBean gift = gifts.get(position);
        // Glide ties the load to the context given at construction. Loading into a reused
        // ImageView replaces that view's earlier request.
        Glide.with(context).load(gift.getPic()).into(holder.picView);
        holder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, not at bind time.
                listener.onItemClick(gift);
            }
        });
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView picView;

        Holder(View view) {
            super(view);
            picView = (ImageView) view.findViewById(R.id.iv_gift);
        }
    }
}
