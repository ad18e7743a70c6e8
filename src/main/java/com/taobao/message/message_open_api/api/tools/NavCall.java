/*
 * Opens a page by URL through Nav using the context from the extra map, optionally for a result,
 * and then may override the activity's transition animation. The call completes right after
 * navigation is started and returns no value, not even when a result is requested.
 */
package com.taobao.message.message_open_api.api.tools;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.etao.R;
import com.taobao.message.chat.component.messageflow.view.extend.official.compat.PageAnimationType;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

/**
 * Utils of nav call
 * @See call(String, JSONObject, java.util.Map, IObserver)
 *
 */
@Call(name = "toolAPI.navUtils.nav")
public class NavCall implements ICall<Void> {

    /**
     * Utils of nav call
     *
     * @param identity call Identity
     * @param params P call params
     *               <code> params.put("url", "url");
     *               params.put("requestCode", "requestCode");
     *               params.put("animation", "animation");</code>
     * @param extra args {"context" : Context}
     * @param observer callback
     *<code> To raise an exception onError(CallException exception) or
     *onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid!!")) </code>
     */
    @Override
    public void call(String identity, JSONObject params, Map<String, Object> extra, IObserver<Void> observer) {
        Context context = (Context) extra.get("context");
        // Both a url and a non-null context are needed; otherwise the observer gets an error and
        // nothing navigates.
        if(params.containsKey("url") && context != null){
            String url = params.getString("url");

            if(params.containsKey("requestCode")) {
                // The requestCode is passed to forResult, but the result is not delivered through
                // this observer.
                Nav.from(context).forResult(params.getInteger("requestCode")).toUri(url);
            } else {
                Nav.from(context).toUri(url);
            }

            if(params.containsKey("animation")) {
                String action = params.getString("animation");
                // The animation branch treats the context as an Activity, since
                // overridePendingTransition is an Activity method. It must follow the start of the
                // new page, which is why it comes after the Nav calls.
                Activity activity = (Activity) context;
                // An animation value matching none of the BOTTOM, RIGHT or FADE types leaves the
                // default transition.
                if(PageAnimationType.BOTTOM.getType().equals(action)){
                    activity.overridePendingTransition(R.anim.c_, com.taobao.message.message_open_api.R.anim.slide_out_top);
                }else if(PageAnimationType.RIGHT.getType().equals(action)){
                    activity.overridePendingTransition(com.taobao.message.message_open_api.R.anim.push_right_in, com.taobao.message.message_open_api.R.anim.push_right_out);
                }else if(PageAnimationType.FADE.getType().equals(action)){
                    activity.overridePendingTransition(com.taobao.message.message_open_api.R.anim.fade_in,com.taobao.message.message_open_api.R.anim.fade_out);
                }
            }
            observer.onComplete();
        }else {
            observer.onError(new CallException("invalid params !!!"));
        }
    }
}
