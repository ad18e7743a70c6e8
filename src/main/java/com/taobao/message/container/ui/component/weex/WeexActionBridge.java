/*
 * Binds the generic component action bridge to WeexComponent without adding any behaviour.
 */
package com.taobao.message.container.ui.component.weex;

import com.taobao.message.container.common.action.ActionBridge4Component;

public class WeexActionBridge extends ActionBridge4Component<WeexComponent> {
}
