/*
 * Sends a text, or Base64 images, to the server's audit endpoints with the user's token, through
 * request Observables from ApiConfig. check() subscribes to either request and maps the
 * ApiObserver outcome onto the callback: success is onPass and error is onReject.
 */
package com.solrevo.chat.util.audit;

import android.text.TextUtils;

import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.api.ApiObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The moderation client: the server audits a text or Base64 images. The callback comes on the
 * main thread; a refusal or a failed request both answer onReject.
 */
public class ImageUploader {

    public interface UploadCallback {
        void onPass();

        void onReject();
    }

    public static void checkText(String token, String text, UploadCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("token", token);
        param.put("text", text);
        check(ApiConfig.getInstance().checkText(param), callback);
    }

    public static void checkImages(String token, List<String> base64Images, UploadCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("token", token);
        // All images travel as one comma-joined parameter. Standard Base64 has no comma, so the
        // list can be split apart again.
        param.put("images", TextUtils.join(",", base64Images));
        check(ApiConfig.getInstance().checkImages(param), callback);
    }

    private static void check(Observable<String> request, final UploadCallback callback) {
        // The request runs on the IO scheduler, and the callbacks arrive on the main thread.
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    protected void onSubscribed(Disposable d) {

                    }

                    @Override
                    protected void onSuccess(String s) {
                        // Any success counts as a pass; the response text is not inspected.
                        callback.onPass();
                    }

                    @Override
                    protected void onError(String error) {
                        // Called with whatever error ApiObserver reports, so a failed request
                        // looks like a refusal.
                        callback.onReject();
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
