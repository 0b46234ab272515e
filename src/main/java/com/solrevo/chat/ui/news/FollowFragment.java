/*
 * Shows a list of users that HomeNewerPresenter fetches for the list name returned by type(), and
 * opens a user's profile on tap. initView asks the presenter for the list, and the presenter
 * answers through the NewerView callbacks. showNewer replaces the contents of the shared users
 * list and refreshes the adapter, whose bind and count both read that same list. Only when type()
 * is "follow" is a broadcast receiver registered in initView and removed in releaseView, so a
 * subclass that overrides type() gets the list without the reload. createView must run before
 * showNewer, since the adapter is created there.
 */
package com.solrevo.chat.ui.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrevo.chat.R;
import com.solrevo.chat.common.BroadcastManager;
import com.solrevo.chat.common.base.BaseFragment;
import com.solrevo.chat.data.response.HomeNewerResponse;
import com.solrevo.chat.ui.home.presenter.HomeNewerPresenter;
import com.solrevo.chat.ui.home.view.NewerView;
import com.solrevo.chat.ui.person.PersonActivity;
import com.solrevo.chat.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The users one follows; a tap opens the profile. A follow or unfollow on a profile
 * ("update_follow_list") reloads the list.
 */
public class FollowFragment extends BaseFragment<HomeNewerPresenter> implements NewerView {
    /**
     * Backing list read by the adapter's bind and count. showNewer changes it in place, so the
     * adapter never needs a new reference.
     */
    private final List<HomeNewerResponse.NewerBean> users = new ArrayList<>();
    /**
     * Raw adapter created in createView. showNewer calls it, so it must be set before any load
     * result arrives.
     */
    private RecyclerView.Adapter adapter;

    /** The list the server gives: "follow" here, "fans" in FansFragment. */
    protected String type() {
        return "follow";
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow, parent, false);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // An anonymous adapter with a plain ViewHolder. The item views are looked up by id on
        // every bind rather than cached in the holder.
        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(group.getContext()).inflate(R.layout.item_follow, group, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // bean is final so that the click listener below can capture it. Each bind
                // installs a fresh listener for the row's current user.
                final HomeNewerResponse.NewerBean bean = users.get(position);
                Glide.with(getContext()).load(bean.getIcon()).into((ImageView) holder.itemView.findViewById(R.id.iv_header));
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(bean.getNickname());
                ((TextView) holder.itemView.findViewById(R.id.tv_sign)).setText(bean.getTxtsign());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonActivity.start(getContext(), bean.getUserid());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return users.size();
            }
        };
        list.setAdapter(adapter);
        return view;
    }

    @Override
    protected HomeNewerPresenter createPresenter() {
        return new HomeNewerPresenter();
    }

    @Override
    protected void initView() {
        // The first load. Its result arrives through showNewer or showError.
        presenter.loadFollows(type());
        // One's own follows change only this list (and BroadcastManager keeps one receiver per action).
        if (type().equals("follow")) {
            // The receiver reloads the whole list with the same type. It is keyed only by its
            // action name, which is why releaseView can remove it by that name.
            BroadcastManager.getInstance(getContext()).registerReceiver("update_follow_list", new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    presenter.loadFollows(type());
                }
            });
        }
    }

    @Override
    public void releaseView() {
        // Same condition as in initView, so unregistering happens only when a receiver was
        // registered.
        if (type().equals("follow")) {
            BroadcastManager.getInstance(getContext()).unregisterReceiver("update_follow_list");
        }
    }

    @Override
    public void showNewer(HomeNewerResponse data) {
        // Clearing before adding makes each load replace the list rather than grow it. An empty
        // response leaves an empty list.
        users.clear();
        users.addAll(data.getList());
        adapter.notifyDataSetChanged();
    }

    /**
     * Appended pages are not used here; only showNewer changes the list.
     */
    @Override
    public void appendNewer(HomeNewerResponse data) {
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(getContext(), message);
    }

    @Override
    public void onRequestComplete() {
    }
}
