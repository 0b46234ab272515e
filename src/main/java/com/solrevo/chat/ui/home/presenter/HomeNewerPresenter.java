/*
 * Fetches pages of user lists for the home screen and hands each response to a NewerView. Each
 * public method builds a parameter map with param, which carries the logged-in user's id. It then
 * passes the request to load, with a flag that chooses whether the result replaces the list
 * (showNewer) or extends it (appendNewer). load runs the call on the io scheduler and delivers on
 * the main thread. It registers the subscription through addDisposable and ends every finished
 * request with onRequestComplete.
 */
package com.solrevo.chat.ui.home.presenter;

import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.api.ApiObserver;
import com.solrevo.chat.common.UserSession;
import com.solrevo.chat.common.base.BasePresenter;
import com.solrevo.chat.data.response.HomeNewerResponse;
import com.solrevo.chat.ui.home.view.NewerView;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads pages of users for the main screen: the new users, and one's follow and fans lists.
 */
public class HomeNewerPresenter extends BasePresenter<NewerView> {

    /** The first page of new users, shown with showNewer. */
    public void loadNewers() {
        // Page "0" with append false, so the first page replaces whatever the view shows.
        load(ApiConfig.getInstance().getNewers(param("page", "0")), false);
    }

    /** A further page of new users, appended with appendNewer. */
    public void loadNewers(int page) {
        // The page goes out as its decimal string, so 3 becomes "3". This overload always appends,
        // even for page 0, so the caller picks it only for later pages.
        load(ApiConfig.getInstance().getNewers(param("page", String.valueOf(page))), true);
    }

    /** type "follow": the users one follows; "fans": the users who follow one. */
    public void loadFollows(String type) {
        // The type is sent under "type" and the result always replaces the view's list.
        load(ApiConfig.getInstance().getFollows(param("type", type)), false);
    }

    /**
     * Builds a fresh map per call. "userid" is put first, so a key of "userid" would overwrite it
     * with the given value.
     */
    private Map<String, String> param(String key, String value) {
        Map<String, String> param = new HashMap<>();
        param.put("userid", UserSession.getInstance().getUserId());
        param.put(key, value);
        return param;
    }

    private void load(Observable<HomeNewerResponse> call, final boolean append) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<HomeNewerResponse>() {
                    @Override
                    protected void onSubscribed(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(HomeNewerResponse response) {
                        // append is a final argument captured per call, so each in-flight request
                        // keeps its own replace-or-append choice.
                        if (append) {
                            view.appendNewer(response);
                        } else {
                            view.showNewer(response);
                        }
                    }

                    @Override
                    protected void onError(String error) {
                        view.showError(error);
                    }

                    @Override
                    protected void onFinish() {
                        // The end of the request is reported through onRequestComplete, separately
                        // from the success or error callback.
                        view.onRequestComplete();
                    }

                    @Override
                    protected void onFinally() {

                    }
                });
    }
}
