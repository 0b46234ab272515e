/*
 * Binds search results to rows and routes their buttons. Follow taps and a coin shortage go to the
 * listener by position; a call opens an audio call through RongCallKit once the balance exceeds
 * the rate; a row tap opens PersonActivity. data and keyword are replaced together through
 * setData, so the highlight always matches the list shown.
 */
package com.solrevo.chat.ui.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrevo.chat.R;
import com.solrevo.chat.common.UserSession;
import com.solrevo.chat.data.response.SearchResponse;
import com.solrevo.chat.ui.person.PersonActivity;

import io.rong.callkit.RongCallKit;

import java.util.List;

/**
 * Search results: avatar, nickname with the searched text highlighted, age and city, follow and
 * call. A tap on a row opens the user's profile.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.Holder> {
    private final Context context;
    /**
     * Held by reference; getData hands back this same list, so a caller can change a row, e.g.
     * with setIsfollow("1"), and then redraw.
     */
    private List<SearchResponse.ListBean> data;
    /**
     * Highlighted in nicknames; an empty keyword turns highlighting off.
     */
    private String keyword;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onCoinNotEnough(int position);

        /**
         * friend_id is the row's user id, read when the row was bound.
         */
        void onFollow(int position, String friend_id);
    }

    public SearchAdapter(Context context, List<SearchResponse.ListBean> data, String keyword) {
        this.context = context;
        this.data = data;
        this.keyword = keyword;
    }

    public void setData(List<SearchResponse.ListBean> data, String keyword) {
        this.data = data;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public List<SearchResponse.ListBean> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final SearchResponse.ListBean bean = data.get(position);
        Glide.with(context).load(bean.getIcon()).apply(RequestOptions.placeholderOf(R.drawable.user_default)).into(holder.avatar);
        // A null nickname shows as empty text.
        String name = bean.getNickname() == null ? "" : bean.getNickname();
        SpannableString text = new SpannableString(name);
        // Only the first match is coloured, e.g. "Annie" with "nn" colours characters 1 to 2; an
        // empty keyword is skipped, since indexOf would match it at 0.
        int at = keyword.isEmpty() ? -1 : name.indexOf(keyword);
        if (at >= 0) {
            text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), at, at + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.name.setText(text);
        holder.info.setText(bean.getAge() + "岁  " + bean.getCity());
        // "1".equals keeps a null flag from throwing and shows the button for it.
        holder.follow.setVisibility("1".equals(bean.getIsfollow()) ? View.GONE : View.VISIBLE);
        holder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before any tap; the position is read at click time, so
                // it matches the current row.
                listener.onFollow(holder.getAdapterPosition(), bean.getUserid());
            }
        });
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As on the profile: the own balance must exceed one minute of the user's rate.
                if (Float.parseFloat(UserSession.getInstance().getMoney()) <= Float.parseFloat(bean.getVorates())) {
                    listener.onCoinNotEnough(holder.getAdapterPosition());
                } else {
                    // The call target is the user id behind the fixed prefix shown, with audio
                    // only.
                    RongCallKit.startSingleCall(context, "heihei" + bean.getUserid(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonActivity.start(context, bean.getUserid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Static, so it holds only its views; binding and click wiring happen in onBindViewHolder.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name, info, follow, call;

        Holder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            name = (TextView) view.findViewById(R.id.tv_name);
            info = (TextView) view.findViewById(R.id.tv_info);
            follow = (TextView) view.findViewById(R.id.tv_follow);
            call = (TextView) view.findViewById(R.id.tv_call);
        }
    }
}
