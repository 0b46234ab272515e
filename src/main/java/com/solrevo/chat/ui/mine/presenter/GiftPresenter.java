/*
 * Fetches a user's received gifts and passes the whole UserInfoResponse to GiftView.showGifts;
 * errors go to showError.
 */
package com.solrevo.chat.ui.mine.presenter;

import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.data.response.UserInfoResponse;
import com.solrevo.chat.ui.mine.view.GiftView;

/** A user's received gifts. */
public class GiftPresenter extends AccountPresenter<GiftView> {

    @Override
    protected void failed(String error) {
        view.showError(error);
    }

    public void loadGifts(String userId) {
        // params puts the logged-in id first, and this "userid" pair overwrites it, so
        // loadGifts("42") sends userid 42.
        call(ApiConfig.getInstance().getGifts(params("userid", userId)), new Answer<UserInfoResponse>() {
            @Override
            public void ok(UserInfoResponse response) {
                view.showGifts(response);
            }
        });
    }
}
