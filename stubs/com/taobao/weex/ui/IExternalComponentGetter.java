/* Stand-in for the weex engine's external component lookup (outside SDK, a rendering engine): a bound service that
 * names the component class of a component type that the engine does not know. */
package com.taobao.weex.ui;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

public interface IExternalComponentGetter {

    Class<? extends WXComponent> getExternalComponentClass(String type, WXSDKInstance instance);
}
