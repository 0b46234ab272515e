/*
 * Shows two tabs, voice and video, each backed by its own postage fragment in a ViewPager linked
 * to a TabLayout. The caller picks the starting tab with the "type" extra: "voice" opens the first
 * tab and any other value opens the second. This screen has no presenter.
 */
package com.solrevo.chat.ui.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.solrevo.chat.R;
import com.solrevo.chat.common.adapter.TabFragmentAdapter;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.common.base.BaseFragment;
import com.solrevo.chat.common.base.Presenter;

import java.util.ArrayList;
import java.util.List;

public class PostageActivity extends BaseActivity<Presenter> implements View.OnClickListener {

    private ImageView ivBack;
    private TabLayout tabIndicator;
    private ViewPager viewPager;
    private List<BaseFragment> fragments;
    private List<String> titles;
    private TabFragmentAdapter adapter;
    /**
     * applyType overwrites this initial value from the intent, so it has no effect once the view
     * is built.
     */
    private String type = "voice";

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // bindViews must run first, because applyType moves the ViewPager that bindViews sets up.
        bindViews();
        applyType();
    }

    private void applyType(){
        type = getIntent().getStringExtra("type");
        // Without a "type" extra the screen closes at once.
        if(null == type){
            finish();
            return;
        }
        if(type.equals("voice")){
            viewPager.setCurrentItem(0);
        }else{
            viewPager.setCurrentItem(1);
        }
    }

    private void bindViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tabIndicator = (TabLayout) findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fragments = new ArrayList<>();
        // The fragment order must match the titles below: index 0 is voice and index 1 is video,
        // which applyType relies on.
        fragments.add(new VoPostageFragment());
        fragments.add(new ViPostageFragment());

        titles = new ArrayList<>();
        titles.add("语音");
        titles.add("视频");

        if (adapter == null) {
            adapter = new TabFragmentAdapter(getSupportFragmentManager(),fragments,titles);
        }
        viewPager.setAdapter(adapter);
        tabIndicator.setupWithViewPager(viewPager);

        ivBack.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_postage;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
