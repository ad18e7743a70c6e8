/*
 * Routes three main-thread actions to the bridged BackgroundComponent, reading one string from
 * each action's data.
 */
package com.taobao.message.container.ui.component.background;

import com.taobao.message.container.annotation.annotaion.ActionMethod;
import com.taobao.message.container.common.action.ActionBridge4Component;
import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.kit.util.ValueUtil;

public class BackgroundActionBridge extends ActionBridge4Component<BackgroundComponent> {
    private static final String TAG = "BackgroundActionBridge";

    @ActionMethod(threadMode = "main")
    public void setBackground(ActionParam param) {
        // Puts '#' before the "color" value, so the data should hold only the hex digits; for
        // example "FF0000" becomes "#FF0000".
        mComponent.setBackground("#" + ValueUtil.getString(param.getData(), "color"));
    }

    @ActionMethod(threadMode = "main")
    public void setBackground4BackImage(ActionParam param) {
        // The "url" string goes to the String overload of the component method, not the Drawable
        // one.
        mComponent.setBackground4BackImage(ValueUtil.getString(param.getData(), "url"));
    }

    @ActionMethod(threadMode = "main")
    public void setBackground4ForeImage(ActionParam param) {
        mComponent.setBackground4ForeImage(ValueUtil.getString(param.getData(), "url"));
    }
}
