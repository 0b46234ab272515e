/*
 * Reads and updates the logged-in user's settings on the server for a SettingView, each method
 * making one request through AccountPresenter.call. Failures of all four requests go to
 * onRequestFailed. requestSettings and updateNoDisturb both report to onNoDisturbLoaded, so the
 * view handles a fresh read and an update's answer in one place.
 */
package com.solrevo.chat.ui.mine.presenter;

import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.ui.mine.view.SettingView;

/** The privacy and no-disturb settings the server keeps. */
public class SettingPresenter extends AccountPresenter<SettingView> {

    @Override
    protected void failed(String error) {
        view.onRequestFailed(error);
    }

    /** The no-disturb flag. */
    public void requestSettings() {
        call(ApiConfig.getInstance().getSettings(params()), new Answer<String>() {
            @Override
            public void ok(String result) {
                view.onNoDisturbLoaded(result);
            }
        });
    }

    public void updateNoDisturb(String noDisturb) {
        call(ApiConfig.getInstance().updateNoDisturb(params("nodisturb", noDisturb)), new Answer<String>() {
            @Override
            public void ok(String result) {
                view.onNoDisturbLoaded(result);
            }
        });
    }

    public void updateHideSettings(String hideShow, String hideTop) {
        // Both flags travel in one map, and on success saveSettings is called without the result
        // string.
        call(ApiConfig.getInstance().updateHideSettings(params("hideshow", hideShow, "hidetop", hideTop)), new Answer<String>() {
            @Override
            public void ok(String result) {
                view.saveSettings();
            }
        });
    }

    public void updateGiftHide(String giftHide) {
        call(ApiConfig.getInstance().updateGiftHide(params("gifthide", giftHide)), new Answer<String>() {
            @Override
            public void ok(String result) {
                // The server's result string is passed on unchanged.
                view.onGiftHideUpdated(result);
            }
        });
    }
}
