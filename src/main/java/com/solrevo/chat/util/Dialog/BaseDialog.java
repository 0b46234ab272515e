package com.solrevo.chat.util.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog without a title whose window spans widthPercent of the screen's width, placed at
 * gravity (Gravity.BOTTOM, CENTER, TOP ...). init() sizes and places the window; subclasses that
 * build their content in init() call super.init() after it.
 */
public class BaseDialog extends Dialog {
    protected Context ownerContext;
    private float widthPercent = 1.0f;
    private int gravity = Gravity.CENTER;

    protected BaseDialog(Context context, float widthPercent, int gravity) {
        super(context);
        this.ownerContext = context;
        this.widthPercent = widthPercent;
        this.gravity = gravity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.ownerContext = context;
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.ownerContext = context;
    }

    public void init() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(gravity);
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthPercent);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
