/*
 * Handles a tap on a push notification delivered through BaseNotifyClickActivity. onMessage reads
 * the push extras, extracts the message id and posts a MsgEvent to EventCenter, which this
 * activity joins in onCreate and leaves in onDestroy. onEventMainThread takes that event and lets
 * handleMsgEvent try to open the page named in the push. It falls back to the home page when the
 * activity was relaunched from recent tasks, the event is null or no jump happened, and then
 * always finishes. Lifecycle steps are also reported to the page router, and every method first
 * forwards to $ipChange when one is set.
 */
package com.taobao.sns.app.agoo;

import telnenor.com.unwrouter.PageInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.agoo.BaseNotifyClickActivity;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.usertrack.AutoUserTrack;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 触发推送时，跳转页面。
 */
public class ThirdPushRedirectActivity extends BaseNotifyClickActivity {
    public static transient volatile IpChange $ipChange;
    /**
     * 点击推送信息后的回调
     */
    @Override
    public void onMessage(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMessage.(Landroid/content/Intent;)V", new Object[]{this, intent});
            return;
        }
        // body is the JSON payload and type the push type; oriData is a JSON array holding the
        // message id; message_source and extData are passed on unchanged.
        String messageBody = intent.getStringExtra("body");
        String msgType = intent.getStringExtra("type");
        String messageId =  intent.getStringExtra("oriData");
        String messageSource = intent.getStringExtra("message_source");
        String extData = intent.getStringExtra("extData");

        String parseMessageId = parseMessageId(messageId);

        MsgEvent event = new MsgEvent(messageBody, msgType, parseMessageId, messageSource,extData);
        EventCenter.getInstance().post(event);
    }

    // 解析i-msgId：取 JSON 数组第一个对象的 "i" 字段
    private String parseMessageId(String messageId){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("parseMessageId.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, messageId});
        }
        // Example: [{"i":"m1"}] gives m1. Null or empty input, an empty array, a first element
        // that is not an object, a first object without i, or text that is not a JSON array all
        // give an empty string.
        if(!TextUtils.isEmpty(messageId)){
            try {
                JSONArray jsonArray = new JSONArray(messageId);
                if(jsonArray.length() != 0){
                    JSONObject object = jsonArray.getJSONObject(0);
                    String msgId = object.optString("i");
                    return msgId;
                }
            } catch (JSONException e) {
            }
        }
        return "";
    }

    /**
     * Carries the intent extras from onMessage to onEventMainThread through EventCenter; values
     * are stored as passed, nulls included.
     */
    public static class MsgEvent{
        public static transient volatile IpChange $ipChange;
        public String body;
        public String pushType;
        public String messageId;
        public String messageSource;
        public String extData;
        public MsgEvent(String body, String pushType,String messageId,String messageSource,String extData){
            this.body = body;
            this.pushType = pushType;
            this.messageId = messageId;
            this.messageSource = messageSource;
            this.extData = extData;
        }
    }

    public void onEventMainThread(MsgEvent event){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEventMainThread.(Lcom/taobao/sns/app/agoo/ThirdPushRedirectActivity$MsgEvent;)V", new Object[]{this, event});
            return;
        }
        Intent mIntent = getIntent();
        // Keeps only the launched-from-history bit. Because || short-circuits, handleMsgEvent
        // runs, and may route, only when the launch is not from recent tasks and the event is
        // non-null.
        int flagValue = mIntent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;

        // 从最近任务启动、没有事件或事件未能跳转时，回到首页
        if ((Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY & flagValue) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
                || event == null || handleMsgEvent(event)) {

            EtaoComponentManager.getInstance().getPageRouter().popUpLastActivity(this);
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(PageInfo.PAGE_HOME);
        }

        // Finishes in every case, whether or not a page was opened.
        finish();
    }

    // 返回 true 表示未跳转，需要回到首页
    private boolean handleMsgEvent(MsgEvent event){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("handleMsgEvent.(Lcom/taobao/sns/app/agoo/ThirdPushRedirectActivity$MsgEvent;)Z", new Object[]{this, event});
        }
        // Only a common-push whose body parses as JSON and whose exts yield a non-empty jumpUrl
        // returns false; any other type, a missing exts, or an exception while parsing or routing
        // returns true.
        try{
            //判断类型
            JSONObject json = new JSONObject(event.body);
            if("common-push".equals(event.pushType)){
                //根据url 跳转页面
                JSONObject exts = json.optJSONObject("exts");
                String title = json.optString("title");
                if(exts != null){
                    String jumpUrl = "";
                    JSONObject frm = exts.optJSONObject("frm");
                    String traceId = exts.optString("traceId");
                    // When frm is present, its url is used only if its id is exactly "1"; the
                    // target branch is then not tried, so frm {id:"2"} ends at home.
                    if(frm != null){

                        String id = frm.optString("id");
                        String url = frm.optString("url");
                        if("1".equals(id) && !TextUtils.isEmpty(url)){
                            jumpUrl = url;
                        }
                    }else{
                        String target = exts.optString("target");
                        if(target != null){
                            String url = exts.optString("url");
                            if(!TextUtils.isEmpty(url)){
                                jumpUrl = "etao://"+target+"?url="+url;
                            }
                        }
                    }

                    // On a jump the page opens, TaobaoRegister is told of the click with the
                    // parsed message id and extData, and a tracking record with url, title,
                    // messageId, messageSource and traceId is sent.
                    if(!TextUtils.isEmpty(jumpUrl)){
                        EtaoComponentManager.getInstance().getPageRouter().popUpLastActivity(this);
                        EtaoComponentManager.getInstance().getPageRouter().gotoPage(jumpUrl);
                        TaobaoRegister.clickMessage(this,event.messageId,event.extData);
                        HashMap<String,String> commitMap = new HashMap<>();
                        commitMap.put("url",jumpUrl);
                        commitMap.put("title",title);
                        commitMap.put("messageId",event.messageId);
                        commitMap.put("messageSource",event.messageSource);
                        commitMap.put("traceId",traceId);
                        AutoUserTrack.PushPage.triggerPushThirdClick(commitMap);
                        // false tells onEventMainThread not to route home as well.
                        return false;
                    }
                }
            }

        }catch (Exception e){

        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        // Registration with EventCenter happens after super.onCreate and is paired with the
        // unregister in onDestroy.
        super.onCreate(savedInstanceState);
        EtaoComponentManager.getInstance().getPageRouter().onCreate(this);
        EventCenter.getInstance().register(this);
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
        // Each lifecycle step is passed to the page router after the superclass call.
        EtaoComponentManager.getInstance().getPageRouter().onPause(this);
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        EtaoComponentManager.getInstance().getPageRouter().onResume(this);
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
            return;
        }
        super.onStop();
        EtaoComponentManager.getInstance().getPageRouter().onStop(this);
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        super.onDestroy();
        EtaoComponentManager.getInstance().getPageRouter().onDestroy(this);
        EventCenter.getInstance().unregister(this);
    }

    /**
     * Routes the hash of name to the super$ helper for onResume, onDestroy, onCreate, onStop or
     * onPause; other names raise InstantReloadException, and any throwable is rethrown unchanged
     * through rethrow$.
     */
    public static Object ipc$super(ThirdPushRedirectActivity activity, String name, Object... args) {
        try {
            switch (name.hashCode()) {
                case -1512649357:
                    activity.super$onResume();
                    return null;
                case -1504501726:
                    activity.super$onDestroy();
                    return null;
                case -641568046:
                    activity.super$onCreate((Bundle) args[0]);
                    return null;
                case 188604040:
                    activity.super$onStop();
                    return null;
                case 797441118:
                    activity.super$onPause();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "com/taobao/sns/app/agoo/ThirdPushRedirectActivity"));
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * The same unchecked generic cast as in SplashAdActivity, so a caught throwable leaves
     * ipc$super unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A static method cannot call super on the activity it is given, so these private helpers give
     * ipc$super that access.
     */
    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onStop() {
        super.onStop();
    }

    private void super$onPause() {
        super.onPause();
    }
}
