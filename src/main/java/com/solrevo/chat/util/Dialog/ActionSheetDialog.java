/*
 * Wires its three buttons in init(), which ends with BaseDialog.init() to size and place the
 * window. The caller calls init() and setItemClickListener() before showing the sheet. The capture
 * and album taps dismiss the sheet before calling the listener; cancel only dismisses.
 */
package com.solrevo.chat.util.Dialog;

import android.content.Context;
import android.view.View;

import com.solrevo.chat.R;

/** Record a video, or choose one from the album; a tap closes the sheet. */
public class ActionSheetDialog extends BaseDialog {
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onCaptureClick();

        void onVideoSelectClick();
    }

    public ActionSheetDialog(Context context, float widthPercent, int gravity) {
        super(context, widthPercent, gravity);
    }

    @Override
    public void init() {
        setContentView(R.layout.dialog_action_sheet);
        findViewById(R.id.tv_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener has no null check, so it must be set before the user taps.
                listener.onCaptureClick();
            }
        });
        findViewById(R.id.tv_video_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onVideoSelectClick();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Sizing comes last, after all the content is in place.
        super.init();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
