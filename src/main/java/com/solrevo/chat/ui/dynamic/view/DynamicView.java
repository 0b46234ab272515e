/*
 * Callbacks a view implements, on top of BaseView, to receive feed pages and single-item updates,
 * deletions, gift, like and follow outcomes, blacklist and report results, and text messages. The
 * interface only declares these methods; when each one is called is up to the caller.
 */
package com.solrevo.chat.ui.dynamic.view;

import com.solrevo.chat.common.base.BaseView;
import com.solrevo.chat.data.response.DynamicBeanResponse;
import com.solrevo.chat.data.response.GiftBean;

public interface DynamicView extends BaseView {


    void showDynamicList(DynamicBeanResponse dynamicList);

    /**
     * The position is passed together with the bean so the view can update one entry without
     * reloading the list.
     */
    void showDynamicAt(DynamicBeanResponse.DynamicBean bean, int position);

    void onDynamicDeleted(DynamicBeanResponse.DynamicBean bean);

    void showMessage(String message);

    /**
     * 刚刚送出的礼物
     */
    void showGiftSent(GiftBean giftBean, String count);

    void showGiftResult(String errCode, GiftBean giftBean, String count);

    /**
     * Identifies the liked entry both by its id string and by its list position.
     */
    void showLikeResult(String did, String likeType, int position);

    void showNotEnoughCoins(DynamicBeanResponse.DynamicBean bean);

    void showDynamicPage(DynamicBeanResponse response);

    void onUnfollowSuccess(String userId);

    void onFollowSuccess(String userId);

    void showWarning(String message);

    void showFailure(String message);

    void showBlacklistFailure(String message);

    void showInfo(String info);

    void onPublishSuccess();

    void onBlacklistAdded();

    void onLoadMore();

    void onReportSuccess();
}
