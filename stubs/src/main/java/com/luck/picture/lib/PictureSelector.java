/*
 * Stand-in for PictureSelector (com.luck.picture.lib). It hands on to Android's own picker: the chain
 * create(..).openGallery(type) ... .forResult(requestCode) (see PictureSelectionModel) starts
 * ACTION_GET_CONTENT for image/* or video/* (both for type "all"), allowing several items when the mode is
 * multiple (selectionMode(2)) and the maximum (maxSelectNum(n)) is above one. obtainMultipleResult turns the
 * returned uri(s) (getData or getClipData) into LocalMedia: path = a file path (a file uri's, else a copy of
 * the content in the cache), type from the ContentResolver's mime type. Part of stubs/, see README.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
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

    /** Picks media of a PictureMimeType type code. */
    public PictureSelectionModel openGallery(int type) {
        return new PictureSelectionModel(this, type);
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
        list.add(new LocalMedia(path(uri, mime), 0, mime != null && mime.startsWith("video/") ? PictureMimeType.ofVideo() : PictureMimeType.ofImage(), mime));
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

    Activity getActivity() {
        return activity;
    }

    Fragment getFragment() {
        return fragment;
    }
}
