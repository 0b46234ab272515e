package com.solrevo.chat.ui.mine.presenter;

import com.solrevo.chat.api.ApiObserver;
import com.solrevo.chat.common.UserSession;
import com.solrevo.chat.common.base.BasePresenter;
import com.solrevo.chat.common.base.BaseView;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** Base of the own-account presenters: server calls for the logged-in user, answered on the main thread. */
public abstract class AccountPresenter<V extends BaseView> extends BasePresenter<V> {

    /** A success answer, handed on while the view is attached. */
    protected interface Answer<T> {
        void ok(T t);
    }

    /** A failure answer, handed on while the view is attached. */
    protected abstract void failed(String error);

    /** The logged-in user's id and the given key, value pairs. */
    protected static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", UserSession.getInstance().getUserId());
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    protected <T> void call(Observable<T> request, final Answer<T> answer) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<T>() {
                    @Override
                    protected void onSubscribed(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(T t) {
                        if (view != null) answer.ok(t);
                    }

                    @Override
                    protected void onError(String error) {
                        if (view != null) failed(error);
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
