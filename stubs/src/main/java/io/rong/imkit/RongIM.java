/*
 * Stand-in for the Rong Cloud IM SDK (imkit): the kit's entry point. Messages and unread state live
 * in RongIMClient's store; user info in the cache here (filled by refreshUserInfoCache /
 * setCurrentUserInfo, else asked of the UserInfoProvider). Part of stubs/, see README.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheProvidedUserInfo;
    private static LocationProvider locationProvider;
    private static ConversationBehaviorListener conversationBehaviorListener;
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private String quietStart;
    private int quietSpanMinutes;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    /** The stand-in's chat view raises onUserPortraitClick for a tap on a message's sender, and no other event. */
    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    /** Stand-in: for io.rong.stub.ChatView. */
    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    /** The stand-in has no conversation list screen. */
    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheProvidedUserInfo = isCacheUserInfo;
    }

    /** Stand-in: the cached user info, else the provider's answer (cached when it is set to cache), else what it cached. */
    public UserInfo getUserInfo(String userId) {
        UserInfo info;
        synchronized (userInfoCache) {
            info = userInfoCache.get(userId);
        }
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheProvidedUserInfo) refreshUserInfoCache(info);
            // a provider may answer null and fill the cache itself (refreshUserInfoCache)
            if (info == null) {
                synchronized (userInfoCache) {
                    info = userInfoCache.get(userId);
                }
            }
        }
        return info;
    }

    public void refreshUserInfoCache(UserInfo info) {
        UserInfo old;
        synchronized (userInfoCache) {
            old = userInfoCache.put(info.getUserId(), info);
        }
        if (old == null || !same(old.getName(), info.getName()) || !same(old.getPortraitUri(), info.getPortraitUri())) {
            RongIMClient.getInstance().changed();
        }
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public void setCurrentUserInfo(UserInfo info) {
        refreshUserInfoCache(info);
    }

    /** The kit's own conversation screen options; the stand-in's chat view has none of these icons or receipts. */
    public void enableNewComingMessageIcon(boolean enable) {
    }

    public void enableUnreadMessageIcon(boolean enable) {
    }

    public void setReadReceiptConversationTypeList(Conversation.ConversationType... types) {
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    /** Opens the app's conversation activity: VIEW rong://<package>/conversation/<type>?targetId=..&title=.. */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
                .appendPath(type.getName().toLowerCase()).appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderId,
                                      Message.ReceivedStatus status, MessageContent content, long time,
                                      RongIMClient.ResultCallback<Message> callback) {
        RongIMClient.getInstance().insertIncomingMessage(type, targetId, senderId, status, content, time, callback);
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(messageIds, callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, callback);
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData,
                                 IRongCallback.ISendMediaMessageCallback callback) {
        RongIMClient.getInstance().sendMediaMessage(message, pushContent, pushData, callback);
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    /** startTime "HH:MM:SS", spanMinutes in 1..1439. */
    public void setNotificationQuietHours(final String startTime, final int spanMinutes,
                                          final RongIMClient.OperationCallback callback) {
        final boolean valid = startTime != null && startTime.matches("([01]\\d|2[0-3]):[0-5]\\d:[0-5]\\d")
                && spanMinutes > 0 && spanMinutes < 1440;
        if (valid) {
            // The window is only recorded in these two fields, which nothing here reads, so no
            // notification is held back during it, unlike the kit, where quiet hours silence
            // notifications of incoming messages.
            quietStart = startTime;
            quietSpanMinutes = spanMinutes;
        }
        answer(callback, valid);
    }

    public void removeNotificationQuietHours(RongIMClient.OperationCallback callback) {
        quietStart = null;
        quietSpanMinutes = 0;
        answer(callback, true);
    }

    private static void answer(final RongIMClient.OperationCallback callback, final boolean ok) {
        if (callback == null) return;
        RongIMClient.post(new Runnable() {
            @Override
            public void run() {
                if (ok) callback.onSuccess();
                else callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR);
            }
        });
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        /**
         * Declares no methods here, so a location provider has no way to hand a location back,
         * unlike the kit's callback, which has onSuccess and onFailure.
         */
        interface LocationCallback {
        }
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }
}
