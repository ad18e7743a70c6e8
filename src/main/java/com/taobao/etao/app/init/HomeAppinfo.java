/*
 * Declares route entries for the home and limited-time sale pages as static PageInfo objects, each
 * pairing a route name with an activity class. The home entry also sets enter animation 0. Calling
 * init() does nothing in its body, but calling a static method loads the class, which runs these
 * static initializers.
 */
package com.taobao.etao.app.init;

import telnenor.com.unwrouter.PageInfo;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.app.home.HomeActivity;
import com.taobao.etao.app.limit.LimitRobActivity;
import com.taobao.etao.app.limit.LimitRobCategoryActivity;
import com.taobao.etao.common.CommonRebateActivity;

public class HomeAppinfo {
    public static transient volatile IpChange $ipChange;
    public static final PageInfo PAGE_HOME = new PageInfo("ws-home", HomeActivity.class).setEnterAni(0);
    /**
     * The nine and guess routes both open CommonRebateActivity.
     */
    public static PageInfo PAGE_NINE = new PageInfo("nine", CommonRebateActivity.class);
    public static PageInfo PAGE_GUESS = new PageInfo("guess", CommonRebateActivity.class);
    public static PageInfo PAGE_LIMIT_ROB = new PageInfo("limitRob", LimitRobActivity.class);
    public static PageInfo PAGE_LIMIT_ROB_CATEGORY = new PageInfo("limitRobCategory", LimitRobCategoryActivity.class);

    public static void init() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Nothing more is needed here, because reaching this method has already created the
            // PageInfo fields above.
            return;
        }
        ipChange.ipc$dispatch("init.()V", new Object[0]);
    }
}
