/*
 * Callbacks used by SettingPresenter: one per successful request kind, and one for any failure.
 */
package com.solrevo.chat.ui.mine.view;

import com.solrevo.chat.common.base.BaseView;

public interface SettingView extends BaseView {
    void saveSettings();

    void onNoDisturbLoaded(String result);

    void onGiftHideUpdated(String result);

    void onRequestFailed(String error);
}
