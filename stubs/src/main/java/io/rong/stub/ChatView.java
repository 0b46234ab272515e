/*
 * Stand-in for the Rong Cloud IM SDK's conversation screen (imkit's conversation fragment and
 * input extension), part of stubs/, see README: the messages of one conversation as plain text
 * lines (a tap on one is a tap on its sender's portrait: the ConversationBehaviorListener's
 * onUserPortraitClick), an input with a send button (a TextMessage through RongIMClient), and the plug-in bar:
 * getPluginModules(type) of every registered extension module, a button each, whose tap calls
 * plugin.onClick(fragment, extension).
 * Use: put <io.rong.stub.ChatView> in the layout, then in the activity's onCreate call
 * bind(this, type, targetId). bind adds a headless host fragment that hands activity and
 * permission results to the RongExtension, which forwards them to the plug-in that asked.
 */
package io.rong.stub;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ChatView extends LinearLayout {
    private static final String HOST_TAG = "io.rong.stub.ChatView";
    private final ListView list;
    private final ArrayAdapter<String> lines;
    /** The sender of each line. */
    private final List<UserInfo> senders = new ArrayList<>();
    private final EditText input;
    private final LinearLayout pluginBar;
    private Conversation.ConversationType type;
    private String targetId;
    private final Runnable observer = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        list = new ListView(context);
        lines = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(lines);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null) listener.onUserPortraitClick(getContext(), type, senders.get(position));
            }
        });
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputRow = new LinearLayout(context);
        input = new EditText(context);
        inputRow.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        inputRow.addView(send);
        addView(inputRow);
        HorizontalScrollView bar = new HorizontalScrollView(context);
        pluginBar = new LinearLayout(context);
        bar.addView(pluginBar);
        addView(bar);
    }

    public void bind(FragmentActivity activity, Conversation.ConversationType type, String targetId) {
        this.type = type;
        this.targetId = targetId;
        RongContext.init(activity);
        FragmentManager fm = activity.getSupportFragmentManager();
        Host found = (Host) fm.findFragmentByTag(HOST_TAG);
        final Host host = found != null ? found : new Host();
        if (found == null) fm.beginTransaction().add(host, HOST_TAG).commitNow();
        final RongExtension extension = new RongExtension(host, type, targetId);
        host.extension = extension;
        pluginBar.removeAllViews();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onAttachedToExtension(extension);
            for (final IPluginModule plugin : module.getPluginModules(type)) {
                Button button = new Button(getContext());
                button.setText(plugin.obtainTitle(getContext()));
                button.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plugin.onClick(host, extension);
                    }
                });
                pluginBar.addView(button);
            }
        }
        RongIMClient.getInstance().addObserver(observer);
        refresh();
    }

    private void refresh() {
        lines.clear();
        senders.clear();
        for (Message message : RongIMClient.getInstance().getMessages(type, targetId)) {
            UserInfo sender = RongIM.getInstance().getUserInfo(message.getSenderUserId());
            if (sender == null) sender = message.getContent().getUserInfo();
            String name = sender != null && sender.getName() != null ? sender.getName() : message.getSenderUserId();
            String body = message.getContent() instanceof TextMessage ? ((TextMessage) message.getContent()).getContent()
                    : "[" + message.getContent().getClass().getSimpleName() + "]";
            lines.add(name + "：" + body);
            senders.add(sender);
        }
        list.setSelection(lines.getCount() - 1);
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, null);
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) return;
        RongIMClient.getInstance().sendMessage(type, targetId, TextMessage.obtain(text), null, null,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onSuccess(Message message) {
                        input.setText("");
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        Toast.makeText(getContext(), errorCode.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RongIMClient.getInstance().removeObserver(observer);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onDetachedFromExtension();
        }
    }

    /** Headless fragment the plug-ins work through; it hands results to the extension. */
    public static class Host extends Fragment {
        RongExtension extension;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (extension != null) extension.onActivityPluginResult(requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (extension != null) extension.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
