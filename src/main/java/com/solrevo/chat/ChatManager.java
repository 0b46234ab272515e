package com.solrevo.chat;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONException;
import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.common.BroadcastManager;
import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.data.ContactNotificationMessageData;
import com.solrevo.chat.db.Entity.Friend;
import com.solrevo.chat.db.Entity.User;
import com.solrevo.chat.ui.login.LoginActivity;
import com.solrevo.chat.ui.person.PersonActivity;
import com.solrevo.chat.util.JsonUtil;
import com.solrevo.chat.util.LogUtil;
import com.solrevo.chat.util.NameIndexUtil;
import com.solrevo.chat.util.StringUtil;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import retrofit2.HttpException;

public class ChatManager implements RongIM.ConversationBehaviorListener, RongIM.ConversationListBehaviorListener, RongIM.LocationProvider,
        RongIM.UserInfoProvider, RongIMClient.ConnectionStatusListener,
        RongIMClient.OnReceiveMessageListener {
    private static final String TAG = "MyAppContext";
    public static final String ACTION_UPDATE_FRIEND = "update_friend";
    public static final String ACTION_UPDATE_RED_DOT = "update_red_dot";
    private Context context;
    private static ChatManager INSTANCE;


    public ChatManager(Context context) {
        this.context = context;
        registerListeners();
        activities = new ArrayList<>();
        AppStore.init(context);
    }


    public static void init(Context context) {
        if (INSTANCE == null) {
            synchronized (ChatManager.class) {

                if (INSTANCE == null) {
                    INSTANCE = new ChatManager(context);

                }
            }
        }
    }

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    private void registerListeners() {
        RongIM.setConversationBehaviorListener(this);
        RongIM.setConversationListBehaviorListener(this);
        RongIM.setConnectionStatusListener(this);
        RongIM.setLocationProvider(this);//设置地理位置提供者, 不用位置信息功能请注释掉
        removeDefaultExtensionModule();
        initReadReceiptTypes();
        RongIM.getInstance().enableNewComingMessageIcon(true);
        RongIM.getInstance().enableUnreadMessageIcon(true);
        BroadcastManager.getInstance(context).registerReceiver("SHANDUO_EXIT", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logout(false);
            }
        });
    }


    private void initReadReceiptTypes() {
        RongIM.getInstance().setReadReceiptConversationTypeList(Conversation.ConversationType.PRIVATE, Conversation.ConversationType.CUSTOMER_SERVICE, Conversation.ConversationType.GROUP, Conversation.ConversationType.DISCUSSION);

    }


    private void removeDefaultExtensionModule() {
        RongIM.setOnReceiveMessageListener(this);
        List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
        IExtensionModule defaultModule = null;
        if (moduleList != null) {
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                    break;
                }
            }
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
            }
        }
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        MessageContent messageContent = uiConversation.getMessageContent();
        if (messageContent instanceof ContactNotificationMessage) {
            ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) messageContent;
            if (contactNotificationMessage.getOperation().equals("AcceptResponse")) {
                if (contactNotificationMessage.getExtra() != null) {
                    ContactNotificationMessageData contactNotificationMessageData = null;
                    try {
                        contactNotificationMessageData = JsonUtil.parse(contactNotificationMessage.getExtra(), ContactNotificationMessageData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RongIM.getInstance().startPrivateChat(context, uiConversation.getConversationSenderId(), contactNotificationMessageData == null ? null : contactNotificationMessageData.getSourceUserNickname());
                }

            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    @Override
    public boolean onReceived(Message message, int left) {
        LogUtil.debug(message.getTargetId() + "----" + message.getConversationType());
        // heihei3 私聊发来的 http(s) 地址文本用于切换服务器地址
        if (message.getSenderUserId().equals("heihei3") && message.getConversationType() == Conversation.ConversationType.PRIVATE) {
            MessageContent content = message.getContent();
            if (content != null && content instanceof TextMessage) {
                String host = ((TextMessage) message.getContent()).getContent();
                if (!StringUtil.isEmpty(host)) {
                    if (HttpUrl.parse(host) != null) {
                        if (!host.endsWith("/")) {
                            host += "/";
                        }
                        PrefHelper.saveString("host", host);
                        ApiConfig.reset();
                        message.setTargetId("");
                        return false;
                    }
                }
            }
        }
        if (message.getSenderUserId().equals("heihei2") || message.getSenderUserId().equals("2")) {
            postNotification(message);
            message.getContent().setUserInfo(new UserInfo("heihei2", "在线客服", Uri.parse("")));
            BroadcastManager.getInstance(context).sendBroadcast("customer_service");
            message.setConversationType(Conversation.ConversationType.CUSTOMER_SERVICE);
            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.CUSTOMER_SERVICE, "heihei2", "heihei2", new Message.ReceivedStatus(0), message.getContent(), System.currentTimeMillis(), new RongIMClient.ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleInsertResult((Message) o);
                }

                private void handleInsertResult(Message newMessage) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
            message.setTargetId("");
        } else {
            if (message.getSenderUserId().equals("heihei1")) {
                message.getContent().setUserInfo(new UserInfo("heihei1", "系统消息", null));
            }
            // 包含屏蔽词的文本消息直接删除
            List<String> words = AppStore.getInstance().getBlockedWords();
            if (words != null && words.size() > 0) {
                if (message.getContent() instanceof TextMessage) {
                    String msg = ((TextMessage) message.getContent()).getContent();
                    if (msg != null) {
                        for (String word : words) {
                            if (msg.contains(word)) {
                                RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, new RongIMClient.ResultCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        handleDeleteResult((Boolean) o);
                                    }

                                    private void handleDeleteResult(Boolean success) {
                                        PrefHelper.saveString("freechat_msg_id", "");
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                    }
                                });
                                return false;
                            }
                        }

                    }
                }
            }
            postNotification(message);
        }
        MessageContent messageContent = message.getContent();
        LogUtil.debug("messagetype: " + messageContent);
        if (messageContent instanceof ContactNotificationMessage) {
            ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) messageContent;
            if (contactNotificationMessage.getOperation().equals("Request")) {
            } else if (contactNotificationMessage.getOperation().equals("AcceptResponse")) {
//                对方接受好友请求时，若本地还没有该好友则加入好友列表
                ContactNotificationMessageData contactNotificationMessageData = null;
                try {
                    contactNotificationMessageData = JsonUtil.parse(contactNotificationMessage.getExtra(), ContactNotificationMessageData.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                } catch (HttpException e) {
                    e.printStackTrace();
                    return false;
                }
                if (contactNotificationMessageData != null) {
                    if (AppStore.getInstance().isFriend(contactNotificationMessage.getSourceUserId())) {
                        return false;
                    }
                    Friend friend = new Friend(contactNotificationMessage.getSourceUserId(), contactNotificationMessageData.getSourceUserNickname(), null, null, null, null, null, null, NameIndexUtil.getInstance().getIndex(contactNotificationMessageData.getSourceUserNickname()), null);
                    AppStore.getInstance().addFriend(friend);
                    return true;
                }
            }
            return true;
        } else if (messageContent instanceof GroupNotificationMessage) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        return false;
    }


    private void handlePortraitClick(final Context context, final Conversation.ConversationType conversationType, String targetId) {
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        return false;
    }

    private void handlePortraitLongClick(final Context context, final Conversation.ConversationType conversationType, final String targetId) {
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        return false;
    }


    @Override
    public boolean onMessageLinkClick(Context context, String link) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {

    }

    public RongIM.LocationProvider.LocationCallback getLocationCallback() {
        return mLocationCallback;
    }

    public void setLocationCallback(RongIM.LocationProvider.LocationCallback mLocationCallback) {
        this.mLocationCallback = mLocationCallback;
    }

    private RongIM.LocationProvider.LocationCallback mLocationCallback;

    @Override
    public UserInfo getUserInfo(String userId) {
        String id = userId.replace("heihei", "");
        User user = AppStore.getInstance().getUser(id);
        if (user == null) {
            BroadcastManager.getInstance(context).sendBroadcastWithString("person", userId);
        } else {
            RongIM.getInstance().refreshUserInfoCache(new UserInfo("heihei" + user.getUserid(), user.getNickname(), Uri.parse(user.getIcon())));
            if (userId.equals("heihei1")) {
                RongIM.getInstance().refreshUserInfoCache(new UserInfo("heihei1", "系统消息", Uri.parse("https://resource.chatapp.example/heihei/resource/custom_sevice.png")));
            }
            if (userId.equals("heihei2")) {
                RongIM.getInstance().refreshUserInfoCache(new UserInfo("heihei2", "人工客服", Uri.parse("https://resource.chatapp.example/heihei/resource/custom_sevice.png")));
            }
        }
        return null;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo) {
        if (type == Conversation.ConversationType.CUSTOMER_SERVICE ||
                type == Conversation.ConversationType.PUBLIC_SERVICE ||
                type == Conversation.ConversationType.APP_PUBLIC_SERVICE) {
            return false;
        }
        if (userInfo != null && userInfo.getName() != null && userInfo.getPortraitUri() != null) {
            if (!userInfo.getUserId().equals("heihei1") && !userInfo.getUserId().equals("heihei2")) {
                PersonActivity.start(context, userInfo.getUserId().replace("heihei", ""));
            }
        }
        return true;

    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo) {
        return false;
    }

    /**
     * 连接状态发生改变
     *
     * @param connectionStatus 当前状态
     */
    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        LogUtil.info("ConnectionStatus onChanged = " + connectionStatus.getMessage());
        if (connectionStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            logout(true);
        } else if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT) {
            String token = PrefHelper.getString("loginToken");
            if (!TextUtils.isEmpty(token)) {
                RongIM.connect(token, createConnectCallback());
            } else {
                LogUtil.error("token is empty, can not reconnect");
            }
        }
    }


    private static ArrayList<Activity> activities;

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (activities.contains(activity)) {
            activity.finish();
            activities.remove(activity);
        }
    }

    public void finishAllActivities() {

        try {
            for (Activity activity : activities) {
                if (activity == null) {
                    continue;
                } else {
                    activity.finish();
                }
            }
            activities.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RongIMClient.ConnectCallback createConnectCallback() {
        return new RongIMClient.ConnectCallback() {

            @Override
            public void onSuccess(String userId) {

                handleConnectSuccess(userId);
            }

            private void handleConnectSuccess(String userId) {
                LogUtil.info("ConnectCallback connect onSuccess" + userId);
                PrefHelper.saveString("login_id", userId);
                RongCallClient.getInstance().setVideoProfile(RongCallCommon.CallVideoProfile.VD_480x640_15f);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.info("ConnectCallback connect onError-ErrorCode=" + errorCode);

            }

            @Override
            public void onTokenIncorrect() {
                LogUtil.info("ConnectCallback connect onTokenIncorrect");
                AppStore.getInstance().onTokenIncorrect();

            }
        };
    }

    private void logout(boolean isKicked) {
        Log.d(TAG, "quit isKicked " + isKicked);
        SharedPreferences.Editor editor = PrefHelper.getPrefs().edit();
        editor.remove("httpid");
        editor.remove("Token");
        editor.remove("loginToken");
        editor.remove("login_id");
        editor.remove("userid");
        editor.remove("isfull");
        editor.remove("isbind");
        editor.remove("kucool");
        editor.remove("freechat");
        editor.remove("chatrate");
        editor.remove("chattips");
        editor.remove("imchat");
        editor.remove("freechat_msg_id");
        editor.remove("anchor");
        editor.remove("abilityid");
        editor.remove("login_openid");
        editor.remove("login_opentype");
        editor.remove("sex");
        editor.remove("login_nickname");
        editor.remove("login_aevter");
        editor.remove("money");
        editor.remove("incom");
        editor.remove("sex");
        editor.remove("Isvip");
        editor.remove("vip_blue");
        editor.remove("vip_violet");
        editor.remove("vip_gold");
        editor.remove("vipexpired");
        editor.remove("Isauth");
        editor.remove("Age");
        editor.remove("Height");
        editor.remove("Secretphoto");
        editor.remove("Vorates");
        editor.remove("Vostatus");
        editor.remove("Virates");
        editor.remove("Vistatus");
        editor.remove("Txtstatus");
        editor.remove("private_location");
        editor.remove("gifthide");
        editor.remove("dateid");
        editor.remove("Last_Modified_Follow");
        editor.remove("Last_Modified_Fans");
        editor.remove("Last_Modified_Footprint");
        editor.remove("Last_Modified_Recharge");
        editor.remove("Last_Modified_Vip_b");
        editor.remove("Last_Modified_Vip_v");
        editor.remove("Last_Modified_Vip_g");
        editor.remove("Last_Modified_Map_date");
        editor.remove("Last_Modified_join");
        editor.remove("isHello");
        editor.commit();
        PrefHelper.saveInt("getAllUserInfoState",0);
        AppStore.getInstance().clear();
        if (!isKicked) {
            PrefHelper.saveBoolean("exit",true);
        }

        RongIM.getInstance().logout();

        Intent goLogin = new Intent();
        goLogin.setClass(context, LoginActivity.class);
        goLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (isKicked) {
            goLogin.putExtra("kickedByOtherClient", true);
        }
        context.startActivity(goLogin);


    }

    private void postNotification(Message message) {
        if (message.getContent() == null) {
            return;
        }

        if (message.getContent().getUserInfo() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("notic_message");
        intent.putExtra("result", message);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);

        if (message.getContent().getUserInfo().getPortraitUri() != null) {
            showNotification(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo), message);
        } else {
            showNotification(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo), message);
        }
    }

    private void showNotification(Bitmap largeIcon, Message message) {
        String text = "新消息";
        if (message.getContent() instanceof TextMessage) {
            text = ((TextMessage) message.getContent()).getContent();
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = "chat";
        String channelName = "闪聊";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        String senderName = message.getContent().getUserInfo().getName();

        builder.setAutoCancel(true);

        builder.setContentTitle(senderName);
        builder.setContentText(text);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.logo);
        builder.setLargeIcon(largeIcon);

        int notifyId = 1;
        notificationManager.notify(notifyId, builder.build());
    }

    public void registerMessageListener() {
        RongIM.setOnReceiveMessageListener(this);
    }


}
