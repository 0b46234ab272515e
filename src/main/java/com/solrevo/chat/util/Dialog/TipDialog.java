/*
 * A confirm dialog whose setters return the dialog itself so they chain. Confirm dismisses and
 * calls ok(). The cancel button calls cancel(), which, like the back key, fires the cancel
 * listener and so onCancel(). The listener must be set before either button can be pressed.
 */
package com.solrevo.chat.util.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solrevo.chat.R;

/** A title, a text and one or two buttons; cancelling (or back) is onCancel. */
public class TipDialog extends Dialog {
    private TextView titleText;
    private TextView contentText;
    private TextView cancelText;
    private TextView confirmText;
    private OnButtonClickListener listener;

    public interface OnButtonClickListener {
        void ok();

        void onCancel();
    }

    public TipDialog(Context context) {
        super(context);
        // Must come before setContentView, since window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so the OnCancelListener below fires and reports
                // onCancel.
                cancel();
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not fire the cancel listener, so a confirm reports only ok().
                dismiss();
                listener.ok();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
    }

    public TipDialog setTitleText(String title) {
        titleText.setText(title);
        return this;
    }

    public TipDialog setContentText(String content) {
        contentText.setText(content);
        return this;
    }

    /** One label: the confirm button alone; two: cancel, then confirm. */
    public TipDialog setButtons(String[] texts) {
        // With {"OK"} the cancel button hides and confirm reads "OK". With {"No", "Yes"} cancel
        // reads "No" and confirm "Yes". Labels between the first and the last are ignored, and an
        // empty array throws at texts[0].
        cancelText.setVisibility(texts.length > 1 ? View.VISIBLE : View.GONE);
        cancelText.setText(texts[0]);
        confirmText.setText(texts[texts.length - 1]);
        return this;
    }

    public TipDialog setButtonTexts(String cancel, String confirm) {
        // Always two labels, so both buttons show.
        return setButtons(new String[]{cancel, confirm});
    }

    public TipDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }
}
