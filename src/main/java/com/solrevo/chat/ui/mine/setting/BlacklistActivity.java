/*
 * Lists blocked users by nickname in a plain ListView and removes one on tap through
 * BlacklistPresenter. initView starts the load. Each showBlacklist call builds a new adapter and
 * click handler for the list it receives. Because the presenter reloads after a removal, the list
 * on screen is rebuilt from the server's answer.
 */
package com.solrevo.chat.ui.mine.setting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solrevo.chat.R;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.data.response.UserInfoResponse;
import com.solrevo.chat.ui.mine.presenter.BlacklistPresenter;
import com.solrevo.chat.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/** The blocked users; a tap takes one off the list. */
public class BlacklistActivity extends BaseActivity<BlacklistPresenter> implements BlacklistPresenter.View, View.OnClickListener {
    private ListView listView;

    @Override
    protected BlacklistPresenter createPresenter() {
        return new BlacklistPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blacklist;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_blacklist);
        // With no items in the adapter, the ListView shows tv_empty in its place.
        listView.setEmptyView(findViewById(R.id.tv_empty));
        presenter.loadBlacklist();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow uses this listener, so any click closes the screen.
        finish();
    }

    @Override
    public void showBlacklist(final List<UserInfoResponse.UserinfoBean> users) {
        List<String> names = new ArrayList<>();
        for (UserInfoResponse.UserinfoBean user : users) {
            names.add(user.getNickname() + "（点击移出黑名单）");
        }
        // A new adapter on each call replaces the old one instead of updating it.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // names was built from users in the same order, so a row's position picks the same
                // user from users.
                presenter.removeBlacklist(users.get(position).getUserid());
            }
        });
    }

    @Override
    public void showError(String error) {
        ToastUtil.show(this, error);
    }
}
