/*
 * Runs album requests for PhotoView: it loads one album of a user, uploads local pictures as
 * comma-joined encoded images, deletes or prices a set of photos by their joined ids, and opens a
 * photo. A private photo is first paid for through unlockPhoto, and the balance in the answer is
 * stored. The static params and mine helpers build request maps for this class and for the
 * package's other presenters; mine adds the signed-in userid and token. Each call runs on the io
 * scheduler, answers on the main thread and reports failures through Answer.
 */
package com.solrevo.chat.ui.person.presenter;

import android.net.Uri;

import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.api.ApiObserver;
import com.solrevo.chat.common.UserSession;
import com.solrevo.chat.common.base.BasePresenter;
import com.solrevo.chat.data.response.PhotoResponse;
import com.solrevo.chat.ui.person.view.PhotoView;
import com.solrevo.chat.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * An album: list, upload, delete, price; and unlocking another user's private photo.
 */
public class PhotoPresenter extends BasePresenter<PhotoView> {

    /** album: "public", "private", or "all" */
    public void loadPhotos(String userId, String album) {
        // album chooses which photos come back; userid may be any user, and no token is sent.
        ApiConfig.getInstance().getPhotos(params("userid", userId, "album", album))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Answer<PhotoResponse>() {
                    @Override
                    protected void onSuccess(PhotoResponse response) {
                        view.onPhotosLoaded(response);
                    }
                });
    }

    /** Sends the pictures (uris of local files) in Base64; the answer holds the new photos. */
    public void uploadPhotos(List<String> filePaths, String album) {
        // Every picture is encoded on the calling thread, before the request subscribes, not on
        // the io scheduler.
        List<String> images = new ArrayList<>();
        for (String path : filePaths) {
            // Each entry is a uri string; its path part is read as a local file.
            images.add(DensityUtils.encodeImage(Uri.parse(path).getPath()));
        }
        // All images travel in one field joined by commas, so two pictures give one string with a
        // single comma between them.
        ApiConfig.getInstance().uploadPhotos(mine("album", album,
                "images", android.text.TextUtils.join(",", images)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Answer<PhotoResponse>() {
                    @Override
                    protected void onSuccess(PhotoResponse response) {
                        // The answer goes to onMorePhotosLoaded rather than onPhotosLoaded.
                        view.onMorePhotosLoaded(response);
                    }
                });
    }

    public void deletePhotos(final List<PhotoResponse.PhotolistBean> photos) {
        ApiConfig.getInstance().deletePhotos(mine("picids", ids(photos)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Answer<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        // The answer text is not read; the view gets back the same list the
                        // request was built from.
                        view.onPhotosDeleted(photos);
                    }
                });
    }

    public void setPhotoPrice(final List<PhotoResponse.PhotolistBean> photos, final String price) {
        ApiConfig.getInstance().setPhotoPrice(mine("picids", ids(photos), "price", price))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Answer<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        // The view gets back the photos and the price that were sent.
                        view.onPriceSet(photos, price);
                    }
                });
    }

    /** A public photo opens at once; a private one is paid for once (the answer is the new balance). */
    public void unlockPhoto(final PhotoResponse.PhotolistBean photo) {
        // Any issecret other than "1", null included, opens at once.
        if (!"1".equals(photo.getIssecret())) {
            view.onPhotoChanged(photo);
            return;
        }
        ApiConfig.getInstance().unlockPhoto(mine("picid", photo.getPicid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Answer<String>() {
                    @Override
                    protected void onSuccess(String money) {
                        // The answer is stored as the balance before the view is told.
                        UserSession.getInstance().setMoney(money);
                        view.onPhotoChanged(photo);
                    }
                });
    }

    /**
     * Joins the photos' picids with commas, so ids 7 and 9 give "7,9"; an empty list gives an
     * empty string.
     */
    private static String ids(List<PhotoResponse.PhotolistBean> photos) {
        List<String> ids = new ArrayList<>();
        for (PhotoResponse.PhotolistBean photo : photos) {
            ids.add(photo.getPicid());
        }
        return android.text.TextUtils.join(",", ids);
    }

    /** The pairs, and the signed-in user's id and token. */
    static Map<String, String> mine(String... pairs) {
        Map<String, String> map = params(pairs);
        // These are put after the pairs, so a caller's own userid or token pair is replaced by the
        // session's.
        map.put("userid", UserSession.getInstance().getUserId());
        map.put("token", UserSession.getInstance().getToken());
        return map;
    }

    /**
     * Reads the arguments as key, value, key, value, so params("userid", "5", "album", "all")
     * gives {userid=5, album=all}. No arguments give an empty map, a repeated key keeps its last
     * value, and an odd count throws ArrayIndexOutOfBoundsException at the last key.
     */
    static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** An answer that a failure reports to the view. */
    private abstract class Answer<T> extends ApiObserver<T> {
        @Override
        protected void onSubscribed(Disposable d) {
            // The subscription is handed to BasePresenter; these calls show no loading state, so
            // onFinish and onFinally stay empty.
            addDisposable(d);
        }

        @Override
        protected void onError(String error) {
            view.showError(error);
        }

        @Override
        protected void onFinish() {
        }

        @Override
        protected void onFinally() {
        }
    }
}
