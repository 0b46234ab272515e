/*
 * Lists the gifts the logged-in user has received in a five-column grid and shows a gift's picture
 * in a PicDialog when tapped. initView asks GiftPresenter to load gifts for the id stored under
 * the "userid" preference. The presenter answers through showGifts or showError. Each showGifts
 * call attaches a fresh GiftlistAdapter, and the inherited stateView switches between the content
 * and the empty state.
 */
package com.solrevo.chat.ui.mine;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.solrevo.chat.R;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.common.base.Presenter;
import com.solrevo.chat.data.response.UserInfoResponse;
import com.solrevo.chat.ui.mine.presenter.GiftPresenter;
import com.solrevo.chat.ui.mine.adapter.GiftlistAdapter;
import com.solrevo.chat.ui.mine.view.GiftView;
import com.solrevo.chat.util.Dialog.PicDialog;

import java.util.List;

public class MyGiftActivity extends BaseActivity implements View.OnClickListener, GiftView {

    private ImageView ivBack;
    private RecyclerView recyclerView;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_gift;
    }

    @Override
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        ivBack.setOnClickListener(this);
        ((GiftPresenter) presenter).loadGifts(PrefHelper.getString("userid"));
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(manager);
    }

    protected GiftPresenter newPresenter() {
        return new GiftPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void showGifts(UserInfoResponse data) {
        // A null response and a null gift list both show the empty state. A non-null but empty
        // list still goes to showContent, with an empty grid.
        if(data != null){
            List<UserInfoResponse.GiftinfoBean> gifts = data.getGiftinfo();
            if(gifts != null){
                GiftlistAdapter adapter = new GiftlistAdapter(MyGiftActivity.this, gifts);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new GiftlistAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(UserInfoResponse.GiftinfoBean item) {
                        // Each tap builds a new centered PicDialog for that gift's picture, with
                        // 1f as its scale argument, and replaces the previous dialog in the field.
                        dialog = new PicDialog(MyGiftActivity.this,1f, Gravity.CENTER,item.getPic());
                        dialog.show();
                    }
                });
                stateView.showContent();
            }else{
                stateView.showEmpty(8);
            }

        }else{
            stateView.showEmpty(8);
        }
    }

    @Override
    public void showError(String errMsg) {
        // Errors show the same empty state as no data; errMsg is never displayed.
        stateView.showEmpty(8);
    }

    /**
     * Holds only the latest picture dialog, which onDestroy dismisses if it is still showing.
     */
    private PicDialog dialog;

    @Override
    protected void onDestroy() {
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        dialog = null;
        super.onDestroy();
    }
}
