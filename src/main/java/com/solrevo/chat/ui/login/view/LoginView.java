package com.solrevo.chat.ui.login.view;

import com.solrevo.chat.common.base.BaseView;

public interface LoginView extends BaseView {
    /**
     * Tells the view that the SMS code was sent, with the message to show.
     */
    void showCodeSent(String message);

    void showLoading();

    void hideLoading();

    void onSucceeded(String result);

    void showError(String message);
}
