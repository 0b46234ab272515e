package com.solrevo.chat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solrevo.chat.api.ApiConfig;
import com.solrevo.chat.common.PrefHelper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stub.server.ChatServer;

/** Test helpers: the server stand-in on a free loopback port, and waiting for Rx answers. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the server stand-in and points the "host" preference at it. */
    public static ChatServer startServer() throws Exception {
        ChatServer server = ChatServer.start(0);
        PrefHelper.saveString("host", server.url());
        ApiConfig.reset();
        return server;
    }

    /** The page at a link that WebActivity opens, which must answer 200. */
    public static String page(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != 200) {
            throw new AssertionError(url + " answered " + connection.getResponseCode());
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Runs the main looper until the condition holds (server answers come back through it). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
