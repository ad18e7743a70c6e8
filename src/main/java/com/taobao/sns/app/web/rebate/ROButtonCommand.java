package com.taobao.sns.app.web.rebate;

import android.text.TextUtils;

import com.taobao.EtaoComponentManager;
import com.taobao.sns.views.common.BaseCommand;
import com.taobao.sns.views.common.BaseReceiver;

/**
 * A button of the order-problem dialog: its title, and what it does when pressed, "goto" (open
 * its url) or "close" (only close the dialog). The dialog showing it receives the command after
 * it has run.
 */
public class ROButtonCommand implements BaseCommand {
    public static final String ACTION_GOTO = "goto";
    public static final String ACTION_CLOSE = "close";

    public String title;
    public String url;
    public String action;
    private BaseReceiver mReceiver;

    public ROButtonCommand(String title, String url, String action) {
        this.title = title;
        this.url = url;
        this.action = action;
    }

    public void setCommandReceiver(BaseReceiver receiver) {
        mReceiver = receiver;
    }

    @Override
    public void execute() {
        if (TextUtils.equals(ACTION_GOTO, action) && !TextUtils.isEmpty(url)) {
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
        }
        if (mReceiver != null) {
            mReceiver.onReceiveCommmand(this);
        }
    }
}
