/*
 * Callbacks a view implements to receive banner data, or to learn that there is none.
 */
package com.solrevo.chat.ui.dynamic.view;

import com.solrevo.chat.common.base.BaseView;
import com.solrevo.chat.data.response.DynamicBannerResponse;

/**
 * @Description: 获取动态bnner图
 */
public interface DynamicBannerView extends BaseView {
    void showBanners(DynamicBannerResponse bannerResponse);

    void onBannerEmpty();
}
