/*
 * Its content is built in init(), which finds messageText, so the caller must call init() before
 * setMessage(). init() ends by sizing the window through BaseDialog.
 */
package com.solrevo.chat.util.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solrevo.chat.R;

/** A notice with one button that closes it. */
public class MessageDialog2 extends BaseDialog {
    private TextView messageText;

    public MessageDialog2(Context context, float widthPercent, int gravity) {
        super(context, widthPercent, gravity);
    }

    @Override
    public void init() {
        setContentView(R.layout.dialog_message2);
        messageText = (TextView) findViewById(R.id.tv_message);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Sizing runs last, once the content is set.
        super.init();
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }
}
