/*
 * Callbacks for a profile-editing screen: the loaded user info or a load error, and the saved
 * avatar, name, signature and sex.
 */
package com.solrevo.chat.ui.person.view;

import com.solrevo.chat.common.base.BaseView;
import com.solrevo.chat.data.response.UserInfoResponse;

public interface ProfileView extends BaseView {
    void onUserInfoLoaded(UserInfoResponse userInfoResponse);

    void onLoadFailed(String error);

    void onProfileSaved(String image, String username, String sign, String sex);

    /** A setting the server kept: its value. */
    void onTextResult(String content);
}
