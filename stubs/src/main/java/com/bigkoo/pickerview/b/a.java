/* Stand-in for Android-PickerView (com.bigkoo.pickerview), obfuscated names as the app writes them: the options picker's builder; a() makes the picker (f.b). Part of stubs/, see README. */
package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.d.e;

public class a {
    public final Context context;
    public final e listener;
    public String title = "";
    public int titleColor = 0xFF000000, titleBgColor = 0xFFFFFFFF, bgColor = 0xFFFFFFFF, submitColor = 0xFF000000,
            cancelColor = 0xFF000000, dividerColor = 0xFFDDDDDD, textColor = 0xFF000000, textSize = 18;

    public a(Context context, e listener) {
        this.context = context;
        this.listener = listener;
    }

    public a c(String title) { this.title = title; return this; }

    public a g(int titleColor) { this.titleColor = titleColor; return this; }

    public a f(int titleBgColor) { this.titleBgColor = titleBgColor; return this; }

    public a e(int bgColor) { this.bgColor = bgColor; return this; }

    public a a(int submitColor) { this.submitColor = submitColor; return this; }

    public a b(int cancelColor) { this.cancelColor = cancelColor; return this; }

    public a k(int dividerColor) { this.dividerColor = dividerColor; return this; }

    /** Colour of the chosen row's text. */
    public a l(int textColor) { this.textColor = textColor; return this; }

    /** Row text size in sp. */
    public a j(int textSize) { this.textSize = textSize; return this; }

    public com.bigkoo.pickerview.f.b a() {
        return new com.bigkoo.pickerview.f.b(this);
    }
}
