/*
 * Shows another user's photos in a four-column grid and opens one on tap. initView reads the user
 * id and name from the start intent, then asks PhotoPresenter for all photos. onPhotosLoaded
 * builds a new PersonPhotoAdapter whose click handler asks the presenter to unlock the tapped
 * photo. When the presenter reports the change, the photo id is stored as viewed in preferences,
 * the grid is redrawn so the cover drops, and the photo is handed to ShowPhotoActivity as a sticky
 * event. The delete, paging, pricing, count and empty callbacks do nothing here.
 */
package com.solrevo.chat.ui.person;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solrevo.chat.R;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.data.response.PhotoResponse;
import com.solrevo.chat.ui.person.adapter.PersonPhotoAdapter;
import com.solrevo.chat.ui.person.presenter.PhotoPresenter;
import com.solrevo.chat.ui.person.view.PhotoView;
import com.solrevo.chat.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Another user's photos; a tap unlocks a private one and opens it.
 */
public class OtherPhotoActivity extends BaseActivity<PhotoPresenter> implements PhotoView {
    private RecyclerView recyclerView;
    private String userId;
    private String nickname;

    /**
     * Starting the screen through this method puts in place both extras that initView reads.
     */
    public static void start(Context context, String userId, String nickname) {
        Intent intent = new Intent(context, OtherPhotoActivity.class);
        intent.putExtra("userid", userId);
        intent.putExtra("nickname", nickname);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_other_photo;
    }

    @Override
    protected PhotoPresenter createPresenter() {
        return new PhotoPresenter();
    }

    @Override
    protected void initView() {
        userId = getIntent().getStringExtra("userid");
        nickname = getIntent().getStringExtra("nickname");
        ((TextView) findViewById(R.id.tv_title)).setText(nickname + "的相册");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // "all" asks for both public and private photos in one list.
        presenter.loadPhotos(userId, "all");
    }

    @Override
    public void onPhotosLoaded(PhotoResponse response) {
        // A new adapter is made on each load rather than updating an earlier one.
        PersonPhotoAdapter adapter = new PersonPhotoAdapter(this, response.getPhotolist(), userId, nickname);
        // The hasViewed and isSecret flags from the adapter are not used here; the presenter gets
        // the whole bean.
        adapter.setPhotoClickListener(new PersonPhotoAdapter.PhotoClickListener() {
            @Override
            public void onPhotoClick(PhotoResponse.PhotolistBean bean, int hasViewed, String isSecret) {
                presenter.unlockPhoto(bean);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPhotoChanged(PhotoResponse.PhotolistBean photo) {
        // The photo id is the preference key that PersonPhotoAdapter reads to decide hasViewed, so
        // after this the photo binds uncovered.
        PrefHelper.saveBoolean(photo.getPicid(), true);
        recyclerView.getAdapter().notifyDataSetChanged();
        // Posted before startActivity, because ShowPhotoActivity removes this sticky event in its
        // initView and loads its URL.
        EventBus.getDefault().postSticky(photo);
        Intent intent = new Intent(this, ShowPhotoActivity.class);
        intent.putExtra("userid", userId);
        intent.putExtra("nickname", nickname);
        startActivity(intent);
    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onPhotosDeleted(List<PhotoResponse.PhotolistBean> deletedPhotos) {
    }

    @Override
    public void onMorePhotosLoaded(PhotoResponse photoResponse) {
    }

    @Override
    public void onPriceSet(List<PhotoResponse.PhotolistBean> changed, String price) {
    }

    @Override
    public void onCountChanged(int count) {
    }

    @Override
    public void onEmpty() {
    }
}
