/*
 * Fetches a pop-up activity from the server and remembers in shared preferences which pop-ups were
 * already shown. queryPopUpActivity sends the request with the device id, a seconds timestamp and
 * security body data built over that timestamp. The reply is parsed into a PopUpActivityDataEvent
 * and posted on EventCenter only when it carries an item. setPopped and canPopped store and read a
 * flag named SP_KEY plus the item key. Both set mHasPopped, which stops any further query in this
 * process.
 */
package com.taobao.sns.app.pop;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ISecurity;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.ISApplication;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ISSimpleRequest;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;
import com.ut.device.UTDevice;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestDefaultHandler;

public class PopUpActivityDataModel {
    private static final String SP_KEY = "xin-ren-song";
    public static transient volatile IpChange $ipChange;
    /**
     * Process-wide flag, never reset here; once true, queryPopUpActivity sends nothing.
     */
    public static boolean mHasPopped;

    /**
     * Each method first checks $ipChange and, when it is set, passes its signature string and
     * arguments to ipc$dispatch instead of running the body.
     */
    public static void setPopped(String type, String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setPopped.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{type, key});
        } else if (!"1".equals(type)) {
            ISApplication.context.getSharedPreferences("pop-up-activity", 0).edit().putBoolean(SP_KEY + key, true).apply();
            mHasPopped = true;
        }
    }

    public static boolean canPopped(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A stored true means this key was already shown: the method marks the session as
            // popped and reports false. A missing key defaults to false, so it returns true.
            if (ISApplication.context.getSharedPreferences("pop-up-activity", 0).getBoolean(SP_KEY + key, false)) {
                mHasPopped = true;
                return false;
            }
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("canPopped.(Ljava/lang/String;)Z", new Object[]{key})).booleanValue();
    }

    public static void queryPopUpActivity() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("queryPopUpActivity.()V", new Object[0]);
        } else if (!mHasPopped) {
            ISSimpleRequest iSSimpleRequest = new ISSimpleRequest();
            RequestDefaultHandler handler = new RequestDefaultHandler<PopUpActivityDataEvent>() {
                public static transient volatile IpChange $ipChange;

                // Has no methods to route, so every call throws InstantReloadException naming the
                // method and its hash code.
                public static Object ipc$super(RequestDefaultHandler target, String method, Object... args) {
                    method.hashCode();
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", method, Integer.valueOf(method.hashCode()), "com/taobao/sns/app/pop/PopUpActivityDataModel$1"));
                }

                public PopUpActivityDataEvent processOriginData(JsonData jsonData) {
                    IpChange ipChange = $ipChange;
                    // Runs on the raw reply and turns it into the event that onRequestFinish
                    // receives.
                    return (ipChange == null || !(ipChange instanceof IpChange)) ? new PopUpActivityDataEvent(jsonData) : (PopUpActivityDataEvent) ipChange.ipc$dispatch("processOriginData.(Lin/srain/cube/request/JsonData;)Lcom/taobao/sns/app/pop/PopUpActivityDataEvent;", new Object[]{this, jsonData});
                }

                public void onRequestFinish(PopUpActivityDataEvent popUpActivityDataEvent) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onRequestFinish.(Lcom/taobao/sns/app/pop/PopUpActivityDataEvent;)V", new Object[]{this, popUpActivityDataEvent});
                    } else if (popUpActivityDataEvent.itemData != null) {
                        EventCenter.getInstance().post(popUpActivityDataEvent);
                    }
                }
            };
            SecurityGuardManager instance = SecurityGuardManager.getInstance(ISApplication.context);
            // Seconds since the epoch, as a string: 1700000000123 ms becomes "1700000000".
            String timestamp = "" + (System.currentTimeMillis() / 1000);
            // Security body data signed over the request timestamp
            ISecurityBodyComponent securityBodyComponent = instance.getSecurityBodyComp();
            // The security body is initialised with the app key only when an ISecurity service is
            // registered; otherwise the component is used without that call.
            if (UNWManager.getInstance().getService(ISecurity.class) != null) {
                securityBodyComponent.initSecurityBody(UNWManager.getInstance().getService(ISecurity.class).getAppkey());
            }
            // The same timestamp string is signed here and sent below as "tt", so the two values
            // match.
            String securityBodyData = securityBodyComponent.getSecurityBodyData(timestamp);
            // The handler and API must be set before send so that the reply reaches
            // processOriginData and onRequestFinish.
            iSSimpleRequest.setRequestHandler(handler);
            iSSimpleRequest.setApiInfo(ApiInfo.API_ACTIVITY_POP);
            iSSimpleRequest.getRequestData().addPostData("utdid", UTDevice.getUtdid(ISApplication.context));
            iSSimpleRequest.getRequestData().addPostData("tt", timestamp);
            iSSimpleRequest.getRequestData().addPostData("wua", securityBodyData);
            iSSimpleRequest.send();
        }
    }
}
