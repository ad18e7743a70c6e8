/*
 * String keys for the drawer state sent to the presenter: show now, show with delayed inflate, or
 * dismiss.
 */
package com.taobao.message.uibiz.chat.drawermenu;

import com.taobao.message.container.common.mvp.BaseState;

public class MPDrawerMenuState extends BaseState {
    /**
     * 抽屉展示
     */
    public static final String SHOW = "show";

    /**
     * 抽屉展示，稍微延迟进行inflate
     */
    public static final String SHOW_WITH_DELAY = "showNeedInflate";

    /**
     * 抽屉关闭
     */
    public static final String DISMISS = "dismiss";
}
