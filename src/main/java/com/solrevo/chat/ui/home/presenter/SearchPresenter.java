/*
 * Runs paged user searches and follow requests for a SearchView. search is loadMore at page 0.
 * loadMore sends the logged-in user's id, the six filter strings and the page number in one map,
 * then routes page 0 to showResults and later pages to appendResults. follow sends a friend id
 * and, on success, reports the list position the caller passed in, so the view can update that
 * row. Both requests run on the io scheduler, deliver on the main thread and register their
 * subscription through addDisposable.
 */
package com.solrevo.chat.ui.home.presenter;

import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.api.ApiObserver;
import com.solrevo.chat.common.UserSession;
import com.solrevo.chat.common.base.BasePresenter;
import com.solrevo.chat.data.response.SearchResponse;
import com.solrevo.chat.ui.home.view.SearchView;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SearchPresenter extends BasePresenter<SearchView> {

    /**
     * 搜索（第一页）
     */
    public void search(String type, String rank, String marry, String date, String city, String other) {
        loadMore(type, rank, marry, date, city, other, 0);
    }

    /**
     * 加载第 page 页（从 0 起）：第 0 页替换结果，其余追加
     */
    public void loadMore(String type, String rank, String marry, String date, String city, String other, final int page) {
        // The presenter keeps no filter state, so each page request carries every filter again.
        // The caller must pass the same values for all pages of one search.
        Map<String, String> param = new HashMap<>();
        param.put("userid", UserSession.getInstance().getUserId());
        param.put("type", type);
        param.put("rank", rank);
        param.put("marry", marry);
        param.put("date", date);
        param.put("city", city);
        param.put("other", other);
        // Pages count from 0, so page 2 is sent as "2" and its results are appended.
        param.put("page", String.valueOf(page));

        ApiConfig.getInstance().search(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<SearchResponse>() {
                    @Override
                    protected void onSubscribed(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(SearchResponse response) {
                        // Only page 0 replaces the view's results; loadMore with page 1 or higher
                        // appends.
                        if (page == 0) {
                            view.showResults(response);
                        } else {
                            view.appendResults(response);
                        }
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
                });
    }

    /**
     * 关注
     */
    public void follow(final int position, String friendId) {
        // position is not sent; it is kept in the callback only so onFollowSuccess can name the
        // row.
        Map<String, String> param = new HashMap<>();
        param.put("userid", UserSession.getInstance().getUserId());
        param.put("friendid", friendId);

        ApiConfig.getInstance().follow(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    protected void onSubscribed(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(String s) {
                        // The position is the one captured when follow was called. If the list
                        // changed meanwhile, it still refers to the index at that time.
                        view.onFollowSuccess(position);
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
                });
    }
}
