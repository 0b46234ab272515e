package com.solrevo.chat.util.file;

import android.content.Context;

import com.solrevo.chat.util.ToastUtil;

import java.io.File;

/** Files the app writes (recorded videos and the like), in folders of the app's cache by type. */
public class MediaFiles {

    /** Whether the type's folder has 10 MB free; if not, says so when showTip is true. */
    public static boolean checkStorage(Context context, StorageType type, boolean showTip) {
        boolean room = folder(context, type).getUsableSpace() > 10L * 1024 * 1024;
        if (!room && showTip) {
            ToastUtil.show(context, "存储空间不足");
        }
        return room;
    }

    /** The path of a new file of that name in the type's folder. */
    public static String createFile(Context context, String fileName, StorageType type) {
        return new File(folder(context, type), fileName).getPath();
    }

    private static File folder(Context context, StorageType type) {
        File folder = new File(context.getCacheDir(), type.name().toLowerCase());
        folder.mkdirs();
        return folder;
    }
}
