/* Stand-in for Android-PickerView (com.bigkoo.pickerview): the options picker's builder; build() makes the picker. Part of stubs/, see README. */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener listener;
    public String title = "";
    public int titleColor = 0xFF000000, titleBgColor = 0xFFFFFFFF, bgColor = 0xFFFFFFFF, submitColor = 0xFF000000,
            cancelColor = 0xFF000000, dividerColor = 0xFFDDDDDD, textColor = 0xFF000000, textSize = 18;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) { this.title = title; return this; }

    public OptionsPickerBuilder setTitleColor(int titleColor) { this.titleColor = titleColor; return this; }

    public OptionsPickerBuilder setTitleBgColor(int titleBgColor) { this.titleBgColor = titleBgColor; return this; }

    public OptionsPickerBuilder setBgColor(int bgColor) { this.bgColor = bgColor; return this; }

    public OptionsPickerBuilder setSubmitColor(int submitColor) { this.submitColor = submitColor; return this; }

    public OptionsPickerBuilder setCancelColor(int cancelColor) { this.cancelColor = cancelColor; return this; }

    public OptionsPickerBuilder setDividerColor(int dividerColor) { this.dividerColor = dividerColor; return this; }

    /** Colour of the chosen row's text. */
    public OptionsPickerBuilder setTextColorCenter(int textColor) { this.textColor = textColor; return this; }

    /** Row text size in sp. */
    public OptionsPickerBuilder setContentTextSize(int textSize) { this.textSize = textSize; return this; }

    public OptionsPickerView build() {
        return new OptionsPickerView(this);
    }
}
