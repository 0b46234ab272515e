/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), obfuscated name as the app writes it: the refresh listener, b(layout) = refresh. Part of stubs/, see README. */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface d {
    void b(j layout);
}
