package com.taobao.message.message_open_api.api.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.message_open_api.api.ICall;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

/**
 * Opens the system settings page of this app
 * @See call(String, JSONObject, java.util.Map, IObserver)
 *
 */
@Call(name = "toolAPI.navUtils.appSettings")
public class NavAppSettingsCall implements ICall<Void> {

    /**
     * Opens the system settings page of this app
     *
     * @param identity call Identity
     * @param params P call params
     *               <code> null;</code>
     * @param extra args {"context" : Context}
     * @param observer callback
     *<code> To raise an exception onError(CallException exception) or
     *onError(new CallException(ErrorCodes.ERR_CODE_INVALID_PARAM, "param is invalid!!")) </code>
     */
    @Override
    public void call(String identity, JSONObject params, Map<String, Object> extra, IObserver<Void> observer) {
        Context context = (Context) extra.get("context");
        if(context != null){
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            if(!(context instanceof Activity)){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            observer.onComplete();
        }else {
            observer.onError(new CallException("invalid params !!!"));
        }
    }
}
