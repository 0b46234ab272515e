/*
 * Callback contract, on top of BaseView, for a view that lists recommendations: showRecommend
 * delivers data, appendRecommend adds a further page, showError carries a message, and
 * onRequestComplete signals that the request finished.
 */
package com.solrevo.chat.ui.home.view;

import com.solrevo.chat.common.base.BaseView;
import com.solrevo.chat.data.response.HomeRecommendResponse;

public interface RecommendView extends BaseView {
    /**
     * 展示返回的数据
     */
    void showRecommend(HomeRecommendResponse data);

    /**
     * 错误信息
     * @param message
     */
    void showError(String message);

    /**
     * 加载更多
     * @param data
     */
    void appendRecommend(HomeRecommendResponse data);

    /**
     * 请求完成
     */
    void onRequestComplete();
}
