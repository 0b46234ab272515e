/*
 * Hosts two fragments in a tabbed pager for the user's own photos and switches a shared edit mode
 * across both. The title-bar button flips editing, and setEditing pushes the new mode to both
 * fragments so they stay in the same mode. The fragments are created once as fields, so the same
 * instances stay reachable for those calls. No presenter is used.
 */
package com.solrevo.chat.ui.person;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.solrevo.chat.R;
import com.solrevo.chat.common.UserSession;
import com.solrevo.chat.common.adapter.TabFragmentAdapter;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.common.base.BaseFragment;
import com.solrevo.chat.common.base.Presenter;

import java.util.Arrays;

/**
 * One's own album: the public and the private photos, with an edit mode to delete or price them.
 */
public class MyPhotoActivity extends BaseActivity {
    private final PublicPhotoFragment publicFragment = new PublicPhotoFragment();
    private final PrivatePhotoFragment privateFragment = new PrivatePhotoFragment();
    private TextView editText;
    private boolean editing;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_photo;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(UserSession.getInstance().getSex().equals("1") ? "写真" : "我的相册");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editText = (TextView) findViewById(R.id.tv_right);
        editText.setText("编辑");
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditing(!editing);
            }
        });
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        // The fragment list and the tab title list match by index: public photos first, private
        // second.
        pager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(),
                Arrays.<BaseFragment>asList(publicFragment, privateFragment), Arrays.asList("公开照片", "私密照片")));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(pager);
    }

    /**
     * The only method that changes the mode, keeping the flag, the button text and both fragments
     * in step.
     */
    private void setEditing(boolean editing) {
        this.editing = editing;
        editText.setText(editing ? "完成" : "编辑");
        if (editing) {
            publicFragment.showEditMode();
            privateFragment.showEditMode();
        } else {
            publicFragment.showBrowseMode();
            privateFragment.showBrowseMode();
        }
    }

    /** After a delete or a new price the album leaves edit mode. */
    void onFemalePhotosChanged() {
        setEditing(false);
    }

    /**
     * Same as onFemalePhotosChanged: leaving edit mode resets the button text and both fragments.
     */
    void onMalePhotosChanged() {
        setEditing(false);
    }
}
