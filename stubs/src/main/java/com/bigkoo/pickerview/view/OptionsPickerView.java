/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview): the options picker. A bottom dialog with a
 * title bar (取消 / title / 确定) and up to three linked list columns: the second shows the entries of
 * the first's chosen item, the third those of the second's; an empty
 * column is hidden. Rows show their item's toString(). 确定 calls the listener with the chosen indexes.
 * Part of stubs/, see README.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.Collections;
import java.util.List;

/**
 * Android-PickerView shows its options as scrolling wheels. This stub instead lists each column in
 * a ListView inside a bottom Dialog, and a row is chosen by tapping it.
 */
public class OptionsPickerView {
    private final OptionsPickerBuilder opts;
    private final Dialog dialog;
    private final ListView[] columns = new ListView[3];
    private final Column[] adapters = new Column[3];
    private final int[] selected = new int[3];
    private List<?> items1, items2, items3;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        opts = builder;
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(12);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);
        LinearLayout bar = new LinearLayout(builder.context);
        bar.setBackgroundColor(builder.titleBgColor);
        TextView cancel = text("取消", builder.cancelColor, pad);
        TextView title = text(builder.title, builder.titleColor, pad);
        TextView submit = text("确定", builder.submitColor, pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        View line = new View(builder.context);
        line.setBackgroundColor(builder.dividerColor);
        root.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        LinearLayout row = new LinearLayout(builder.context);
        for (int i = 0; i < 3; i++) {
            final int col = i;
            columns[i] = new ListView(builder.context);
            columns[i].setDivider(new ColorDrawable(builder.dividerColor));
            columns[i].setDividerHeight(1);
            columns[i].setAdapter(adapters[i] = new Column(i));
            columns[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(col, position);
                }
            });
            row.addView(columns[i], new LinearLayout.LayoutParams(0, dp(220), 1));
        }
        root.addView(row);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                opts.listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
            }
        });
        dialog.setContentView(root);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        refresh();
    }

    /** The three columns: items, the entries of each item, the entries of each of those. */
    public void setPicker(List<?> options1, List<?> options2, List<?> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        select(-1, 0);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void select(int col, int position) {
        if (col >= 0) selected[col] = position;
        for (int c = col + 1; c < 3; c++) {
            selected[c] = 0;
            columns[c].setSelection(0);
        }
        refresh();
    }

    private void refresh() {
        List<?>[] data = {items1, at(items2, selected[0]), at(at(items3, selected[0]), selected[1])};
        for (int c = 0; c < 3; c++) {
            adapters[c].items = data[c] == null ? Collections.emptyList() : data[c];
            adapters[c].notifyDataSetChanged();
            columns[c].setVisibility(adapters[c].items.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    private static List<?> at(List<?> lists, int i) {
        return lists != null && i < lists.size() ? (List<?>) lists.get(i) : null;
    }

    private TextView text(String s, int color, int pad) {
        TextView t = new TextView(opts.context);
        t.setText(s);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    private int dp(int v) {
        return (int) (v * opts.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private class Column extends BaseAdapter {
        final int col;
        List<?> items = Collections.emptyList();

        Column(int col) {
            this.col = col;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            TextView t = view != null ? (TextView) view : text("", 0, dp(8));
            // This stub always shows String.valueOf of the item. Android-PickerView shows
            // getPickerViewText() for items that implement IPickerViewData, and this stub ignores
            // that interface.
            t.setText(String.valueOf(items.get(i)));
            t.setTextSize(opts.textSize);
            t.setTextColor(i == selected[col] ? opts.textColor : 0xFF999999);
            return t;
        }
    }
}
