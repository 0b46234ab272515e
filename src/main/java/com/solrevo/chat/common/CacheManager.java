package com.solrevo.chat.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrevo.chat.api.ApiConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/** A key-value cache of strings, one file per key in the app's cache folder. */
public class CacheManager {
    private static CacheManager instance;
    private final File dir;

    private CacheManager(Context context) {
        dir = new File(context.getApplicationContext().getCacheDir(), "cache_manager");
        // The gift dialogs read the gift list from "cache_gift" and broadcast this when it is missing;
        // "show_gift" tells them that it is there.
        BroadcastManager.getInstance(context).registerReceiver("update_gift_list", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadGifts(context);
            }
        });
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    /** The value cached under the key, or null when none is. */
    public String get(String key) {
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public void put(String key, String value) {
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // not cached: the next reader finds nothing and asks again
        }
    }

    private void loadGifts(final Context context) {
        ApiConfig.getInstance().getGiftList(new HashMap<String, String>())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String gifts) {
                        put("cache_gift", gifts);
                        BroadcastManager.getInstance(context).sendBroadcast("show_gift");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // no list this time: the next gift dialog asks again
                    }
                });
    }
}
