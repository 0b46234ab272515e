/*
 * Callbacks for a photo-management screen: the first and further pages of photos, one changed
 * photo, deleted photos, a price set on several photos, a new count and an empty list.
 */
package com.solrevo.chat.ui.person.view;

import com.solrevo.chat.common.base.BaseView;
import com.solrevo.chat.data.response.PhotoResponse;

import java.util.List;

public interface PhotoView extends BaseView {
    void showError(String msg);

    void onPhotoChanged(PhotoResponse.PhotolistBean photo);

    void onPhotosDeleted(List<PhotoResponse.PhotolistBean> deletedPhotos);

    void onPhotosLoaded(PhotoResponse photoResponse);

    void onMorePhotosLoaded(PhotoResponse photoResponse);

    /**
     * Gets the photos whose price changed, together with the one price passed with them.
     */
    void onPriceSet(List<PhotoResponse.PhotolistBean> changed, String price);

    void onCountChanged(int count);

    void onEmpty();
}
