package com.solrevo.chat.wdiget.SwitchButton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** The on/off switch of the settings screens (a CompoundButton). */
public class SwitchButton extends Switch {
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
