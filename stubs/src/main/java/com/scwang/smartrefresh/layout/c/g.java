/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), obfuscated name as the app writes it: the header-moving listener, a class whose a(...) does nothing until overridden. Part of stubs/, see README. */
package com.scwang.smartrefresh.layout.c;

public class g {
    public void a(com.scwang.smartrefresh.layout.a.g header, boolean isDragging, float percent, int offset, int maxDragHeight, int headerHeight) {
    }
}
