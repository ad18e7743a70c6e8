package com.alibaba.triver.preload;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSONObject;

/**
 * Gives the extra fields sent along with a request for the infos of an app's dynamic plugins.
 */
public interface IDynamicPluginParam extends Proxiable {
    JSONObject addParam();
}
