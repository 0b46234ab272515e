/*
 * Callbacks used by GiftPresenter: the gifts response or an error message.
 */
package com.solrevo.chat.ui.mine.view;

import com.solrevo.chat.common.base.BaseView;
import com.solrevo.chat.data.response.UserInfoResponse;

public interface GiftView extends BaseView {
    void showGifts(UserInfoResponse data);

    void showError(String errMsg);
}
