/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): the density helper. Part of stubs/, see README. */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
