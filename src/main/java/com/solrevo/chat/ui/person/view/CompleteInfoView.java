package com.solrevo.chat.ui.person.view;

import com.solrevo.chat.common.base.BaseView;

import java.util.Map;

/**
 * The profile completion screen: nickname check, then audit, then the submit.
 */
public interface CompleteInfoView extends BaseView {
    void onCompleteSuccess();

    void onUserInfoLoaded(Map<String, String> map);

    void showToast(String s);

    void showLoading();

    void hideLoading();

    /** The nickname is taken by another user. */
    void showNameExists(String msg);

    /** The nickname is free: the screen audits it and the photo, then submits. */
    void checkAndUpload(String nickname);
}
