/*
 * initInput() inflates the layout and finds the title and field, so it must come before any
 * setter; it then sizes the window through init(). Confirm closes the dialog and passes the text
 * to the listener, which must be set before that tap.
 */
package com.solrevo.chat.util.Dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrevo.chat.R;

/** A dialog with a title, one text field and a confirm button that hands the text on. */
public class InputDialog extends BaseDialog {
    private TextView title;
    private EditText input;
    private OnDialogListener listener;

    public interface OnDialogListener {
        void onConfirm(String message);
    }

    public InputDialog(Context context, float widthScale, int gravity) {
        super(context, widthScale, gravity);
    }

    public void initInput() {
        setContentView(R.layout.dialog_input);
        title = (TextView) findViewById(R.id.tv_title);
        input = (EditText) findViewById(R.id.et_input);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Trimmed, so input of only spaces arrives as an empty string.
                listener.onConfirm(input.getText().toString().trim());
            }
        });
        init();
    }

    /**
     * Overloads Dialog.setTitle: a String argument picks this method, which writes to the layout's
     * title view.
     */
    public void setTitle(String text) {
        title.setText(text);
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public void setMaxLength(int max) {
        // Replaces any filters already on the field with this one length limit.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    public void setContent(String text) {
        input.setText(text);
    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.listener = listener;
    }
}
