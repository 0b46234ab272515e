/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): the refresh layout as handed to its listeners. Part of stubs/, see README. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
