package com.solrevo.chat.ui.login.view;

import com.solrevo.chat.common.base.BaseView;

public interface LoginView extends BaseView {
    /**
     * Receives the token from a successful login so the view can keep it.
     */
    void saveToken(String token);

    void showLoading();

    void hideLoading();

    void showError(String errorMsg);

    void showSuccess(String success);
}
