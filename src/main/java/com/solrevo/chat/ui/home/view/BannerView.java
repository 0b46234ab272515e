/*
 * Callback contract, on top of BaseView, for handing banner response data to a view and signalling
 * that the request has finished.
 */
package com.solrevo.chat.ui.home.view;

import com.solrevo.chat.common.base.BaseView;
import com.solrevo.chat.data.response.DynamicBannerResponse;

public interface BannerView extends BaseView {
    /**
     * 轮播图接口回调
     * 参数DynamicBannerResponse 为返回的轮播图实体类
     */
    void showBanner(DynamicBannerResponse data);



    void onRequestComplete();
}
