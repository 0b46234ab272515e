/*
 * Stand-in for PictureSelector (com.luck.picture.lib), real and obfuscated names as the app writes them.
 * It hands on to Android's own picker: the chain create(..)/a(fragment) .a(type) ... .l(requestCode) starts
 * ACTION_GET_CONTENT for image/* or video/* (both for type "all"), allowing several items when the mode is
 * multiple (b(2)) and the maximum (c(n)) is above one. obtainMultipleResult / a(intent) turn the returned
 * uri(s) (getData or getClipData) into LocalMedia: path = a file path (a file uri's, else a copy of the content
 * in the cache), type from the ContentResolver's mime type. Part of stubs/, see README.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.b;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    /** For the result readers, which get only the Intent. */
    private static Context appContext;
    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = (activity != null ? activity : fragment.getActivity()).getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public static PictureSelector a(Fragment fragment) {
        return create(fragment);
    }

    /** Picks media of a config.b type code. */
    public Selection a(int type) {
        return new Selection(type);
    }

    public static List<LocalMedia> a(Intent data) {
        return obtainMultipleResult(data);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = new ArrayList<>();
        if (data == null) return list;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) add(list, clip.getItemAt(i).getUri());
        } else {
            add(list, data.getData());
        }
        return list;
    }

    private static void add(List<LocalMedia> list, Uri uri) {
        if (uri == null) return;
        String mime = appContext != null ? appContext.getContentResolver().getType(uri) : null;
        if (mime == null) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        list.add(new LocalMedia(path(uri, mime), 0, mime != null && mime.startsWith("video/") ? b.c() : b.b(), mime));
    }

    /** The library hands out file paths: a file uri's own, else a copy in the cache named with the type's extension. */
    private static String path(Uri uri, String mime) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File copy = new File(appContext.getCacheDir(), "picked_" + System.nanoTime() + "."
                + MimeTypeMap.getSingleton().getExtensionFromMimeType(mime));
        try (InputStream in = appContext.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return copy.getPath();
        } catch (Exception e) {
            return uri.toString();
        }
    }

    public class Selection {
        private final int type;
        private int max = 9;
        private int mode = 2;

        Selection(int type) {
            this.type = type;
        }

        /** Most items to pick. */
        public Selection c(int max) {
            this.max = max;
            return this;
        }

        /** Selection mode: 1 single, 2 multiple. */
        public Selection b(int mode) {
            this.mode = mode;
            return this;
        }

        // n, j, a(boolean) and a(preselected) set options of the library's own gallery screen; the
        // system picker has none of them.
        public Selection n(boolean on) {
            return this;
        }

        public Selection j(boolean on) {
            return this;
        }

        public Selection a(boolean on) {
            return this;
        }

        public Selection a(List<LocalMedia> selected) {
            return this;
        }

        public void l(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
            if (type == b.b()) {
                intent.setType("image/*");
            } else if (type == b.c()) {
                intent.setType("video/*");
            } else {
                intent.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            }
            if (mode == 2 && max > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }
}
