/*
 * Reads a JSON array of event objects and carries them out in array order. dispatchEvent picks a
 * handler by each element's eventType, rebuilds the element as the matching model class, and calls
 * sendCustomUT, toast or pageRouter. Every public method first checks the shared static $ipChange;
 * when it is set, the call goes to it, keyed by a method-signature string, and the method's own
 * body does not run. The handlers take their values from the model's params object.
 */
package com.welsaNo.event;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.welsaNo.event.eventModel.PageRouterEventModel;
import com.welsaNo.event.eventModel.ToastEventModel;
import com.welsaNo.event.eventModel.UTEventModel;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.usertrack.EtaoTBS;
import com.taobao.statistic.CT;

/**
 * 事件派发
 */
public class EventManager {

    public static transient volatile IpChange $ipChange;
    /**
     * The three type strings must match eventType exactly, case included; an element with any
     * other type, or none, is passed over with no effect.
     */
    public static final String UTTrackerType = "utTracker";
    public static final String ToastEventType = "toast";
    public static final String PageRouterType = "openUrl";


    public static void dispatchEvent(Context context, Object[] args) {

        IpChange ipChange = $ipChange;
        // While $ipChange is set, the arguments are forwarded as one array and nothing below runs.
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dispatchEvent.(Landroid/content/Context;[Ljava/lang/Object;)V",
                    new Object[]{context, args});
            return;
        }

        // An event that throws, for example an element that is not an object, is logged and
        // skipped, and the events after it are still handled. Null or empty args, or text that is
        // not a JSON array, is logged and no event is handled.
        try {
            // Only the first argument is read, and its toString() must be JSON array text; for
            // example [{"eventType":"toast","params":{"toastContent":"Hi"}}] gives one element and
            // one toast.
            JSONArray eventInformation = JSONObject.parseArray(args[0].toString());

            for (int i = 0; i < eventInformation.size(); i++) {
                try {
                JSONObject e = (JSONObject) eventInformation.get(i);

                String eventType = e.getString("eventType");

                if (TextUtils.equals(eventType, UTTrackerType)) {

                    // The element is turned back into text and parsed again into the typed model,
                    // so the event's params object fills the model's nested params fields by name.
                    UTEventModel utEventModel = JSONObject.parseObject(e.toJSONString(), UTEventModel.class);

                    sendCustomUT(utEventModel);

                } else if (TextUtils.equals(eventType, ToastEventType)) {

                    ToastEventModel toastEventModel = JSONObject.parseObject(e.toJSONString(), ToastEventModel.class);

                    toast(context, toastEventModel);

                } else if (TextUtils.equals(eventType, PageRouterType)) {

                    PageRouterEventModel openUrl = JSONObject.parseObject(e.toJSONString(), PageRouterEventModel.class);

                    pageRouter(openUrl);
                }
                } catch (Exception ex) {
                    Log.e("EventManager", "dispatchEvent: event " + i + " failed", ex);
                }

            }


        } catch (Exception e) {
            Log.e("EventManager", "dispatchEvent: events could not be read", e);
        }

    }

    public static void toast(Context context, ToastEventModel toastEventModel) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("toast.(Landroid/content/Context;Lcom/welsaNo/event/eventModel/ToastEventModel;)V",
                    new Object[]{context, toastEventModel});
            return;
        }

        // params must be present, or this throws. Called from dispatchEvent, that event is logged and skipped.
        String toastContent = toastEventModel.params.toastContent;

        // The toast uses the short duration and is centred with no x or y offset.
        Toast toast = Toast.makeText(context, toastContent, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void pageRouter(PageRouterEventModel pageRouterEventModel) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pageRouter.(Lcom/welsaNo/event/eventModel/PageRouterEventModel;)V",
                    new Object[]{pageRouterEventModel});
            return;
        }
        // A missing params makes this throw, and under dispatchEvent that event is logged and
        // skipped; the URL goes unchanged to the component manager's page router.
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(pageRouterEventModel.params.pageUrl);

    }

    public static void sendCustomUT(UTEventModel utTrackerEventModel) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendCustomUT.(Lcom/welsaNo/event/eventModel/UTEventModel;)V",
                    new Object[]{utTrackerEventModel});
            return;
        }
        // Any exception here, such as one from missing params, is dropped without a log, so
        // dispatchEvent never sees it.
        try {

            // Only tracker type "2101" sends anything, and any other or null type does nothing.
            // For page "Home" the name sent is "Page_Home", with the button control type, arg1 and
            // args as given.
            if (TextUtils.equals(utTrackerEventModel.params.utTrackerType, "2101")) {
                EtaoTBS.Adv.ctrlClicked("Page_" + utTrackerEventModel.params.page, CT.Button,
                        utTrackerEventModel.params.arg1,
                        utTrackerEventModel.params.args
                );
            }

        } catch (Exception e) {

        }

    }


}
