/*
 * Finds its views and wires both buttons in the constructor, then sizes the window with init().
 * The setters only change the icon or the texts afterwards. Neither button dismisses the dialog:
 * each only calls the ClickListener, so the listener has to close it, and it must be set before
 * the user taps.
 */
package com.solrevo.chat.util.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrevo.chat.R;

/** A message with an optional icon and two buttons, cancel and confirm. */
public class CommonDialog extends BaseDialog {
    private ImageView iconView;
    private TextView messageText;
    private TextView cancelText;
    private TextView confirmText;
    /**
     * Used without a null check by both buttons.
     */
    private ClickListener clickListener;

    public interface ClickListener {
        void onCancel();

        void ok();
    }

    public CommonDialog(Context context, float widthPercent, int gravity) {
        super(context, widthPercent, gravity);
        setContentView(R.layout.dialog_common);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        messageText = (TextView) findViewById(R.id.tv_message);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Doesn't dismiss; the listener's onCancel decides what happens.
                clickListener.onCancel();
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Doesn't dismiss either; closing is left to ok().
                clickListener.ok();
            }
        });
        init();
    }

    /** 0 shows no icon. */
    public void setIcon(int drawableRes) {
        // GONE makes the icon take no space at all, not just become invisible.
        if (drawableRes == 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(drawableRes);
            // Made visible again here, because an earlier setIcon(0) may have hidden it.
            iconView.setVisibility(View.VISIBLE);
        }
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setCancelText(String text) {
        cancelText.setText(text);
    }

    public void setConfirmText(String text) {
        confirmText.setText(text);
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }
}
