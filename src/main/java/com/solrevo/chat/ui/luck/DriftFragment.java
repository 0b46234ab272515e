/*
 * Shows a content panel that sweeps sideways over an animated background. A tap on the panel opens
 * a match dialog for a user picked at random from a list loaded through HomeNewerPresenter.
 * initView starts the looping animation and requests the list, and showNewer fills newers, which
 * onClick later samples. The dialog is kept in a field so that releaseView can close it if it is
 * still on screen.
 */
package com.solrevo.chat.ui.luck;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solrevo.chat.R;
import com.solrevo.chat.common.base.BaseFragment;
import com.solrevo.chat.common.base.Presenter;
import com.solrevo.chat.data.response.HomeNewerResponse;
import com.solrevo.chat.ui.home.presenter.HomeNewerPresenter;
import com.solrevo.chat.ui.home.view.NewerView;
import com.solrevo.chat.ui.person.PersonActivity;
import com.solrevo.chat.util.Dialog.MatchDialog;
import com.solrevo.chat.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DriftFragment extends BaseFragment implements View.OnClickListener,NewerView {
    private ImageView bgImageView;// 动态背景图
    private FrameLayout contentLayout;// 中间内容图
    /**
     * Users received from the presenter. The list is read only when the panel is tapped, so adding
     * to it needs no view refresh.
     */
    private List<HomeNewerResponse.NewerBean> newers;
    private MatchDialog matchDialog;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drift, parent, false);
        bgImageView = (ImageView) view.findViewById(R.id.iv_bg);
        contentLayout = (FrameLayout) view.findViewById(R.id.fl_content);
        // A view animation moves only the drawing, so the click area stays at the panel's layout
        // position while it slides.
        contentLayout.setOnClickListener(this);
        return view;
    }

    @Override
    protected Presenter createPresenter() {
        // initView casts the inherited presenter to HomeNewerPresenter, so this must return one; a
        // subclass can change it through createNewerPresenter.
        return createNewerPresenter();
    }

    /**
     * 创建NewerPresenter
     */
    protected HomeNewerPresenter createNewerPresenter() {
        return new HomeNewerPresenter();
    }

    @Override
    protected void initView() {
        newers = new ArrayList<>();

        // 加载背景动效图
        Glide.with(getContext())
                .load(R.drawable.drift_ic_effect)
                .into(bgImageView);

        // 内容从右向左循环平移动画
        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Deltas are absolute pixels from the layout position. On a 1080 px wide display the panel
        // starts 1080 px to the right and ends 1080 px to the left, crossing 2160 px in each 10 s
        // cycle.
        TranslateAnimation tAnim = new TranslateAnimation(dm.widthPixels, -dm.widthPixels, 0, 0);
        tAnim.setDuration(10000);
        // 设置一个动画效果执行完毕后，View对象保留在终止的位置。
        tAnim.setFillAfter(true);
        // 设置无限循环播放
        tAnim.setRepeatMode(Animation.RESTART);
        // RESTART together with INFINITE makes every cycle jump back to the right edge instead of
        // running in reverse.
        tAnim.setRepeatCount(Animation.INFINITE);
        // 指定变化速度（先加速后减速）
        tAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        // 设置TranslateAnimation动画效果
        contentLayout.startAnimation(tAnim);

        ((HomeNewerPresenter) presenter).loadNewers();
    }

    @Override
    public void releaseView() {
        if (matchDialog != null && matchDialog.isShowing()) {
            matchDialog.dismiss();
        }
    }

    @Override
    public void showNewer(HomeNewerResponse newerResponse) {
        if (newerResponse != null) {
            List<HomeNewerResponse.NewerBean> list = newerResponse.getList();
            if (list != null && list.size() > 0) {
                newers.addAll(list);
            }
        }
    }

    @Override
    public void appendNewer(HomeNewerResponse newerResponse) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onRequestComplete() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_content:
                // This guard is needed because Random.nextInt throws IllegalArgumentException for
                // a bound of 0. That happens before any data arrives or when every response list
                // was empty.
                if (newers.size()==0){
                    ToastUtil.show(getContext(),"暂时没有数据");
                    return;
                }
                // Picks a uniform index from 0 to size-1, for example 0 to 4 for five users, so
                // the same user can come up on consecutive taps.
                int index = new Random().nextInt(newers.size());
                final HomeNewerResponse.NewerBean bean =newers.get(index);

                matchDialog = new MatchDialog(getContext(), Gravity.CENTER, bean);
                matchDialog.setListener(new MatchDialog.MatchDialogListener() {
                    @Override
                    public void onCancel() {
                        matchDialog.dismiss();
                    }

                    @Override
                    public void onViewProfile() {
                        matchDialog.dismiss();
                        // bean is captured as final, so the profile that opens belongs to the user
                        // shown in this dialog.
                        PersonActivity.start(getContext(), bean.getUserid());
                    }
                });
                matchDialog.show();
                break;
        }
    }
}
