package com.solrevo.chat.ui.mine;

/** The tasks page (no tasks are served). */
public class TaskActivity extends TextPageActivity {
    @Override
    protected String getPageTitle() {
        return "任务";
    }

    @Override
    protected String getContent() {
        return "暂无任务";
    }
}
