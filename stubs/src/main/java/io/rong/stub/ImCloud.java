/*
 * Stand-in for the IM service's cloud (Rong Cloud): the tokens that the app's server asks it for,
 * and the IM user each one names. Part of the IM stand-in (stubs/, see README).
 */
package io.rong.stub;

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
}
