/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), obfuscated name as the app writes it: the pulled header, as handed to the moving listener. Part of stubs/, see README. */
package com.scwang.smartrefresh.layout.a;

public interface g {
}
