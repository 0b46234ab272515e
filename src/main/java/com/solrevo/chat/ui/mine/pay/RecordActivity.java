package com.solrevo.chat.ui.mine.pay;

import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.ui.mine.TextPageActivity;

/** The bill and income page: the balance and income the login stored. */
public class RecordActivity extends TextPageActivity {
    @Override
    protected String getPageTitle() {
        return "账单";
    }

    @Override
    protected String getContent() {
        return "聊币：" + PrefHelper.getStringOrDefault("money", "0") + "\n收益：" + PrefHelper.getStringOrDefault("incom", "0");
    }
}
