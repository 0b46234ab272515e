/*
 * Callback contract, on top of BaseView, for a view that lists nearby results: showNear delivers
 * data, appendNear adds a further page, showError carries a message, and onRequestComplete signals
 * completion.
 */
package com.solrevo.chat.ui.home.view;

import com.solrevo.chat.common.base.BaseView;
import com.solrevo.chat.data.response.HomeNearResponse;

public interface NearView extends BaseView {
    /**
     * 展示返回的数据
     */
    void showNear(HomeNearResponse data);

    /**
     * 错误信息
     * @param message
     */
    void showError(String message);

    /**
     * 加载更多
     * @param data
     */
    void appendNear(HomeNearResponse data);

    /**
     * 请求完成
     */
    void onRequestComplete();
}
