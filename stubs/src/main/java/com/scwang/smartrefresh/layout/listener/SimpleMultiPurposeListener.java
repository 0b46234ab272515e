/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): the multi-purpose listener, a class whose onHeaderMoving does nothing until overridden. Part of stubs/, see README. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class SimpleMultiPurposeListener {
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
    }
}
