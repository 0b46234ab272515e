/*
 * Completes a new account's profile in two requests. checkNickname asks the server whether a name
 * is taken and, if it is free, passes it back to the view through checkAndUpload. submitUserInfo
 * sends the avatar as an encoded image together with gender and nickname. On success it stores the
 * nickname and the returned icon in preferences and the gender in UserSession. Both requests run
 * on the io scheduler, answer on the main thread, register their Disposable and show loading from
 * subscription until onFinish.
 */
package com.solrevo.chat.ui.person.presenter;

import android.net.Uri;

import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.api.ApiObserver;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.common.UserSession;
import com.solrevo.chat.common.base.BasePresenter;
import com.solrevo.chat.ui.person.view.CompleteInfoView;
import com.solrevo.chat.util.DensityUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class CompleteInfoPresenter extends BasePresenter<CompleteInfoView> {

    /**
     * 检查昵称是否已被使用
     */
    public void checkNickname(String nickname) {
        Map<String, String> param = new HashMap<>();
        // Only the signed-in id goes with the name; no token is sent for this check.
        param.put("userid", UserSession.getInstance().getUserId());
        param.put("nickname", nickname);

        ApiConfig.getInstance().checkNickname(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    protected void onSubscribed(Disposable d) {
                        addDisposable(d);
                        // Loading is shown as soon as the request subscribes.
                        view.showLoading();
                    }

                    @Override
                    protected void onSuccess(String s) {
                        // The server answers "1" when the name is taken; any other answer counts
                        // as free.
                        if (s.equals("1")) {
                            view.showNameExists(nickname);
                        } else {
                            // The view continues the flow with the name that was just checked.
                            view.checkAndUpload(nickname);
                        }
                    }

                    @Override
                    protected void onError(String error) {
                        view.showToast(error);
                    }

                    @Override
                    protected void onFinish() {
                        view.hideLoading();
                    }

                    @Override
                    protected void onFinally() {

                    }
                });
    }

    /**
     * 提交头像、性别和昵称
     */
    public void submitUserInfo(Uri avatar, String gender, String nickname) {
        Map<String, String> param = new HashMap<>();
        // Unlike the nickname check, this request carries the session token as well.
        param.put("userid", UserSession.getInstance().getUserId());
        param.put("token", UserSession.getInstance().getToken());
        // The avatar Uri's path is read as a local file and encoded by DensityUtils.encodeImage
        // into a string; avatar must not be null.
        param.put("icon", DensityUtils.encodeImage(avatar.getPath()));
        param.put("sex", gender);
        param.put("nickname", nickname);

        ApiConfig.getInstance().completeInfo(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    protected void onSubscribed(Disposable d) {
                        addDisposable(d);
                        view.showLoading();
                    }

                    @Override
                    protected void onSuccess(String icon) {
                        // The nickname is kept under login_nickname and the returned icon under
                        // login_aevter, using the values captured when the call was made.
                        PrefHelper.saveString("login_nickname", nickname);
                        PrefHelper.saveString("login_aevter", icon);
                        // Gender goes into the session, not into preferences.
                        UserSession.getInstance().setSex(gender);
                        view.onCompleteSuccess();
                    }

                    @Override
                    protected void onError(String error) {
                        view.showToast(error);
                    }

                    @Override
                    protected void onFinish() {
                        // Ends the loading state that was shown at subscription.
                        view.hideLoading();
                    }

                    @Override
                    protected void onFinally() {

                    }
                });
    }
}
