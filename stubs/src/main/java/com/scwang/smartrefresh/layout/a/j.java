/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), obfuscated name as the app writes it: the refresh layout as handed to its listeners. Part of stubs/, see README. */
package com.scwang.smartrefresh.layout.a;

public interface j {
}
