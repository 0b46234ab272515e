/*
 * Callback contract, on top of BaseView, for a view that lists newer entries: showNewer delivers
 * data, appendNewer adds a further page, showError carries a message, and onRequestComplete
 * signals completion.
 */
package com.solrevo.chat.ui.home.view;

import com.solrevo.chat.common.base.BaseView;
import com.solrevo.chat.data.response.HomeNewerResponse;

public interface NewerView extends BaseView {
    /**
     * 展示返回的数据
     */
    void showNewer(HomeNewerResponse data);

    /**
     * 错误信息
     * @param message
     */
    void showError(String message);

    /**
     * 加载更多
     * @param data
     */
    void appendNewer(HomeNewerResponse data);

    /**
     * 请求完成
     */
    void onRequestComplete();
}
