/*
 * Adapts RxJava's Observer to five callbacks for one server call: each item reaches onSuccess, and
 * both error and completion end with onFinish then onFinally.
 */
package com.solrevo.chat.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * An Observer of one server answer: a failure's {"msg": "..."} goes to onError(String).
 */
public abstract class ApiObserver<T> implements Observer<T> {

    protected abstract void onSubscribed(Disposable d);

    protected abstract void onSuccess(T t);

    protected abstract void onError(String error);

    protected abstract void onFinish();

    protected abstract void onFinally();

    @Override
    public void onSubscribe(Disposable d) {
        onSubscribed(d);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Kept for failures that are not HTTP responses, such as no network.
        String message = "网络连接失败";
        if (e instanceof HttpException) {
            try {
                // The error body's "msg" is shown; if the body is missing, is not a JSON object or
                // has no msg, the catch falls back to the HTTP status message.
                String body = ((HttpException) e).response().errorBody().string();
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                message = json.get("msg").getAsString();
            } catch (Exception ignored) {
                message = ((HttpException) e).message();
            }
        }
        onError(message);
        onFinish();
        onFinally();
    }

    @Override
    public void onComplete() {
        onFinish();
        onFinally();
    }
}
