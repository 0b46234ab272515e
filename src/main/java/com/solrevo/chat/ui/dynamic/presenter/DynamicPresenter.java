/*
 * Turns post actions into server calls: each request builds its parameter map with param, is sent
 * through call, and on success updates DynamicView on the main thread. Answer supplies the shared
 * handling, so each request states only its success case; report and publish also override
 * failure. The one piece of state is userId, set by each list load and reused when a comment
 * reloads the list, so a comment should follow a load. Answers that change the balance store it in
 * UserSession.
 */
package com.solrevo.chat.ui.dynamic.presenter;

import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;
import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.api.ApiObserver;
import com.solrevo.chat.common.UserSession;
import com.solrevo.chat.common.base.BasePresenter;
import com.solrevo.chat.data.response.DynamicBeanResponse;
import com.solrevo.chat.data.response.GiftBean;
import com.solrevo.chat.ui.dynamic.view.DynamicView;
import com.solrevo.chat.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/** A user's posts and what can be done to them, and publishing one; answers through DynamicView. */
public class DynamicPresenter extends BasePresenter<DynamicView> {
    /**
     * The user whose posts were last loaded; a successful comment reloads this user's first page.
     */
    private String userId;

    /** A server answer on the main thread; a failure is shown unless onError is overridden. */
    private abstract class Answer<T> extends ApiObserver<T> {
        @Override
        protected void onSubscribed(Disposable d) {
            // Hands every subscription to addDisposable in BasePresenter.
            addDisposable(d);
        }

        @Override
        protected void onError(String error) {
            // The default failure path; report and publish override it to call showFailure
            // instead.
            view.showMessage(error);
        }

        @Override
        protected void onFinish() {
        }

        @Override
        protected void onFinally() {
        }
    }

    private <T> void call(Observable<T> request, Answer<T> answer) {
        // The request runs on the io scheduler and the answer on the main thread, where the view
        // may be touched.
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(answer);
    }

    /** Every call names the signed-in user and carries the session token; did names a post. */
    private Map<String, String> param(String did) {
        // A fresh map each call, so callers can add keys without affecting other requests.
        Map<String, String> param = new HashMap<>();
        param.put("userid", UserSession.getInstance().getUserId());
        param.put("token", UserSession.getInstance().getToken());
        // A null did leaves the key out entirely, for calls that are not about a single post.
        if (did != null) {
            param.put("did", did);
        }
        return param;
    }

    /** The first page, for a new list or a refresh. */
    public void loadData(String userId, String type) {
        // Page 0 with more false, so the answer replaces the view's list through showDynamicList.
        load(userId, 0, false);
    }

    public void loadData(String userId, String type, int page) {
        // Passes more true, so the answer goes to showDynamicPage instead of replacing the list.
        load(userId, page, true);
    }

    private void load(String userId, int page, final boolean more) {
        // Stored before the request, so a later comment reloads this user even if this load fails.
        this.userId = userId;
        Map<String, String> param = param(null);
        param.put("touid", userId);
        // The page number travels as decimal text, e.g. 2 becomes "2".
        param.put("page", "" + page);
        call(ApiConfig.getInstance().getDynamicList(param), new Answer<DynamicBeanResponse>() {
            @Override
            protected void onSuccess(DynamicBeanResponse response) {
                if (more) {
                    view.showDynamicPage(response);
                } else {
                    view.showDynamicList(response);
                }
            }
        });
    }

    public void follow(String userId) {
        follow(true, userId);
    }

    public void unfollow(String userId) {
        follow(false, userId);
    }

    /**
     * The follow flag picks both the endpoint and the view callback, so the two always agree.
     */
    private void follow(final boolean follow, final String userId) {
        Map<String, String> param = param(null);
        param.put("friendid", userId);
        call(follow ? ApiConfig.getInstance().follow(param) : ApiConfig.getInstance().unfollow(param), new Answer<String>() {
            @Override
            protected void onSuccess(String s) {
                if (follow) {
                    view.onFollowSuccess(userId);
                } else {
                    view.onUnfollowSuccess(userId);
                }
            }
        });
    }

    /** A comment on the post (cid empty) or a reply to its comment cid; the list reloads with it. */
    public void comment(String did, String cid, String content) {
        commentReply(did, cid, content, -1);
    }

    public void commentReply(String did, String cid, String content, int position) {
        Map<String, String> param = param(did);
        // cid is sent as given, so an empty string marks a top-level comment.
        param.put("cid", cid);
        param.put("content", content);
        call(ApiConfig.getInstance().comment(param), new Answer<String>() {
            @Override
            protected void onSuccess(String s) {
                // Reloads page 0 of the last loaded user, replacing the view's list rather than
                // patching one row.
                loadData(userId, "new");
            }
        });
    }

    public void report(String did) {
        // Sends an empty reason.
        report(did, "");
    }

    /** Reports the post for the reason at that position of the reason menu. */
    public void report(String did, String reason) {
        Map<String, String> param = param(did);
        param.put("reason", reason);
        call(ApiConfig.getInstance().report(param), new Answer<String>() {
            @Override
            protected void onSuccess(String s) {
                view.onReportSuccess();
            }

            @Override
            protected void onError(String error) {
                // Report failures reach showFailure rather than the default showMessage.
                view.showFailure(error);
            }
        });
    }

    /** Opens a post that has a price: paid once, or the coin dialog when the balance is short. */
    public void unlock(final DynamicBeanResponse.DynamicBean bean, String type, final int position) {
        // The post id is the only extra parameter; the server answers with text that carries the
        // balance.
        call(ApiConfig.getInstance().viewDynamic(param(bean.getId())), new Answer<String>() {
            @Override
            protected void onSuccess(String money) {
                // "-1" means the balance is too low and nothing changes; any other answer is the
                // new balance, e.g. "120", stored before the post at position is shown.
                if (money.equals("-1")) {
                    view.showNotEnoughCoins(bean);
                } else {
                    UserSession.getInstance().setMoney(money);
                    view.showDynamicAt(bean, position);
                }
            }
        });
    }

    /** likeType: "like" or "unlike"; the answer turns the post at row position to match. */
    public void like(final String did, final String likeType, final int position) {
        Map<String, String> param = param(did);
        param.put("type", likeType);
        call(ApiConfig.getInstance().like(param), new Answer<String>() {
            @Override
            protected void onSuccess(String likes) {
                // The answer body is ignored; the view is told the did, likeType and position it
                // already had.
                view.showLikeResult(did, likeType, position);
            }
        });
    }

    public void delete(final DynamicBeanResponse.DynamicBean bean) {
        call(ApiConfig.getInstance().deleteDynamic(param(bean.getId())), new Answer<String>() {
            @Override
            protected void onSuccess(String s) {
                view.onDynamicDeleted(bean);
            }
        });
    }

    /** Sends count of the gift to the post's author, or asks for coins when the balance is short. */
    public void sendGift(String did, final GiftBean gift, final String count) {
        Map<String, String> param = param(did);
        param.put("giftid", gift.getGiftid());
        param.put("count", count);
        call(ApiConfig.getInstance().sendDynamicGift(param), new Answer<String>() {
            @Override
            protected void onSuccess(String money) {
                if (money.equals("-1")) {
                    // On "-1" the view gets that string with the gift and count so it can prompt
                    // for coins; otherwise the answer is stored as the new balance first.
                    view.showGiftResult(money, gift, count);
                } else {
                    UserSession.getInstance().setMoney(money);
                    view.showGiftSent(gift, count);
                }
            }
        });
    }

    /** Publishes a post with its media files (read on the io thread); postage is its price. */
    public void publish(final String content, final String location, final String postage, final List<LocalMedia> media) {
        // fromCallable defers building the map until subscription, and call subscribes on the io
        // scheduler, so reading and encoding the files stays off the main thread.
        call(Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() {
                Map<String, String> param = param(null);
                param.put("content", content);
                param.put("location", location);
                param.put("rates", postage);
                List<String> files = new ArrayList<>();
                for (LocalMedia item : media) {
                    // Each path becomes the text that DensityUtils.encodeImage returns for it, in
                    // the picked order.
                    files.add(DensityUtils.encodeImage(item.getPath()));
                }
                // Entries are joined with commas, e.g. two files give "a,b"; with no media this is
                // an empty string.
                param.put("media", TextUtils.join(",", files));
                return param;
            }
        }).flatMap(new Function<Map<String, String>, Observable<String>>() {
            @Override
            public Observable<String> apply(Map<String, String> param) {
                // flatMap sends the request only after the map is built, still on the io thread.
                return ApiConfig.getInstance().publish(param);
            }
        }), new Answer<String>() {
            @Override
            protected void onSuccess(String s) {
                view.onPublishSuccess();
            }

            @Override
            protected void onError(String error) {
                view.showFailure(error);
            }
        });
    }
}
