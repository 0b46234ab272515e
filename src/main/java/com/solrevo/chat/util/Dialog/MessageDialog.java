/*
 * Builds its views in the constructor and sizes the window through init(). setMessage() then fills
 * in the sender and the text from an IM Message. A tap on the message area closes the dialog.
 */
package com.solrevo.chat.util.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solrevo.chat.R;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/** An incoming IM message: who sent it, and its text. A tap closes it. */
public class MessageDialog extends BaseDialog {
    private TextView nameText;
    private TextView contentText;

    public MessageDialog(Context context, float widthPercent, int gravity) {
        super(context, widthPercent, gravity);
        setContentView(R.layout.dialog_message);
        nameText = (TextView) findViewById(R.id.tv_name);
        contentText = (TextView) findViewById(R.id.tv_content);
        findViewById(R.id.ll_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        init();
    }

    public void setMessage(Message message) {
        // ChatManager broadcasts only messages that carry their sender's user info.
        MessageContent content = message.getContent();
        nameText.setText(content.getUserInfo().getName());
        // Only a TextMessage shows its text; every other content type shows the generic
        // message_new string.
        if (content instanceof TextMessage) {
            contentText.setText(((TextMessage) content).getContent());
        } else {
            contentText.setText(R.string.message_new);
        }
    }
}
