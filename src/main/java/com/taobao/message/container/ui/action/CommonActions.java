/*
 * Holds one main-thread action, nav, which reads the "url" string from the action data and opens
 * it through Nav, using the action's own context.
 */
package com.taobao.message.container.ui.action;

import com.taobao.android.nav.Nav;
import com.taobao.message.container.annotation.annotaion.ActionMethod;
import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.kit.util.ValueUtil;

public class CommonActions {

    @ActionMethod(threadMode = "main")
    public void nav(ActionParam param){
        Nav.from(param.getContext()).toUri(ValueUtil.getString(param.getData(), "url"));
    }

}
