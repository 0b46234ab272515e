package com.solrevo.chat.ui.mine.pay;

import com.solrevo.chat.common.PrefHelper;
import com.solrevo.chat.ui.mine.TextPageActivity;

/** The VIP page at the tier of extra "index" (0 blue, 1 violet, 2 gold) and whether the user has it. */
public class VipActivity extends TextPageActivity {
    @Override
    protected String getPageTitle() {
        return "会员中心";
    }

    @Override
    protected String getContent() {
        int index = getIntent().getIntExtra("index", 0);
        return new String[]{"蓝钻VIP", "紫钻VIP", "金钻VIP"}[index]
                + (PrefHelper.getBoolean(new String[]{"vip_blue", "vip_violet", "vip_gold"}[index], false) ? "：已开通" : "：未开通");
    }
}
