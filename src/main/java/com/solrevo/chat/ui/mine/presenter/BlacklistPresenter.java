/*
 * Loads and edits the logged-in user's blocked users for the View interface declared inside.
 * removeBlacklist sends the user's id as "blockid". On success it calls loadBlacklist, so the view
 * receives the list again from the server instead of editing its own copy. Errors from both
 * requests go to showError.
 */
package com.solrevo.chat.ui.mine.presenter;

import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.common.base.BaseView;
import com.solrevo.chat.data.response.UserInfoResponse;

import java.util.List;

/** The users the logged-in user blocked. */
public class BlacklistPresenter extends AccountPresenter<BlacklistPresenter.View> {

    public interface View extends BaseView {
        void showBlacklist(List<UserInfoResponse.UserinfoBean> users);

        void showError(String error);
    }

    @Override
    protected void failed(String error) {
        view.showError(error);
    }

    public void loadBlacklist() {
        call(ApiConfig.getInstance().getBlacklist(params()), new Answer<List<UserInfoResponse.UserinfoBean>>() {
            @Override
            public void ok(List<UserInfoResponse.UserinfoBean> users) {
                view.showBlacklist(users);
            }
        });
    }

    public void removeBlacklist(String userId) {
        call(ApiConfig.getInstance().removeBlacklist(params("blockid", userId)), new Answer<String>() {
            @Override
            public void ok(String result) {
                // A second request: the view refreshes only if this reload also succeeds.
                loadBlacklist();
            }
        });
    }
}
