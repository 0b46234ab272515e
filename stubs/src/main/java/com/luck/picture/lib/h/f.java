/* Stand-in for PictureSelector (com.luck.picture.lib), obfuscated names as the app writes them: b(activity) clears the picker's cache files; the system picker the stand-in uses leaves none. Part of stubs/, see README. */
package com.luck.picture.lib.h;

import android.app.Activity;

public class f {
    public static void b(Activity activity) {
    }
}
