/*
 * Fills in the matched user's avatar, name and age in the constructor, at 80% of the screen's
 * width, and sizes the window through init() before returning. Neither button dismisses the
 * dialog: each only calls the listener, which must be set before a tap.
 */
package com.solrevo.chat.util.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrevo.chat.R;
import com.solrevo.chat.data.response.HomeNewerResponse;

/** The user a drift matched: avatar, name and age, with cancel and view-profile. */
public class MatchDialog extends BaseDialog {
    private MatchDialogListener listener;

    public interface MatchDialogListener {
        void onCancel();

        void onViewProfile();
    }

    public MatchDialog(Context context, int gravity, HomeNewerResponse.NewerBean bean) {
        // The width is fixed at 0.8 here and not taken as an argument.
        super(context, 0.8f, gravity);
        setContentView(R.layout.dialog_match);
        // Glide loads the avatar into the header view asynchronously, so it can appear after the
        // dialog does.
        Glide.with(context).load(bean.getIcon()).into((ImageView) findViewById(R.id.iv_header));
        ((TextView) findViewById(R.id.tv_name)).setText(bean.getNickname());
        ((TextView) findViewById(R.id.tv_age)).setText(bean.getAge());
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        findViewById(R.id.tv_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewProfile();
            }
        });
        init();
    }

    public void setListener(MatchDialogListener listener) {
        this.listener = listener;
    }
}
