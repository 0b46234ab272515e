/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), obfuscated name as the app writes it: the refresh and load-more listener, b(layout) = refresh, a(layout) = load more. Part of stubs/, see README. */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface e extends d {
    void a(j layout);
}
