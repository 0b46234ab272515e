package com.solrevo.chat.ui.mine.pay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The coin balance ("money", a float) that a recharge would add to. */
public class RechargeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView balance = new TextView(this);
        balance.setText("我的聊币：" + (int) getIntent().getFloatExtra("money", 0));
        setContentView(balance);
    }
}
