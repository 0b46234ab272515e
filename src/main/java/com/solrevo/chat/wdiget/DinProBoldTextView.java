package com.solrevo.chat.wdiget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in bold digits (the DIN Pro font is not shipped, so the default bold face).
 */
public class DinProBoldTextView extends TextView {
    public DinProBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
