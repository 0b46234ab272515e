/*
 * Sets up the main screen as four fragment pages in a ViewPager, with a TabLayout whose tabs come
 * from the pager's adapter; createPresenter supplies no presenter.
 */
package com.solrevo.chat.ui.entrance;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.solrevo.chat.R;
import com.solrevo.chat.common.adapter.TabFragmentAdapter;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.common.base.BaseFragment;
import com.solrevo.chat.common.base.Presenter;
import com.solrevo.chat.ui.luck.DriftFragment;
import com.solrevo.chat.ui.luck.FriendFragment;
import com.solrevo.chat.ui.luck.LuckMeFragment;
import com.solrevo.chat.ui.luck.RecommendFragment;

import java.util.Arrays;
import java.util.List;

/**
 * The main screen: the recommend, drift, friends and own pages as tabs.
 */
public class MainActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Pages and titles are matched by index, so adding or reordering a tab means changing both
        // lists together.
        List<BaseFragment> pages = Arrays.<BaseFragment>asList(new RecommendFragment(), new DriftFragment(),
                new FriendFragment(), new LuckMeFragment());
        List<String> titles = Arrays.asList(getString(R.string.main_tab_recommend), getString(R.string.main_tab_drift),
                getString(R.string.main_tab_friend), getString(R.string.main_tab_me));
        // Every page stays alive.
        viewPager.setOffscreenPageLimit(pages.size() - 1);
        // The adapter must be in place before setupWithViewPager, since the tabs are built from
        // the pager's adapter.
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), pages, titles));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
