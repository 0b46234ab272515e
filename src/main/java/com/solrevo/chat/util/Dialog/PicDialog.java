/*
 * Shows one picture, loaded by Glide from the given string into the dialog's image view; tapping
 * the picture closes the dialog.
 */
package com.solrevo.chat.util.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solrevo.chat.R;

/** A picture on its own; a tap closes it. */
public class PicDialog extends BaseDialog {

    public PicDialog(Context context, float widthPercent, int gravity, String pic) {
        super(context, widthPercent, gravity);
        setContentView(R.layout.dialog_pic);
        ImageView picView = (ImageView) findViewById(R.id.iv_pic);
        Glide.with(context).load(pic).into(picView);
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs after the content view and click listener are set.
        init();
    }
}
