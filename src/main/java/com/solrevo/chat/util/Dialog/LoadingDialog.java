/*
 * Keeps one non-cancelable spinner Dialog per Context in a static WeakHashMap, so repeated show()
 * calls reuse the same dialog. dismiss() removes the map entry as well as closing the dialog, so
 * the next show() builds a new one.
 */
package com.solrevo.chat.util.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.solrevo.chat.R;

import java.util.WeakHashMap;

/** A spinner over a screen while it waits: at most one per context. */
public class LoadingDialog {
    private static final WeakHashMap<Context, Dialog> dialogs = new WeakHashMap<>();

    public static void show(Context context) {
        Dialog dialog = dialogs.get(context);
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_loading);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Back presses and outside taps can't close it; dismiss(context) is the way to close
            // it.
            dialog.setCancelable(false);
            dialogs.put(context, dialog);
        }
        // Skips show() when the dialog is already up, so calling show twice is harmless.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Context context) {
        // Removing the entry even when the dialog isn't showing keeps the map from holding a
        // closed dialog.
        Dialog dialog = dialogs.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
