/* Stand-in for the weex engine's external module lookup (outside SDK, a rendering engine): a bound service that names
 * the module class of a module type that the engine does not know. */
package com.taobao.weex.ui;

import android.content.Context;

import com.taobao.weex.common.WXModule;

public interface IExternalModuleGetter {

    Class<? extends WXModule> getExternalModuleClass(String type, Context context);
}
