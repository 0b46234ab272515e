/* Stand-in for PictureSelector (com.luck.picture.lib): deleteCacheDirFile(context) clears the picker's cache files; the system picker the stand-in uses leaves none. Part of stubs/, see README. */
package com.luck.picture.lib.tools;

import android.content.Context;

public class PictureFileUtils {
    public static void deleteCacheDirFile(Context context) {
    }
}
