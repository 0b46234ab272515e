/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): the pulled header, as handed to the moving listener. Part of stubs/, see README. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
