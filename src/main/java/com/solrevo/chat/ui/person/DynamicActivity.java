/*
 * Shows a scrollable list of one user's posts, chosen by the user id passed in the start intent,
 * and sends every list action to a DynamicPresenter. Results come back through the DynamicView
 * callbacks, which edit one shared list in place and hand it to the adapter again. A full load
 * replaces the list and resets paging, and each later page is appended until the server total is
 * reached. Gifts are picked in a dialog built from a cached JSON map of gift groups. Each dialog
 * this screen shows is kept in a field so that onDestroy can dismiss it.
 */
package com.solrevo.chat.ui.person;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrevo.chat.AppStore;
import com.solrevo.chat.R;
import com.solrevo.chat.common.BroadcastManager;
import com.solrevo.chat.common.CacheManager;
import com.solrevo.chat.common.UserSession;
import com.solrevo.chat.common.base.BaseActivity;
import com.solrevo.chat.common.base.Presenter;
import com.solrevo.chat.data.response.DynamicBeanResponse;
import com.solrevo.chat.data.response.GiftBean;
import com.solrevo.chat.ui.dynamic.DynamicPublishActivity;
import com.solrevo.chat.ui.dynamic.presenter.DynamicPresenter;
import com.solrevo.chat.ui.dynamic.view.DynamicView;
import com.solrevo.chat.ui.person.adapter.DynamicAdapter;
import com.solrevo.chat.util.Dialog.CoinDialog;
import com.solrevo.chat.util.Dialog.ActionMenuDialog;
import com.solrevo.chat.util.Dialog.GiftDialog.GiftPriceComparator;
import com.solrevo.chat.util.Dialog.GiftDialog.MultiGiftDialog;
import com.solrevo.chat.util.Dialog.MessageDialog2;
import com.solrevo.chat.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the click handler for the header views and the DynamicView the presenter reports
 * to; every presenter call casts the inherited presenter field to DynamicPresenter.
 */
public class DynamicActivity extends BaseActivity implements View.OnClickListener,DynamicView {

    private ImageView backView;
    private TextView titleView;
    private TextView publishView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DynamicAdapter adapter;
    /**
     * The one list handed to the adapter. Refresh, paging, follow, like and delete callbacks all
     * change it in place and then call adapter.setData.
     */
    private List<DynamicBeanResponse.DynamicBean> dynamicList;
    private String userId;
    private MessageDialog2 reportDialog;
    private ActionMenuDialog menuDialog;
    private LinearLayoutManager layoutManager;
    private CoinDialog rechargeDialog;
    private MultiGiftDialog giftDialog;
    private Dialog publishDialog;
    private ImageView topButton;

    /**
     * Last page number requested by load-more. showDynamicList resets it to 0, and each load-more
     * adds one before asking, so after a refresh the next pages requested are 1, 2 and 3.
     */
    private int pageIndex = 0;
    /**
     * Count of posts held since the last full load, compared with the server total to decide
     * whether load-more stays enabled.
     */
    private int loadedCount = 0;



    @Override
    protected Presenter createPresenter() {
        // Every presenter use in this class casts to DynamicPresenter, so an override of
        // newPresenter must still return one.
        return newPresenter();
    }

    public static void start(Context context,String userId){
        Intent intent = new Intent(context,DynamicActivity.class);
        // The extra key "userid" must match the one initData reads, or the activity finishes at
        // once.
        intent.putExtra("userid",userId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // initViews must run first because initData writes to titleView, publishView and
        // recyclerView.
        initViews();
        initData();
    }

    private void initData() {
        userId = getIntent().getStringExtra("userid");
        // Without a user id nothing can load, so the activity closes and the return skips the
        // rest.
        if(userId==null){
            finish();
            return;
        }
        // Only the signed-in user's own page gets the first title and a visible publish button;
        // any other user gets the second title and no button.
        if(userId.equals(UserSession.getInstance().getUserId())){
            titleView.setText("我的动态");
            publishView.setVisibility(View.VISIBLE);
        }else {
            titleView.setText("TA动态");
            publishView.setVisibility(View.GONE);
        }
        // A fresh list is made here; if an adapter already exists it is pointed at this list
        // rather than rebuilt.
        dynamicList = new ArrayList<>();
        if(adapter==null){
            adapter = new DynamicAdapter(this, dynamicList, getSupportFragmentManager(), userId);
        }else {
            adapter.setData(dynamicList);
        }
        recyclerView.setAdapter(adapter);
        // Each adapter action is passed straight to the presenter, except the menu and gift
        // actions, which first open a dialog here.
        adapter.setOnItemClickListener(new DynamicAdapter.ItemActionListener() {
            @Override
            public void onFollow(String userId) {
                ((DynamicPresenter) presenter).follow(userId);
            }

            @Override
            public void onUnfollow(String userId) {
                ((DynamicPresenter) presenter).unfollow(userId);
            }

            @Override
            public void onCommentReply(String did, String cid, String content,int position) {
                ((DynamicPresenter) presenter).commentReply(did,cid,content,position);
            }

            // Passes the whole post bean rather than an id, with the fixed argument "11" and the
            // row position.
            @Override
            public void onLikeAt(DynamicBeanResponse.DynamicBean did, String cid, int position) {
                ((DynamicPresenter) presenter).unlock(did,"11",position);
            }

            @Override
            public void onDelete(DynamicBeanResponse.DynamicBean did) {
                ((DynamicPresenter) presenter).delete(did);
            }
            @Override
            public void onLike(String did,String likeType,int position) {
                ((DynamicPresenter) presenter).like(did,likeType,position);
            }

            @Override
            public void onReport(String did) {
                ((DynamicPresenter) presenter).report(did);
            }

            @Override
            public void onShowMenu(String did) {
                // A new menu is built on each tap and replaces the field, so onDestroy can only
                // dismiss the latest one.
                menuDialog = new ActionMenuDialog(DynamicActivity.this, 1f, Gravity.BOTTOM);
                menuDialog.init();
                menuDialog.setItemClickListener(new ActionMenuDialog.ActionMenuListener() {
                    @Override
                    public void onItemClick(int position) {
                        // A position of -1 sends no report; any other choice index is passed as a
                        // string, so 2 becomes "2". The menu closes in both cases.
                        if(position!=-1){
                            ((DynamicPresenter) presenter).report(did,""+position);
                        }
                        menuDialog.dismiss();
                    }
                });
                menuDialog.show();
            }

            @Override
            public void onComment(String did, String cid, String content) {
                ((DynamicPresenter) presenter).comment(did,cid,content);
            }

            @Override
            public void onGift(String did) {
                // The post id is captured by the send listener inside showGiftDialog, so the gift
                // goes to this post.
                showGiftDialog(did);
            }
        });

        ((DynamicPresenter) presenter).loadData(userId,"new");
    }

    private void showGiftDialog(String did) {
        CacheManager cm = CacheManager.getInstance(this);
        Gson gson = new Gson();
        String cacheData = cm.get("cache_gift");
        // With no cached gift list, a broadcast asks for it to be refreshed and no dialog opens on
        // this tap.
        if(cacheData==null||cacheData.length()<=0){
            BroadcastManager.getInstance(this).sendBroadcast("update_gift_list");
        }else {
            try {
                List<GiftBean> gifts = new ArrayList<>();
                List<Integer> pageEnds = new ArrayList<>();
                List<List<GiftBean>> giftGroups = new ArrayList<>();
                List<String> keys = new ArrayList<>();
                JSONObject data = new JSONObject(cacheData);
                // keys and giftGroups are filled in the same loop, so keys[i] names giftGroups[i]
                // and, later, pageEnds[i].
                Iterator<String> keyIt = data.keys();
                while (keyIt.hasNext()){
                    String key = keyIt.next();
                    keys.add(key);
                    // Each key's value is itself a JSON array string, parsed into GiftBeans and
                    // sorted by GiftPriceComparator before paging.
                    List<GiftBean> group = gson.fromJson(data.optString(key),new TypeToken<List<GiftBean>>() {}.getType());
                    Collections.sort(group,new GiftPriceComparator());
                    giftGroups.add(group);
                }
                // Each group is padded with empty gifts to a multiple of 8
                for (int i = 0; i < giftGroups.size(); i++) {
                    List<GiftBean> g = giftGroups.get(i);
                    // For example, 5 gifts give 8-5=3 blanks, while 16 gifts give 8-0=8, which
                    // this branch treats as no padding. An empty group also gives 8 and adds
                    // nothing, so its end offset equals the previous one.
                    int blankCount = 8 - g.size()%8;
                    if(blankCount==8){
                        for (int j = 0; j < g.size(); j++) {
                            gifts.add(g.get(j));
                        }
                        // pageEnds holds running totals into the flat gifts list, not per-group
                        // counts. Groups of 5 and 10 give [8, 24].
                        pageEnds.add(gifts.size());
                    }else {
                        for (int j = 0; j < g.size(); j++) {
                            gifts.add(g.get(j));
                        }
                        for (int j = 0; j < blankCount; j++) {
                            gifts.add(new GiftBean());
                        }
                        pageEnds.add(gifts.size());
                    }
                }
                // The dialog receives the group names, their end offsets and the flat padded list
                // together, all built in the same order.
                giftDialog = new MultiGiftDialog(this, 1f, Gravity.BOTTOM,
                        keys, pageEnds, gifts);
                // The session balance is passed in before init.
                giftDialog.setMoney(UserSession.getInstance().getMoney());
                giftDialog.init();
                giftDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if(giftDialog!=null&&giftDialog.isShowing()){
                            giftDialog.dismiss();
                        }
                    }
                });
                giftDialog.setOnGiftSendListener(new MultiGiftDialog.OnGiftSendListener() {
                    @Override
                    public void onGiftSend(GiftBean gift, String count) {
                        ((DynamicPresenter) presenter).sendGift(did,gift,count);
                        if(giftDialog!=null&&giftDialog.isShowing()){
                            giftDialog.dismiss();
                        }
                    }
                });
                if(giftDialog!=null&&!giftDialog.isShowing()){
                    giftDialog.show();
                }
            } catch (JSONException e) {
                // Malformed cached JSON is handled like an empty cache: another refresh broadcast
                // and no dialog.
                BroadcastManager.getInstance(this).sendBroadcast("update_gift_list");
            }
        }
    }

    private void initViews() {
        backView = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        publishView = findViewById(R.id.tv_publish);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        backView.setOnClickListener(this);
        publishView.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh reloads the first page in mode "push" without an index. Load-more first
        // increments pageIndex and then asks for that page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                ((DynamicPresenter) presenter).loadData(userId,"push",pageIndex);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((DynamicPresenter) presenter).loadData(userId,"push");
            }

        });
        topButton = findViewById(R.id.top);
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the first row at the top with no offset and hides the shortcut until the
                // scroll listener shows it again.
                layoutManager.scrollToPositionWithOffset(0,0);
                topButton.setVisibility(View.GONE);
            }
        });
    }

    protected DynamicPresenter newPresenter(){
        return new DynamicPresenter();
    }

    @Override
    public void onClick(View v) {
        // Only the back and publish views are routed here; any other id is ignored.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_publish:
                showPublishDialog(DynamicActivity.this);
                break;
        }
    }

    private void showPublishDialog(Context context) {
        // Built anew on each tap. The close button and both choices cancel it, and the choices
        // then open DynamicPublishActivity with type "pic" or "video".
        publishDialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.publish_dailog_choose_or, null);
        publishDialog.setContentView(view);
        ImageView close = view.findViewById(R.id.choose_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishDialog.cancel();
            }
        });
        LinearLayout picPublish = view.findViewById(R.id.btn_pic);
        picPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishDialog.cancel();
                Intent intent = new Intent(context, DynamicPublishActivity.class);
                intent.putExtra("type","pic");
                context.startActivity(intent);
            }
        });
        LinearLayout videoPublish = view.findViewById(R.id.btn_video);
        videoPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishDialog.cancel();
                Intent intent = new Intent(context, DynamicPublishActivity.class);
                intent.putExtra("type","video");
                context.startActivity(intent);
            }
        });
        // Tapping outside the dialog or pressing back also cancels it.
        publishDialog.setCanceledOnTouchOutside(true);
        publishDialog.setCancelable(true);
        publishDialog.show();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this,message);
    }

    @Override
    public void onUnfollowSuccess(String userId) {
        // Every post by that user is marked not followed, so all of their cards change together.
        for (int i = 0; i < dynamicList.size(); i++) {
            if(dynamicList.get(i).getUserinfo().getUserid().equals(userId)){
                dynamicList.get(i).setIsfollow("0");
            }
        }
        // setData is given the same list so the adapter redraws the changed follow flags.
        adapter.setData(dynamicList);
    }

    @Override
    public void onFollowSuccess(String userId) {
        // Every post by that user is marked followed.
        for (int i = 0; i < dynamicList.size(); i++) {
            if(dynamicList.get(i).getUserinfo().getUserid().equals(userId)){
                dynamicList.get(i).setIsfollow("1");
            }
        }
        adapter.setData(dynamicList);
    }

    @Override
    public void showWarning(String warn) {
        // A new bottom dialog is made for each warning; the field keeps only the latest for
        // onDestroy.
        reportDialog = new MessageDialog2(this,1f,Gravity.BOTTOM);
        reportDialog.init();
        reportDialog.setMessage(""+warn);
        reportDialog.show();
    }

    @Override
    public void onDynamicDeleted(DynamicBeanResponse.DynamicBean dynamic) {
        if(dynamicList!=null){
            // List.remove(Object) drops the first entry equal to the given bean, so the bean
            // passed in must be one held in this list or equal to it.
            dynamicList.remove(dynamic);
            adapter.setData(dynamicList);
            // If the list is now empty the empty state is shown; otherwise the list stays visible.
            if(dynamicList.size()==0){
                stateView.showEmpty(2);
            }else {
                stateView.showContent();
            }
        }else {
            stateView.showEmpty(2);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic;
    }

    @Override
    public void showInfo(String info) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void showDynamicList(DynamicBeanResponse response) {
        // The refresh spinner is stopped first so it ends even when the response is empty.
        refreshLayout.finishRefresh();
        if(response!=null&&response.getList()!=null&&response.getList().size()!=0){
            stateView.showContent();
            int totalCount = response.getTotal();
            List<DynamicBeanResponse.DynamicBean> dynamics = response.getList();
            // Clearing and refilling keeps the same list object the adapter already holds.
            dynamicList.clear();
            dynamicList.addAll(dynamics);
            adapter.setData(dynamicList);
            loadedCount = dynamics.size();
            // A full load restarts paging, so the next load-more asks for page 1.
            pageIndex = 0;
            // For example, a total of 25 with 10 posts loaded leaves load-more on; it turns off
            // once loadedCount reaches 25.
            if(loadedCount<totalCount){
                refreshLayout.setNoMoreData(false);
            }else {
                refreshLayout.setNoMoreData(true);
            }
        }else {
            // On a missing or empty response, dynamicList keeps its old entries while the empty
            // state is shown.
            stateView.showEmpty(2);
        }
        // The top shortcut shows only when scrolling has stopped and the adapter's scrollDistance
        // is above 4. Any other scroll state hides it. Each list replaces the listener of the last.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                    if(adapter.scrollDistance>4){
                        topButton.setVisibility(View.VISIBLE);
                    }else {
                        topButton.setVisibility(View.GONE);
                    }
                }else {
                    topButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void showDynamicPage(DynamicBeanResponse response) {
        if(response!=null&&response.getList()!=null&&response.getList().size()!=0){
            refreshLayout.finishLoadMore();
            int totalCount = response.getTotal();
            List<DynamicBeanResponse.DynamicBean> dynamics = response.getList();
            // Appends to the same list. For example, 20 posts held plus 5 new against a total of
            // 25 turns load-more off.
            dynamicList.addAll(dynamics);
            adapter.setData(dynamicList);
            loadedCount = loadedCount + dynamics.size();
            if(loadedCount<totalCount){
                refreshLayout.setNoMoreData(false);
            }else {
                refreshLayout.setNoMoreData(true);
            }
        }else {
            // A missing or empty page ends paging.
            refreshLayout.setNoMoreData(true);
        }
    }


    @Override
    public void showDynamicAt(DynamicBeanResponse.DynamicBean bean, int position) {
        // Stores a key formed from "Dynamic" and the post id in AppStore, rebinds every row, then
        // brings the post at position to the top.
        AppStore.getInstance().put("Dynamic"+bean.getId());
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPositionWithOffset(position,0);
    }


    @Override
    public void onReportSuccess() {
        ToastUtil.show(this,"举报成功");
    }

    @Override
    public void showFailure(String msg) {
        ToastUtil.show(this,"举报失败:"+msg);
    }

    @Override
    public void showBlacklistFailure(String msg) {
        ToastUtil.show(this,"加入黑名单失败"+msg);
    }

    @Override
    public void onPublishSuccess() {

    }

    @Override
    public void onBlacklistAdded() {
        ToastUtil.show(this,"加入黑名单成功");
    }

    @Override
    public void showLikeResult(String did, String action, int position) {
        // position must still index dynamicList. likes is a numeric string, so "7" becomes "6" on
        // "unlike" and "8" on any other action.
        DynamicBeanResponse.DynamicBean bean = dynamicList.get(position);
        if(action.equals("unlike")){
            bean.setIslike("0");
            bean.setLikes(""+(Integer.parseInt(bean.getLikes())-1));
        }else {
            bean.setIslike("1");
            bean.setLikes(""+(Integer.parseInt(bean.getLikes())+1));
        }
        adapter.setData(dynamicList);
    }

    @Override
    public void showNotEnoughCoins(DynamicBeanResponse.DynamicBean bean) {
        // The post's rates string is parsed into the whole-number amount shown in the coin dialog.
        rechargeDialog = new CoinDialog(this,1f,Gravity.CENTER,Integer.parseInt(bean.getRates()),"聊币不足哦，无法查看");
        rechargeDialog.setCoinListener(new CoinDialog.CoinListener() {
            @Override
            public void paySuccess() {

            }

            @Override
            public void payFail(String err) {

            }

            @Override
            public void more() {

            }
        });
        rechargeDialog.show();
    }

    @Override
    public void showGiftSent(GiftBean gift, String count) {
        ToastUtil.show(this,"打赏成功");
        // After a gift is sent, the "update_banner" broadcast goes out along with the toast.
        BroadcastManager.getInstance(this).sendBroadcast("update_banner");
    }

    @Override
    public void showGiftResult(final String errCode,GiftBean gift, String count) {
        // The amount is price times count, cut to an int: price "2.5" and count "3" give 7.5,
        // shown as 7.
        int money = (int) (Float.parseFloat(gift.getPrice())*Integer.parseInt(count));
        rechargeDialog = new CoinDialog(this, 1, Gravity.CENTER,
                money,"聊币不足哦，无法送礼");

        rechargeDialog.setCoinListener(new CoinDialog.CoinListener() {
            @Override
            public void paySuccess() {

            }

            @Override
            public void payFail(String err) {

            }

            @Override
            public void more() {

            }
        });

        rechargeDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Each dialog still showing is dismissed before super.onDestroy, because a dialog left
        // open past its activity leaks its window. The fields are nulled afterwards to drop the
        // references.
        if(publishDialog!=null&&publishDialog.isShowing()){
            publishDialog.dismiss();
        }
        publishDialog = null;
        if(reportDialog!=null&&reportDialog.isShowing()){
            reportDialog.dismiss();
        }
        reportDialog = null;
        if(menuDialog!=null&&menuDialog.isShowing()){
            menuDialog.dismiss();
        }
        menuDialog = null;
        if(rechargeDialog!=null&&rechargeDialog.isShowing()){
            rechargeDialog.dismiss();
        }
        rechargeDialog = null;
        if(giftDialog!=null&&giftDialog.isShowing()){
            giftDialog.dismiss();
        }
        giftDialog = null;
        super.onDestroy();
    }
}
