/* Stand-in for the TT detail SDK's ability helper (outside SDK): calls "namespace.api" on the ability hub for a
 * page and its view; the hub answers "not found" for an ability that no one registered. */
package com.taobao.android.detail.ttdetail.utils;

import android.app.Activity;
import android.view.View;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.fastjson.JSONObject;

public class MegaUtils {

    public static ExecuteResult syncCallApi(Activity activity, View view, String namespace, String api,
                                            JSONObject params, IOnCallbackListener callback) {
        AbilityEnv env = new AbilityEnv("detail", "detail").withContext(activity);
        AbilityContext context = new AbilityContext(env).withInvokeView(view);
        return new AbilityHubAdapter(env).syncCall(namespace, api, context, params, callback);
    }
}
