package com.solrevo.chat;

import com.solrevo.chat.common.BroadcastManager;

import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.Map;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * The app as a new process starts it. Robolectric keeps static state from one test to the next, so
 * the process-wide singletons (the app's and the IM stand-in's) are dropped before MyApplication starts.
 */
public class FreshApp extends MyApplication {
    @Override
    public void onCreate() {
        for (Class<?> c : new Class<?>[]{ChatManager.class, BroadcastManager.class, AppStore.class, RongContext.class}) {
            ReflectionHelpers.setStaticField(c, c == ChatManager.class ? "INSTANCE" : "instance", null);
        }
        RongIMClient client = RongIMClient.getInstance();
        ReflectionHelpers.setField(client, "userId", null);
        for (String field : new String[]{"messages", "unread", "held", "observers"}) {
            Object value = ReflectionHelpers.getField(client, field);
            if (value instanceof Map) ((Map<?, ?>) value).clear();
            else ((Collection<?>) value).clear();
        }
        ((Map<?, ?>) ReflectionHelpers.getField(RongIM.getInstance(), "userInfoCache")).clear();
        RongExtensionManager modules = RongExtensionManager.getInstance();
        for (IExtensionModule module : modules.getExtensionModules()) modules.unregisterExtensionModule(module);
        modules.registerExtensionModule(new DefaultExtensionModule());
        super.onCreate();
    }
}
