package stub.server;

import com.solrevo.chat.common.PrefHelper;

import java.util.Map;

/** Test data on the server stand-in: accounts and their user-info fields. */
public final class ServerFixture {
    private ServerFixture() {
    }

    /** A new account with the given user-info fields (pairs), logged in on the app ("userid"). */
    public static String login(ChatServer server, String... info) {
        String userId = Seed.user(server, info);
        PrefHelper.saveString("userid", userId);
        return userId;
    }

    /** userId blocks otherId (as the profile's block does). */
    public static void block(ChatServer server, String userId, String otherId) {
        synchronized (server) {
            server.blacklist.computeIfAbsent(userId, k -> new java.util.LinkedHashSet<>()).add(otherId);
        }
    }

    public static Map<String, Object> info(ChatServer server, String userId) {
        return server.account(userId).info;
    }
}
