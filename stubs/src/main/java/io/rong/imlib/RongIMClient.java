/*
 * Stand-in for the Rong Cloud IM SDK (imlib): the client and its in-memory store of messages and
 * unread counts, per connected user. Part of stubs/, see README.
 * Callbacks and listeners run on the main thread. The server side enters through
 * io.rong.stub.ImCloud (deliver, changeStatus), which lands in receive() and changeStatus() here.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.stub.ImCloud;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener statusListener;
    private String userId;
    private int nextId = 1;
    /**
     * Kept only in memory and keyed "user/type/target", so all history and unread counts are gone
     * when the process ends, unlike the SDK, which keeps messages in a local database.
     */
    private final Map<String, List<Message>> messages = new HashMap<>();
    private final Map<String, Integer> unread = new HashMap<>();
    private final List<Message> held = new ArrayList<>();
    private final List<Runnable> observers = new ArrayList<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Stand-in: runs r on the main thread, where the SDK answers. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /** Answers onSuccess(userId) for a token ImCloud issued, onTokenIncorrect for any other. */
    public static void connect(final String token, final ConnectCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                // The token is looked up only in ImCloud's issued tokens, with no round trip to a
                // server, unlike the SDK, which has Rong Cloud check it.
                String id = ImCloud.userIdOf(token);
                if (id == null) {
                    if (callback != null) callback.onTokenIncorrect();
                    return;
                }
                INSTANCE.userId = id;
                for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
                    module.onConnect(token);
                }
                if (statusListener != null) statusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                if (callback != null) callback.onSuccess(id);
                List<Message> pending = new ArrayList<>(INSTANCE.held);
                INSTANCE.held.clear();
                for (int i = 0; i < pending.size(); i++) INSTANCE.receive(pending.get(i), pending.size() - 1 - i);
            }
        });
    }

    public String getCurrentUserId() {
        return userId;
    }

    public void logout() {
        disconnect(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    private void disconnect(ConnectionStatusListener.ConnectionStatus status) {
        if (userId == null) return;
        userId = null;
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onDisconnect();
        }
        if (statusListener != null) statusListener.onChanged(status);
    }

    /** Stand-in: the server side drops the connection with this status (ImCloud.changeStatus), on the main thread. */
    public void changeStatus(ConnectionStatusListener.ConnectionStatus status) {
        disconnect(status);
    }

    /** Stand-in: a message pushed by the server side (ImCloud.deliver), on the main thread; held while no user is connected. */
    public void receive(Message message, int left) {
        if (userId == null) {
            held.add(message);
            return;
        }
        store(message, true);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onReceivedMessage(message);
        }
        if (receiveListener != null) receiveListener.onReceived(message, left);
    }

    private String key(Conversation.ConversationType type, String targetId) {
        return userId + "/" + type.getName() + "/" + targetId;
    }

    private synchronized void store(Message message, boolean incoming) {
        message.setMessageId(nextId++);
        String key = key(message.getConversationType(), message.getTargetId());
        List<Message> list = messages.get(key);
        if (list == null) messages.put(key, list = new ArrayList<>());
        list.add(message);
        if (incoming) unread.put(key, getUnreadCount(message.getConversationType(), message.getTargetId()) + 1);
        changed();
    }

    /** Stand-in: tells the observers (the chat view) that messages or user info changed. */
    public void changed() {
        for (final Runnable observer : new ArrayList<>(observers)) post(observer);
    }

    /** Stand-in: the stored messages of a conversation, oldest first. */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    /** Stand-in (the SDK's own form is asynchronous): incoming messages not yet cleared by clearMessagesUnreadStatus. */
    public synchronized int getUnreadCount(Conversation.ConversationType type, String targetId) {
        Integer n = unread.get(key(type, targetId));
        return n == null ? 0 : n;
    }

    /** Stand-in: observers run on the main thread after every change of the store. */
    public void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        send(Message.obtain(targetId, type, content), callback);
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData,
                                 IRongCallback.ISendMediaMessageCallback callback) {
        send(message, callback);
    }

    private void send(final Message message, final IRongCallback.ISendMessageCallback callback) {
        final boolean connected = userId != null;
        // Nothing leaves the device: a connected send is only stored and then reported as a
        // success, unlike the SDK, which reports success only after its server takes the message.
        if (connected) {
            message.setSenderUserId(userId);
            store(message, false);
        }
        if (callback == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE);
                }
            }
        });
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderId,
                                      Message.ReceivedStatus status, MessageContent content, long time,
                                      ResultCallback<Message> callback) {
        if (userId == null) {
            answer(callback, null, ErrorCode.RC_NET_UNAVAILABLE);
            return;
        }
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderId);
        store(message, true);
        answer(callback, message, null);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        if (messageIds == null || messageIds.length == 0) {
            answer(callback, null, ErrorCode.PARAMETER_ERROR);
            return;
        }
        synchronized (this) {
            for (List<Message> list : messages.values()) {
                for (Iterator<Message> it = list.iterator(); it.hasNext(); ) {
                    int id = it.next().getMessageId();
                    for (int wanted : messageIds) {
                        if (id == wanted) {
                            it.remove();
                            break;
                        }
                    }
                }
            }
        }
        changed();
        answer(callback, true, null);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            unread.remove(key(type, targetId));
        }
        answer(callback, true, null);
    }

    static <T> void answer(final ResultCallback<T> callback, final T value, final ErrorCode error) {
        if (callback == null) return;
        post(new Runnable() {
            @Override
            public void run() {
                if (error == null) callback.onSuccess(value);
                else callback.onError(error);
            }
        });
    }

    public enum ErrorCode {
        RC_NET_UNAVAILABLE(30002, "not connected"), PARAMETER_ERROR(33003, "the parameter is error");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        /**
         * Only four statuses exist here, and connect never reports one while it is in progress,
         * unlike the SDK's enum, which also has states such as CONNECTING and NETWORK_UNAVAILABLE.
         */
        enum ConnectionStatus {
            CONNECTED("Connect Success."), DISCONNECTED("Disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT("Login on the other device, and be kicked offline."),
            TOKEN_INCORRECT("Token incorrect.");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
