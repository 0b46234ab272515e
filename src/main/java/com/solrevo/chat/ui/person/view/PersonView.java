/*
 * Callbacks through which a user's profile screen gets its results: the user info, photos,
 * dynamics, gifts, abilities and send-card phrases, plus the outcome of follow, unfollow,
 * blacklist and report actions. Each method hands one result or message to the screen.
 */
package com.solrevo.chat.ui.person.view;

import com.solrevo.chat.common.base.BaseView;
import com.solrevo.chat.data.response.DynamicBeanResponse;
import com.solrevo.chat.data.response.GiftBean;
import com.solrevo.chat.data.response.PhotoResponse;
import com.solrevo.chat.data.response.UserInfoResponse;

import java.util.List;
import java.util.Map;

public interface PersonView extends BaseView {
    void showUserInfo(UserInfoResponse response);

    void showMessage(String err);

    void showPhotoList(PhotoResponse response);

    void onFollowSuccess();

    void onUnfollowSuccess();

    void showNoPhotos();

    void onBlacklistAdded();

    void showError(String err);

    void onReportSuccess();

    void showReportFailure(String err);

    void showMessageDialog(String text);

    void showDynamicList(DynamicBeanResponse response);

    /**
     * Carries the list position with the bean, so the screen can update that one entry.
     */
    void showDynamicAt(DynamicBeanResponse.DynamicBean bean, int position);

    void showPhotoDetail(PhotoResponse.PhotolistBean bean);

    void onGiftSent(GiftBean bean, String num);

    /**
     * Like onGiftSent, this carries the gift and its count as a string, and adds the error code
     * the send returned.
     */
    void showGiftResult(String errCode, GiftBean bean, String num);

    void showAbilities(Map<String, String> map);

    void showSendCardPhrases(List<String> phrases);
}
