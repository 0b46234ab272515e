package com.solrevo.chat.ui.home.view;

import com.solrevo.chat.common.base.BaseView;
import com.solrevo.chat.data.response.SearchResponse;

/**
 * showResults replaces the search results, appendResults adds a further page, and showEmpty covers
 * a search that returned nothing.
 */
public interface SearchView extends BaseView {
    /**
     * 关注成功
     * @param position
     */
    void onFollowSuccess(int position);

    /**
     * 请求成功
     * @param response
     */
    void showResults(SearchResponse response);

    /**
     * 加载更多
     * @param response
     */
    void appendResults(SearchResponse response);

    /**
     * 错误返回
     * @param message
     */
    void showError(String message);

    /**
     * 暂无数据
     */
    void showEmpty();
}
