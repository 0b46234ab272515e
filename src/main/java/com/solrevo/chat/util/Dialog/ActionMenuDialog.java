/*
 * Builds its list and cancel button in init(), so the caller calls init() and sets the listener
 * before showing the dialog. Every tap goes through select(), which closes the dialog first and
 * then notifies the listener.
 */
package com.solrevo.chat.util.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solrevo.chat.R;

/** The report reasons; a tap closes the menu and hands on the reason's position, or -1 for cancel. */
public class ActionMenuDialog extends BaseDialog {
    private ActionMenuListener listener;

    public interface ActionMenuListener {
        void onItemClick(int position);
    }

    public ActionMenuDialog(Context context, float widthPercent, int gravity) {
        super(context, widthPercent, gravity);
    }

    @Override
    public void init() {
        setContentView(R.layout.dialog_action_menu);
        ListView list = (ListView) findViewById(R.id.lv_items);
        // The positions handed on follow the order of R.array.report_reasons.
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                getContext().getResources().getStringArray(R.array.report_reasons)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(-1);
            }
        });
        // Runs after the content is set, so BaseDialog sizes and places the finished window.
        super.init();
    }

    public void setItemClickListener(ActionMenuListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is called without a null check, so setItemClickListener must come before any
     * tap.
     */
    private void select(int position) {
        dismiss();
        listener.onItemClick(position);
    }
}
