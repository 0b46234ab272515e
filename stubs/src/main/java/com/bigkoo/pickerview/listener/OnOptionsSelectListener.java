/* Stand-in for Android-PickerView (com.bigkoo.pickerview): the listener told the confirmed column indexes. Part of stubs/, see README. */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
