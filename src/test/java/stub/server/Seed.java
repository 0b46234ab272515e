package stub.server;

import java.util.Collections;

/** Test helper: users put straight into a running server stand-in (same package as it). */
public final class Seed {
    private Seed() {
    }

    /** A new user with the given info fields (name, value, ...); returns its id. */
    public static String user(ChatServer server, String... fields) {
        synchronized (server) {
            ChatServer.Account a = server.newAccount();
            for (int i = 0; i < fields.length; i += 2) {
                a.info.put(fields[i], fields[i + 1]);
            }
            return a.id;
        }
    }

    /** Sets a user's coin balance, as a paid recharge would. */
    public static void coins(ChatServer server, String userId, int coins) {
        synchronized (server) {
            server.account(userId).info.put("wealth", "" + coins);
        }
    }

    /** Sets a user's info fields (name, value, ...), as the backend's own tools do (a voice sign, a ban). */
    public static void info(ChatServer server, String userId, String... fields) {
        synchronized (server) {
            for (int i = 0; i < fields.length; i += 2) {
                server.account(userId).info.put(fields[i], fields[i + 1]);
            }
        }
    }

    public static boolean follows(ChatServer server, String userId, String friendId) {
        synchronized (server) {
            return server.follows.getOrDefault(userId, Collections.emptySet()).contains(friendId);
        }
    }
}
