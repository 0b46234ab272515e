/*
 * Finds its views and wires both buttons in the constructor, then sizes the window through init().
 * setOptions() loads labels into a NumberPicker by index, and getSelected() maps the picker's
 * value back to its label, so setOptions() must come first. The buttons don't dismiss anything
 * themselves.
 */
package com.solrevo.chat.util.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.solrevo.chat.R;

import java.util.List;

/** Picks one label of a list; the buttons call the listener, which closes the dialog. */
public class OptionPickerDialog extends BaseDialog {
    private ImageView iconView;
    private TextView titleText;
    private NumberPicker picker;
    private List<String> options;
    private PickerListener pickerListener;

    public interface PickerListener {
        void onCancel();

        void ok();
    }

    public OptionPickerDialog(Context context, float widthPercent, int gravity) {
        super(context, widthPercent, gravity);
        setContentView(R.layout.dialog_option_picker);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleText = (TextView) findViewById(R.id.tv_title);
        picker = (NumberPicker) findViewById(R.id.np_options);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, like ok(), so the listener must be set before a
                // tap.
                pickerListener.onCancel();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerListener.ok();
            }
        });
        init();
    }

    public void setOptions(List<String> options, int selectedIndex) {
        this.options = options;
        // Clearing the old labels first means the range is never wider than the label array during
        // the change, for example when the list grows from 3 to 5.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // A list needs at least one label: an empty list gives a max of -1, below the min of 0.
        picker.setMaxValue(options.size() - 1);
        picker.setDisplayedValues(options.toArray(new String[0]));
        // selectedIndex is a position in the list, so it must be within 0 .. size - 1.
        picker.setValue(selectedIndex);
    }

    public void setIcon(int drawableRes) {
        iconView.setImageResource(drawableRes);
    }

    /**
     * Overrides Dialog.setTitle so the title goes into the layout's text view; the window has no
     * title bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setPickerListener(PickerListener listener) {
        this.pickerListener = listener;
    }

    public String getSelected() {
        // Indexes the stored list with the picker's value, which setOptions() limited to 0 .. size
        // - 1.
        return options.get(picker.getValue());
    }
}
