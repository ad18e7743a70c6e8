/* Stand-in for the APM's initiator for apps other than the maker's main app (outside SDK): loads the APM switches (ParamCache) and starts the APM (ApmImpl) on the application; nothing is uploaded. */
package com.taobao.monitor.adapter;

import android.app.Application;

import com.taobao.application.common.ApmHelper;
import com.taobao.application.common.impl.ApmImpl;
import com.taobao.monitor.adapter.init.ParamCache;
import com.taobao.monitor.impl.common.Global;

import java.util.HashMap;
import java.util.Map;

public class OtherAppApmInitiator {

    public void init(Application application, Map<String, String> params) {
        Global.instance().setContext(application).setAppKey(params.get("onlineAppKey"));
        ParamCache.getInstance().load(application, new HashMap<String, Object>(params));
        ApmImpl.instance().init(application);
        ApmHelper.inject();
    }
}
