/*
 * A text page titled 关于我们 whose body is the app name resource, a space, and the version name from
 * DeviceUtil2.
 */
package com.solrevo.chat.ui.mine.setting;

import com.solrevo.chat.R;
import com.solrevo.chat.ui.mine.TextPageActivity;
import com.solrevo.chat.util.DeviceUtil2;

/** The app's name and version. */
public class AboutActivity extends TextPageActivity {
    @Override
    protected String getPageTitle() {
        return "关于我们";
    }

    @Override
    protected String getContent() {
        return getString(R.string.app_name) + " " + DeviceUtil2.getVersionName(this);
    }
}
