/*
 * Callbacks for a screen that shows one user's info, then reports a finished save or an error.
 */
package com.solrevo.chat.ui.person.view;

import com.solrevo.chat.common.base.BaseView;
import com.solrevo.chat.data.response.UserInfoResponse;

public interface InfoView extends BaseView {
    void showInfo(UserInfoResponse.UserinfoBean info);

    void onSaved();

    void showError(String err);
}
