package com.solrevo.chat.ui.dynamic.view;

import com.solrevo.chat.common.base.BaseView;
import com.solrevo.chat.data.response.DynamicBeanResponse;
import com.solrevo.chat.data.response.GiftBean;

/**
 * Screen contract for the dynamic feed. It receives whole pages, single items with a list
 * position, gift and comment results, and status messages.
 */
public interface DynamicView extends BaseView {


    void showDynamicList(DynamicBeanResponse dynamicList);

    void showDynamicAt(DynamicBeanResponse.DynamicBean bean, int position);

    void showDynamic(DynamicBeanResponse.DynamicBean bean);

    void showMessage(String s);

    /**
     * 刚刚送出的礼物
     */
    void showGiftSent(GiftBean giftBean, String describe);

    void showGiftResult(String dynamic, GiftBean giftBean, String describe);

    void showCommentResult(String content, String touid, int byeccount);

    void showDynamicDetail(DynamicBeanResponse.DynamicBean bean);

    void showDynamicPage(DynamicBeanResponse s);

    void showError(String simpleName);

    void showNotice(String simpleName);

    void showWarning(String simpleName);

    void showFailure(String simpleName);

    void showSuccess(String simpleName);

    void showInfo(String simpleName);

    void hideProgress();

    void onRefresh();

    void onLoadMore();

    void onEmpty();
}
