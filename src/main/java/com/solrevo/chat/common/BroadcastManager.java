/*
 * Keeps one process-wide registry of broadcast receivers keyed by action, registered on the
 * application context, and sends broadcasts limited to this app's own package. getInstance()
 * builds the single instance from the first context it is given. registerReceiver() and
 * unregisterReceiver() keep the receivers map in step with the context's registrations. The send
 * methods wrap a payload in an Intent extra whose key depends on the method used, so a receiver
 * must read the key that matches its sender.
 */
package com.solrevo.chat.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.solrevo.chat.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.HttpException;

public class BroadcastManager {
    private static BroadcastManager instance;
    private Context appContext;
    private Map<String, BroadcastReceiver> receivers;

    private BroadcastManager(Context context) {
        // The application context is kept instead of the one passed in, so the singleton holds no
        // Activity in memory.
        appContext = context.getApplicationContext();
        receivers = new HashMap<>();
    }

    /**
     * The context argument matters only on the first call; later calls return the existing
     * instance and ignore it.
     */
    public static BroadcastManager getInstance(Context context) {
        if (instance == null) {
            synchronized(BroadcastManager.class) {
                if (instance == null) {
                    instance = new BroadcastManager(context);
                }
            }
        }

        return instance;
    }

    public void registerReceiver(String action, BroadcastReceiver receiver) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(action);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(receiver, intentFilter);
            }
            // Runs only after registration succeeded. One receiver per action is tracked, so a
            // second receiver for the same action replaces the first, which is unregistered.
            BroadcastReceiver replaced = receivers.put(action, receiver);
            if (replaced != null) {
                appContext.unregisterReceiver(replaced);
            }
        } catch (Exception e) {
            // If registration throws, the exception is printed and the map is left as it was.
            e.printStackTrace();
        }

    }

    public void sendBroadcast(String action) {
        // Sends an empty string under the "String" extra, so receivers read it the same way as a
        // sendBroadcastWithString() broadcast.
        sendBroadcastWithString(action, "");
    }

    public void sendBroadcastWithObject(String action, Object data) {
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            // The object travels as JSON text under the "result" key, which is a different key
            // from sendBroadcastWithString(); receivers must parse the text back.
            intent.putExtra("result", JsonUtil.toJson(data));
            // Setting the package keeps the broadcast inside this app; sendBroadcastWithString()
            // does the same.
            intent.setPackage(appContext.getPackageName());
            appContext.sendBroadcast(intent);
        } catch (HttpException e) {
            e.printStackTrace();
        }

    }

    public void sendBroadcastWithString(String action, String result) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("String", result);
        intent.setPackage(appContext.getPackageName());
        appContext.sendBroadcast(intent);
    }

    /**
     * An action with no tracked receiver is ignored, so calling this twice for one action does
     * nothing the second time.
     */
    public void unregisterReceiver(String action) {
        if (this.receivers != null) {
            BroadcastReceiver receiver = this.receivers.remove(action);
            if (receiver != null) {
                appContext.unregisterReceiver(receiver);
            }
        }

    }
}
