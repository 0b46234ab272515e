/*
 * Reuses the action-menu layout with a five-entry list built in init(). The first entry's label
 * depends on the follow status given to the constructor. A list tap goes to one of five listener
 * callbacks by position but, unlike cancel, doesn't dismiss the dialog, so the listener decides
 * whether to close it. init() must be called, and the listener set, before the user taps.
 */
package com.solrevo.chat.util.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solrevo.chat.R;

/** A profile's more menu: follow or unfollow, block, report, report with a reason, share. */
public class MoreMenuDialog extends BaseDialog {
    /**
     * Read only when init() builds the labels, so it must be set before init().
     */
    private final String followStatus;
    private MoreMenuListener listener;

    public interface MoreMenuListener {
        void onBlock();

        void onFollow();

        void onReport();

        void onReasonMenu();

        void onShare();
    }

    public MoreMenuDialog(Context context, float widthPercent, int gravity, String followStatus) {
        super(context, widthPercent, gravity);
        this.followStatus = followStatus;
    }

    @Override
    public void init() {
        setContentView(R.layout.dialog_action_menu);
        ListView list = (ListView) findViewById(R.id.lv_items);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                new String[]{"1".equals(followStatus) ? "取消关注" : "关注", "拉黑", "举报", "选择原因举报", "分享"}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cases follow the label order of the array above.
                switch (position) {
                    case 0:
                        listener.onFollow();
                        break;
                    case 1:
                        listener.onBlock();
                        break;
                    case 2:
                        listener.onReport();
                        break;
                    case 3:
                        listener.onReasonMenu();
                        break;
                    // Position 4, the share entry, lands here, as would any later position.
                    default:
                        listener.onShare();
                        break;
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        super.init();
    }

    public void setItemClickListener(MoreMenuListener listener) {
        this.listener = listener;
    }
}
