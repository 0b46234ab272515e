/*
 * Drives another user's profile screen. It loads the homepage info, the full album and the first
 * page of posts, and carries out the screen's actions: follow, gifts, paid posts and photos,
 * blacklist, report and share. Two results of earlier loads are kept: followed picks between
 * follow and unfollow, and dynamics gives a tapped post's position. Paid actions store the balance
 * the server answers in UserSession. Every request goes through Answer, which registers the
 * subscription and sends failures to showError unless a call overrides onError.
 */
package com.solrevo.chat.ui.person.presenter;

import com.solrevo.chat.MyApplication;
import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.api.ApiObserver;
import com.solrevo.chat.common.CacheManager;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.common.UserSession;
import com.solrevo.chat.common.base.BasePresenter;
import com.solrevo.chat.data.response.DynamicBeanResponse;
import com.solrevo.chat.data.response.GiftBean;
import com.solrevo.chat.data.response.PhotoResponse;
import com.solrevo.chat.data.response.UserInfoResponse;
import com.solrevo.chat.ui.person.view.PersonView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A user's profile: info, photos, posts, and what one can do there.
 */
public class PersonPresenter extends BasePresenter<PersonView> {
    /** Whether one follows the user shown, from the last answer about it. */
    private boolean followed;
    /** The posts shown, to find a tapped one's position. */
    private List<DynamicBeanResponse.DynamicBean> dynamics = new ArrayList<>();

    /**
     * The signed-in user's id, read from UserSession on each call.
     */
    private static String me() {
        return UserSession.getInstance().getUserId();
    }

    public void loadUserInfo(String userId) {
        ApiConfig.getInstance().getHomepage(PhotoPresenter.params("userid", userId, "myid", me()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Answer<UserInfoResponse>() {
                    @Override
                    protected void onSuccess(UserInfoResponse response) {
                        // A missing userinfo counts as not followed, and only "1" counts as
                        // followed.
                        followed = response.getUserinfo() != null && "1".equals(response.getUserinfo().getIsfollow());
                        view.showUserInfo(response);
                    }

                    @Override
                    protected void onError(String error) {
                        // Load failures show a message instead of Answer's showError.
                        view.showMessage(error);
                    }
                });
    }

    public void loadPhotos(String userId) {
        ApiConfig.getInstance().getPhotos(PhotoPresenter.params("userid", userId, "album", "all"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Answer<PhotoResponse>() {
                    @Override
                    protected void onSuccess(PhotoResponse response) {
                        view.showPhotoList(response);
                    }

                    @Override
                    protected void onError(String error) {
                        // A failed album load shows the empty state rather than an error.
                        view.showNoPhotos();
                    }
                });
    }

    public void loadDynamics(String userId) {
        // page "0" asks for the first page only; userid is the viewer and touid is the profile's
        // owner.
        ApiConfig.getInstance().getDynamicList(PhotoPresenter.params("userid", me(), "touid", userId, "page", "0"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Answer<DynamicBeanResponse>() {
                    @Override
                    protected void onSuccess(DynamicBeanResponse response) {
                        // Replaces the kept list, so indexOf in onDynamicClick matches the posts
                        // now shown.
                        dynamics = response.getList();
                        view.showDynamicList(response);
                    }

                    @Override
                    protected void onError(String error) {
                        view.showMessage(error);
                    }
                });
    }

    /** Follows the user, or unfollows one already followed. */
    public void follow(String userId) {
        // friendid names the other user; userid and token are the signed-in user's own.
        Map<String, String> param = PhotoPresenter.mine("friendid", userId);
        (followed ? ApiConfig.getInstance().unfollow(param) : ApiConfig.getInstance().follow(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Answer<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        // The flag flips only on success, so after a failure the next tap sends
                        // the same request again. For example, with followed false, follow is
                        // sent, then followed becomes true and onFollowSuccess runs.
                        followed = !followed;
                        if (followed) {
                            view.onFollowSuccess();
                        } else {
                            view.onUnfollowSuccess();
                        }
                    }
                });
    }

    /** "-1" answers a balance too short for the gifts. */
    public void sendGift(String userId, final GiftBean gift, final String num) {
        ApiConfig.getInstance().sendGift(PhotoPresenter.mine("touid", userId, "giftid", gift.getGiftid(), "count", num))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Answer<String>() {
                    @Override
                    protected void onSuccess(String money) {
                        // A short balance goes to showGiftResult with the gift and count, and the
                        // session balance is left unchanged.
                        if (money.equals("-1")) {
                            view.showGiftResult(money, gift, num);
                            return;
                        }
                        // Any other answer is taken as the new balance.
                        UserSession.getInstance().setMoney(money);
                        view.onGiftSent(gift, num);
                    }
                });
    }

    /** A post with a price is paid for once before it opens ("-1" answers a short balance). */
    public void onDynamicClick(final DynamicBeanResponse.DynamicBean bean, String isSecret, int hasViewed) {
        // Posts that are not secret, or were already viewed (hasViewed 1), open without a request.
        if (!"1".equals(isSecret) || hasViewed == 1) {
            // indexOf matches by equals; a post missing from the kept list gives -1.
            view.showDynamicAt(bean, dynamics.indexOf(bean));
            return;
        }
        ApiConfig.getInstance().viewDynamic(PhotoPresenter.mine("did", bean.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Answer<String>() {
                    @Override
                    protected void onSuccess(String money) {
                        if (money.equals("-1")) {
                            view.showError("聊币不足哦，无法查看");
                            return;
                        }
                        // Only after the balance is stored does the post open.
                        UserSession.getInstance().setMoney(money);
                        view.showDynamicAt(bean, dynamics.indexOf(bean));
                    }
                });
    }

    public void addBlacklist(String userId) {
        ApiConfig.getInstance().addBlacklist(PhotoPresenter.mine("touid", userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Answer<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        view.onBlacklistAdded();
                    }
                });
    }

    public void report(String userId) {
        // A report without a reason sends an empty string in the reason field.
        reportWithReason(userId, "");
    }

    public void reportWithReason(String userId, String reasonIndex) {
        ApiConfig.getInstance().reportUser(PhotoPresenter.mine("touid", userId, "reason", reasonIndex))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Answer<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        view.onReportSuccess();
                    }

                    @Override
                    protected void onError(String error) {
                        // Report failures go to their own view method rather than showError.
                        view.showReportFailure(error);
                    }
                });
    }

    /** The answer is the text to share, shown for copying. */
    public void share(String userId) {
        // Only the profile's userid is sent, without the session token.
        ApiConfig.getInstance().share(PhotoPresenter.params("userid", userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Answer<String>() {
                    @Override
                    protected void onSuccess(String text) {
                        view.showMessageDialog(text);
                    }
                });
    }

    /** The greeting phrases, kept under "key_chat_chat_hi" as the JSON object the server sends. */
    public void loadSendCardPhrases() {
        ApiConfig.getInstance().getCardPhrases(PhotoPresenter.params())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Answer<String>() {
                    @Override
                    protected void onSuccess(String json) {
                        // The raw JSON is stored before parsing, so it is kept even when parsing
                        // fails and the view gets an empty list.
                        PrefHelper.saveString("key_chat_chat_hi", json);
                        // Only the values are shown, in the order JSONObject.keys yields them,
                        // which the LinkedHashMap keeps.
                        view.showSendCardPhrases(new ArrayList<>(parse(json).values()));
                    }
                });
    }

    /** Tells the server the channel one came through; the answer is the balance it keeps. */
    public void updateChannel(String channelId, String wealth) {
        // Only channelid, userid and token go into the request.
        ApiConfig.getInstance().updateChannel(PhotoPresenter.mine("channelid", channelId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Answer<String>() {
                    @Override
                    protected void onSuccess(String money) {
                        // The answer replaces the session balance and the view is not told.
                        UserSession.getInstance().setMoney(money);
                    }
                });
    }

    /** The names of the ability codes, kept in the cache as "cache_ability". */
    public void loadAbilityCodes() {
        ApiConfig.getInstance().getAbilities(PhotoPresenter.params())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Answer<String>() {
                    @Override
                    protected void onSuccess(String json) {
                        // Cached raw under cache_ability before parsing, as with the phrases.
                        CacheManager.getInstance(MyApplication.appContext).put("cache_ability", json);
                        // The view receives the whole code-to-name map.
                        view.showAbilities(parse(json));
                    }
                });
    }

    /** A public photo opens at once; a private one is paid for once (the answer is the new balance). */
    public void unlockPhoto(String userId, final PhotoResponse.PhotolistBean bean, String isSecret) {
        // isSecret comes from the caller, not from the bean; any value other than "1", null
        // included, opens at once.
        if (!"1".equals(isSecret)) {
            view.showPhotoDetail(bean);
            return;
        }
        ApiConfig.getInstance().unlockPhoto(PhotoPresenter.mine("picid", bean.getPicid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Answer<String>() {
                    @Override
                    protected void onSuccess(String money) {
                        // The answer is stored as the balance as it stands, then the photo opens.
                        UserSession.getInstance().setMoney(money);
                        view.showPhotoDetail(bean);
                    }
                });
    }

    /**
     * Turns a flat JSON object into an ordered map from each key to its value as text. Malformed
     * JSON prints the stack trace and returns whatever was read before the failure, which is an
     * empty map if the text does not parse at all.
     */
    private static Map<String, String> parse(String json) {
        Map<String, String> map = new LinkedHashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // getString gives numbers and other values as their text.
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /** An answer that a failure reports to the view. */
    private abstract class Answer<T> extends ApiObserver<T> {
        @Override
        protected void onSubscribed(Disposable d) {
            // The subscription is handed to BasePresenter through addDisposable.
            addDisposable(d);
        }

        @Override
        protected void onError(String error) {
            view.showError(error);
        }

        /**
         * No loading state is shown by these calls, so onFinish and onFinally have nothing to do.
         */
        @Override
        protected void onFinish() {
        }

        @Override
        protected void onFinally() {
        }
    }
}
