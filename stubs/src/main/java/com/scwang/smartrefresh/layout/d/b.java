/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), obfuscated name as the app writes it: the density helper, a(dp) = pixels. Part of stubs/, see README. */
package com.scwang.smartrefresh.layout.d;

import android.content.res.Resources;

public class b {
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
