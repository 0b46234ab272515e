package stub.server;

import com.solrevo.chat.common.PrefHelper;

import java.util.Map;

/** Test data on the server stand-in: accounts and their user-info fields. */
public final class ServerFixture {
    private ServerFixture() {
    }

    /** A new account with the given user-info fields (pairs), logged in on the app ("userid"). */
    public static String login(ChatServer server, String... info) {
        ChatServer.Account a = server.newAccount();
        for (int i = 0; i < info.length; i += 2) {
            a.info.put(info[i], info[i + 1]);
        }
        PrefHelper.saveString("userid", a.id);
        return a.id;
    }

    /** userId blocks otherId (as the profile's block does). */
    public static void block(ChatServer server, String userId, String otherId) {
        server.blacklists.computeIfAbsent(userId, k -> new java.util.LinkedHashSet<>()).add(otherId);
    }

    public static Map<String, Object> info(ChatServer server, String userId) {
        return server.account(userId).info;
    }
}
