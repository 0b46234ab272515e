/*
 * Stand-in for the IM service's cloud (Rong Cloud): the tokens that the app's server asks it for,
 * and the IM user each one names. Part of the IM stand-in (stubs/, see README).
 * Server-side entries (any thread; the client sees them on the main thread):
 * - deliver(Message): pushes an incoming message to the connected client: it is stored (with its
 *   id, unread count +1) and handed to the OnReceiveMessageListener; held until the next connect
 *   while nobody is connected. Build it with Message.obtain(targetId, type, content) and
 *   setSenderUserId(sender); for a private chat targetId is the sender.
 * - changeStatus(ConnectionStatus): drops the connection with that status (e.g.
 *   KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT) and tells the ConnectionStatusListener.
 */
package io.rong.stub;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ImCloud {
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private ImCloud() {
    }

    /** Issues a new token for an IM user id, as the app's server does at login. */
    public static String issueToken(String imUserId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, imUserId);
        return token;
    }

    /** The IM user id a token names, or null for a token the cloud never issued. */
    public static String userIdOf(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    public static void deliver(final Message message) {
        RongIMClient.post(new Runnable() {
            @Override
            public void run() {
                RongIMClient.getInstance().receive(message, 0);
            }
        });
    }

    public static void changeStatus(final RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        RongIMClient.post(new Runnable() {
            @Override
            public void run() {
                RongIMClient.getInstance().changeStatus(status);
            }
        });
    }
}
