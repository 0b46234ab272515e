/*
 * Checks and submits the logged-in user's anchor application for an AnchorView. Both use
 * AccountPresenter.call, so answers reach the view only while it is attached. loadAnchorStatus
 * passes the response to showAnchorInfo. applyAnchor ignores the response body and calls
 * onApplySuccess.
 */
package com.solrevo.chat.ui.mine.presenter;

import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.data.response.AnchorCheckResponse;
import com.solrevo.chat.ui.mine.view.AnchorView;

/** The four steps of an anchor application, and the application. */
public class AnchorPresenter extends AccountPresenter<AnchorView> {

    @Override
    protected void failed(String error) {
        view.showError(error);
    }

    public void loadAnchorStatus() {
        // params() with no pairs sends only the user id.
        call(ApiConfig.getInstance().checkAnchor(params()), new Answer<AnchorCheckResponse>() {
            @Override
            public void ok(AnchorCheckResponse response) {
                view.showAnchorInfo(response);
            }
        });
    }

    public void applyAnchor() {
        call(ApiConfig.getInstance().applyAnchor(params()), new Answer<String>() {
            @Override
            public void ok(String result) {
                view.onApplySuccess();
            }
        });
    }
}
