/*
 * Loads the signed-in user's profile, saves edited fields and sends a self photo for the
 * real-person check, each as one request whose answer goes to InfoView. Requests are built with
 * PhotoPresenter's params and mine helpers; mine adds the session's userid and token. The inner
 * Answer class gives all three calls the same handling: the Disposable is registered and errors go
 * to showError.
 */
package com.solrevo.chat.ui.person.presenter;

import android.net.Uri;

import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.api.ApiObserver;
import com.solrevo.chat.common.UserSession;
import com.solrevo.chat.common.base.BasePresenter;
import com.solrevo.chat.data.response.UserInfoResponse;
import com.solrevo.chat.ui.person.view.InfoView;
import com.solrevo.chat.util.DensityUtils;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * One's own profile fields (EditInfoActivity) and the real-person check (RealAuthActivity).
 */
public class InfoPresenter extends BasePresenter<InfoView> {

    public void loadInfo() {
        // category "userinfo" selects the profile fields; this read sends only the userid, with no
        // token.
        ApiConfig.getInstance().getUserInfo(PhotoPresenter.params("userid", UserSession.getInstance().getUserId(), "category", "userinfo"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Answer<UserInfoResponse>() {
                    @Override
                    protected void onSuccess(UserInfoResponse response) {
                        view.showInfo(response.getUserinfo());
                    }
                });
    }

    /** fields: user-info names and their new values */
    public void saveInfo(Map<String, String> fields) {
        // Writes userid and token into the caller's own map, replacing any keys of the same name,
        // so the map passed in must be mutable.
        fields.putAll(PhotoPresenter.mine());
        ApiConfig.getInstance().editInfo(fields)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Answer<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        view.onSaved();
                    }
                });
    }

    /** Sends a picture of oneself (the uri of a local file) in Base64. */
    public void realAuth(String path) {
        // Uri.parse followed by getPath turns the uri string into a file path for encoding;
        // String.valueOf turns a null result into the text "null".
        ApiConfig.getInstance().realAuth(PhotoPresenter.mine(
                "image", String.valueOf(DensityUtils.encodeImage(Uri.parse(path).getPath()))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Answer<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        // Saving and the real-person check both end in onSaved, so the view gets
                        // the same callback for either.
                        view.onSaved();
                    }
                });
    }

    private abstract class Answer<T> extends ApiObserver<T> {
        @Override
        protected void onSubscribed(Disposable d) {
            addDisposable(d);
        }

        @Override
        protected void onError(String error) {
            view.showError(error);
        }

        /**
         * These calls show no loading state, so there is nothing to end here.
         */
        @Override
        protected void onFinish() {
        }

        @Override
        protected void onFinally() {
        }
    }
}
