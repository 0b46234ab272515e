/*
 * Shows the other user's icon and a greeting line with their nickname over a list of phrases.
 * Tapping a phrase closes the dialog and passes that phrase to the listener; cancel only closes
 * it.
 */
package com.solrevo.chat.util.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrevo.chat.R;

import java.util.List;

/** A greeting card: the other user's picture and name, and the phrases to greet with; a tap sends one. */
public class SendCardDialog extends BaseDialog {
    /**
     * Must be set before the user taps a phrase, because the item click calls it without a check.
     */
    private SendCardListener listener;

    public interface SendCardListener {
        void onPhraseSelected(String phrase);
    }

    public SendCardDialog(Context context, float widthPercent, int gravity, final List<String> phrases, String nickname, String icon) {
        super(context, widthPercent, gravity);
        setContentView(R.layout.dialog_send_card);
        Glide.with(context).load(icon).into((ImageView) findViewById(R.id.iv_icon));
        ((TextView) findViewById(R.id.tv_nickname)).setText("向" + nickname + "打个招呼");
        ListView list = (ListView) findViewById(R.id.lv_items);
        // One plain text row per phrase, in list order.
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, phrases));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the listener runs.
                dismiss();
                // The position indexes phrases directly because the adapter holds the same list in
                // the same order. For example, tapping row 2 sends phrases.get(2).
                listener.onPhraseSelected(phrases.get(position));
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs after the content view and both listeners are set.
        init();
    }

    public void setSendCardListener(SendCardListener listener) {
        this.listener = listener;
    }
}
