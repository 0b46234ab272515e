/* Stand-in for Android-PickerView (com.bigkoo.pickerview), obfuscated name as the app writes it: the listener told the confirmed column indexes. Part of stubs/, see README. */
package com.bigkoo.pickerview.d;

import android.view.View;

public interface e {
    void a(int options1, int options2, int options3, View v);
}
