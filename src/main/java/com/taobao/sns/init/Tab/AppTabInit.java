package com.taobao.sns.init.Tab;

import com.taobao.sns.model.theme.ThemeDataModel;
import com.taobao.sns.app.user.AgentDataModel;

/**
 * Start step of the bottom tab bar: the tab items come from the "tabbar" theme, adjusted by the
 * agent data (as the app's own start does).
 */
public class AppTabInit {

    public static void init() {
        ThemeDataModel.getInstance().registerTabTransformer(AgentDataModel.getInstance()).init();
    }
}
