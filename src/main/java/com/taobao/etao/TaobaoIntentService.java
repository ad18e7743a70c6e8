/*
 * Receives push messages, turns those of type common-push into notifications, and reports errors
 * and crashes to the app's logger. onMessage reads the intent extras, parses the JSON body, builds
 * a PushNotifyInfo through getPushInfo, and picks one of two paths from the exts.frm object. A
 * plain push that has a url goes to doPushShow, and a message-center push with frm id "1" goes to
 * doMsgCenterPush. When the payload names an image, the notification is shown from the image
 * loader's callbacks, with the bitmap on success or without it on failure; otherwise it is shown
 * at once. Every method first checks the static $ipChange hook, and when that hook is set it
 * forwards the call through ipc$dispatch instead of running its own body.
 */
package com.taobao.etao;

import telnenor.com.unwbase.tools.UNWLog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.agoo.TaobaoBaseIntentService;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.sns.app.agoo.PushModuleHandle;
import com.taobao.sns.app.agoo.PushNotifyInfo;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.EtaoUNWLogger;

import java.util.HashMap;

public class TaobaoIntentService extends TaobaoBaseIntentService {
    /**
     * Reload patch hook shared by all instances; the method bodies below run only while it is
     * null.
     */
    public static transient volatile IpChange $ipChange;

    public static final String TB_DEVICE_TOKEN = "tbDeviceToken";
    public static final String NAV_SOURCE_ID = "nav_source_id";
    public static final String TB_TOKEN_ANCHOR_PRE = "Wmc:";
    /**
     * Marks a message-center push. A message with any other non-empty frm id, or with only a frm
     * url, is logged as not shown.
     */
    private static final String MESSAGE_TYPE_MSG_CENTER = "1";
    public static String tbDeviceToken = "";
    public static final String TAG = "TaobaoIntentService";

    /**
     * Passes the error text to the push logger under this class's tag, with no retry.
     */
    @Override
    public void onError(Context context, String errorMessage) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onError.(Landroid/content/Context;Ljava/lang/String;)V",
                    new Object[]{this, context, errorMessage});
            return;
        } else {
            EtaoUNWLogger.Agoo.IntentServiceError(TAG, errorMessage);
        }
    }

    /**
     * Handles one pushed message. Any exception thrown while parsing or showing is caught at the
     * end and reported as a push crash, so it does not leave the service.
     */
    @Override
    public void onMessage(final Context context, Intent data) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onMessage.(Landroid/content/Context;Landroid/content/Intent;)V",
                    new Object[]{this, context, data});
            return;
        } else {
            try {
                // Sets up the image loader with this context before the loads below use it.
                Phenix.instance().with(context);
                Phenix.instance().build();
                final String body = data.getStringExtra("body");
                final String messageId = data.getStringExtra("id");
                final String extData = data.getStringExtra("extData");
                final String taskId = data.getStringExtra("task_id");
                String type = data.getStringExtra("type");
                final String messageSource =  data.getStringExtra("message_source");
                // Tracking properties. messageId, taskId and messageSource go in first, while
                // traceId and title are added only on the paths that reach them.
                final HashMap<String, String> props = new HashMap<String, String>();
                props.put("messageId", messageId);
                props.put("taskId", taskId);
                props.put("messageSource", messageSource);
                // An empty or absent body ends handling before any parsing, so nothing is shown or
                // tracked.
                if(TextUtils.isEmpty(body))return;
                // Messages of any other type fall through and do nothing.
                if ("common-push".equals(type)) {//消息通道推送消息
                    final SafeJSONObject safeJSONObject = new SafeJSONObject(body);
                    final PushNotifyInfo notifyInfo = getPushInfo(safeJSONObject);
                    final SafeJSONObject ext = safeJSONObject.optJSONObject("exts");
                    final SafeJSONObject frm = ext.optJSONObject("frm");
                    final String traceId = ext.optString("traceId");
                    // Carries messageId, extData and traceId to the notification handler, and
                    // later also url, title and possibly hasImg.
                    final Bundle bundle = new Bundle();
                    bundle.putString("messageId", messageId);
                    bundle.putString("extData", extData);
                    bundle.putString("traceId", traceId);
                    props.put("traceId", traceId);
                    // With neither frm id nor frm url set, this is a plain push, and it is shown
                    // only if exts.url is non-empty.
                    if (TextUtils.isEmpty(frm.optString("id")) && TextUtils.isEmpty(frm.optString("url"))) {
                        final String target = ext.optString("target");
                        final String url = ext.optString("url");
                        if (!TextUtils.isEmpty(url)) {
                            // Joins target and the raw url into a deep link. For example, target
                            // "detail", url "x" and taskId "7" give the app scheme followed by
                            // detail?url=x&taskId=7, with url added unencoded.
                            bundle.putString("url", "etao://" + target + "?url=" + url + "&taskId=" + taskId);
                            // Shifts the fields on this path: the JSON title becomes the
                            // notification title and the ticker becomes the body, so mainTitle is
                            // dropped.
                            notifyInfo.title = notifyInfo.content;
                            notifyInfo.content = notifyInfo.ticker;
                            bundle.putString("title", notifyInfo.title);
                            // With an image URL, the notification is shown from the loader
                            // callbacks rather than here; without one, it is shown directly in the
                            // else branch.
                            if (!TextUtils.isEmpty(notifyInfo.imgUrl)) {
                                Phenix.instance().load(notifyInfo.imgUrl).succListener(new IPhenixListener<SuccPhenixEvent>() {
                                    // Each anonymous listener class has its own reload hook.
                                    public static transient volatile IpChange $ipChange;

                                    @Override
                                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                                        final IpChange listenerChange = $ipChange;
                                        if (listenerChange != null && listenerChange instanceof IpChange) {
                                            return ((Boolean) listenerChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/SuccPhenixEvent;)Z",
                                                    new Object[]{this, succPhenixEvent})).booleanValue();
                                        } else {
                                            Bitmap bitmap = null;
                                            // Only a success event that carries a drawable shows
                                            // the notification. A null event or a missing drawable
                                            // shows and logs nothing.
                                            if (succPhenixEvent != null && succPhenixEvent.getDrawable() != null) {
                                                bitmap = succPhenixEvent.getDrawable().getBitmap();
                                                if (bundle != null) {
                                                    // Set only on this path, so a notification shown
                                                    // without an image has no hasImg key.
                                                    bundle.putString("hasImg", "true");
                                                }

                                                new PushModuleHandle().doPushShow(notifyInfo, context, bundle, bitmap);
                                                log(false, "set bitmap");
                                            }

                                            return false;
                                        }
                                    }
                                }).failListener(new IPhenixListener<FailPhenixEvent>() {
                                    public static transient volatile IpChange $ipChange;

                                    @Override
                                    public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                                        final IpChange listenerChange = $ipChange;
                                        if (listenerChange != null && listenerChange instanceof IpChange) {
                                            return ((Boolean) listenerChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/FailPhenixEvent;)Z",
                                                    new Object[]{this, failPhenixEvent})).booleanValue();
                                        } else {
                                            // On failure the notification is still shown, without
                                            // a bitmap, after the HTTP message is logged when an
                                            // event is given.
                                            if (failPhenixEvent != null) {
                                                log(true, "msg:" + failPhenixEvent.getHttpMessage());
                                            }

                                            new PushModuleHandle().doPushShow(notifyInfo, context, bundle, null);
                                            return false;
                                        }
                                    }
                                }).fetch();
                            } else {
                                new PushModuleHandle().doPushShow(notifyInfo, context, bundle, null);
                            }

                            // The title and the tracking call run as soon as the load is started,
                            // so the access is tracked whether or not the image loads later.
                            props.put("title", notifyInfo.title);
                            AutoUserTrack.PushPage.triggerPushAccess(props);
                        } else {
                            // A plain push without exts.url is logged with its full body and is
                            // neither shown nor tracked.
                            EtaoUNWLogger.Agoo.pushNotShow(TAG, body);
                        }
                    } else {
                        final String frmId = frm.optString("id");
                        final String frmUrl = frm.optString("url");
                        // Only frm id "1" is shown, and frm url becomes its jump link. Other ids
                        // are logged as not shown, even when a url is present.
                        if (MESSAGE_TYPE_MSG_CENTER.equals(frmId)) {
                            // Unlike the plain path, mainTitle stays the title here, and a fixed
                            // message-center title is used when it is empty.
                            if (TextUtils.isEmpty(notifyInfo.title)) {
                                notifyInfo.title = "一淘消息中心";
                            }
                            notifyInfo.jumpUrl = frmUrl;
                            bundle.putString("url", notifyInfo.jumpUrl);
                            bundle.putString("title", notifyInfo.title);
                            // Same image flow as the plain path, but shown through doMsgCenterPush
                            // with the bundle prepared above.
                            if (!TextUtils.isEmpty(notifyInfo.imgUrl)) {
                                Phenix.instance().load(notifyInfo.imgUrl).succListener(new IPhenixListener<SuccPhenixEvent>() {
                                    public static transient volatile IpChange $ipChange;

                                    @Override
                                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                                        final IpChange listenerChange = $ipChange;
                                        if (listenerChange != null && listenerChange instanceof IpChange) {
                                            return ((Boolean) listenerChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/SuccPhenixEvent;)Z",
                                                    new Object[]{this, succPhenixEvent})).booleanValue();
                                        } else {
                                            Bitmap bitmap = null;
                                            if (succPhenixEvent != null && succPhenixEvent.getDrawable() != null) {
                                                bitmap = succPhenixEvent.getDrawable().getBitmap();
                                                if (bundle != null) {
                                                    bundle.putString("hasImg", "true");
                                                }

                                                new PushModuleHandle().doMsgCenterPush(notifyInfo, context, bundle, bitmap);
                                                log(false, "set bitmap");
                                            }

                                            return false;
                                        }
                                    }
                                }).failListener(new IPhenixListener<FailPhenixEvent>() {
                                    public static transient volatile IpChange $ipChange;

                                    @Override
                                    public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                                        final IpChange listenerChange = $ipChange;
                                        if (listenerChange != null && listenerChange instanceof IpChange) {
                                            return ((Boolean) listenerChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/FailPhenixEvent;)Z",
                                                    new Object[]{this, failPhenixEvent})).booleanValue();
                                        } else {
                                            if (failPhenixEvent != null) {
                                                log(true, "msg:" + failPhenixEvent.getHttpMessage());
                                            }

                                            new PushModuleHandle().doMsgCenterPush(notifyInfo, context, bundle, null);
                                            return false;
                                        }
                                    }
                                }).fetch();
                            } else {
                                new PushModuleHandle().doMsgCenterPush(notifyInfo, context, bundle, null);
                            }
                            // As above, tracking fires right after the load is started and does
                            // not wait for the image result.
                            props.put("title", notifyInfo.title);
                            AutoUserTrack.PushPage.triggerPushAccess(props);
                        } else {
                            EtaoUNWLogger.Agoo.pushNotShow(TAG, body);
                        }
                    }
                }
            } catch (Exception e) {
                // Only the exception's text is reported; its stack trace is not passed on.
                EtaoUNWLogger.Agoo.pushCrash(TAG, e.toString());
            }
        }
    }

    /**
     * Maps the body's ticker, title and mainTitle to ticker, content and title, and takes the
     * image URL from exts.imageUrl. onMessage may reshuffle these fields afterwards, depending on
     * the path.
     */
    private PushNotifyInfo getPushInfo(SafeJSONObject safeJSONObject) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (PushNotifyInfo) change.ipc$dispatch("getPushInfo.(Lcom/ixvanor/base/safejson/SafeJSONObject;)Lcom/taobao/sns/app/agoo/PushNotifyInfo;",
                    new Object[]{this, safeJSONObject});
        } else {
            PushNotifyInfo notifyInfo = new PushNotifyInfo();
            notifyInfo.ticker = safeJSONObject.optString("ticker");
            notifyInfo.content = safeJSONObject.optString("title");
            notifyInfo.title = safeJSONObject.optString("mainTitle");
            final SafeJSONObject ext = safeJSONObject.optJSONObject("exts");
            notifyInfo.imgUrl = ext.optString("imageUrl");
            return notifyInfo;
        }
    }

    /**
     * Registration has no local body, so it does nothing unless the reload hook is set.
     */
    @Override
    public void onRegistered(Context context, String s) {
        final IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onRegistered.(Landroid/content/Context;Ljava/lang/String;)V",
                    new Object[]{this, context, s});
        }
    }

    /**
     * Unregistration likewise does nothing unless the reload hook is set.
     */
    @Override
    public void onUnregistered(Context context, String s) {
        final IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onUnregistered.(Landroid/content/Context;Ljava/lang/String;)V",
                    new Object[]{this, context, s});
        }
    }

    /**
     * isError does not change the output here: every message goes to UNWLog.error under the class
     * tag.
     */
    public void log(boolean isError, String msg) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The flag is boxed so the dispatcher can receive it in its Object array.
            change.ipc$dispatch("log.(ZLjava/lang/String;)V",
                    new Object[]{this, new Boolean(isError), msg});
        } else {
            UNWLog.error(TAG, msg);
        }
    }

    /**
     * No method names are matched, so every call throws an InstantReloadException naming this
     * class, rethrown unchecked.
     */
    public static Object ipc$super(TaobaoIntentService service, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/TaobaoIntentService"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
