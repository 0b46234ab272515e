/*
 * Callbacks used by AnchorPresenter: the status response, a successful application, and an error
 * message.
 */
package com.solrevo.chat.ui.mine.view;

import com.solrevo.chat.common.base.BaseView;
import com.solrevo.chat.data.response.AnchorCheckResponse;

public interface AnchorView extends BaseView {
    void showAnchorInfo(AnchorCheckResponse data);

    void onApplySuccess();

    void showError(String errMsg);
}
