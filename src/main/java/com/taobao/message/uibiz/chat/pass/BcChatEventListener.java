/*
 * Reacts to split-flow events from BcEventService. On "bcSplitFlow", if the dispatched target has
 * a different main account from the current target nick, the listener unregisters itself and
 * navigates to an H5 chat page built from the URL template. That navigation carries any item id
 * and the "fenLiu" extra. Otherwise, and on "bcNoNeedSplitFlow", it resolves the current
 * conversation by code, first from the cache and then from the "im_bc" conversation service. It
 * then hands that conversation to IByPassService, which switches it to the dispatched target id
 * and uid stored in the params.
 */
package com.taobao.message.uibiz.chat.pass;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.bc.BcEventService;
import com.taobao.message.datasdk.facade.bc.splitflow.IByPassService;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 监听调配分组事件
 *
 */
public class BcChatEventListener implements EventListener {

    private static final String TAG = "BcChatEventListener";
    private Context mContext;
    private Bundle mParams;
    private Target mTarget;
    private String mIdentifier;
    private String mDataSource;
    private final IAccount mAccount;
    private String mTargetNick;
    /**
     * Format template whose positional slots are filled in order with the target's main account
     * id, the target id, an empty target uid and the dispatched target uid.
     */
    private static final String URL = "http://h5.chat.example/wx/h5chat.html?appkey=YOUR_APP_KEY&targetType=7&bizType=11001"
            + "&targetId=%1$s&dispatchedTargetId=%2$s&targetUid=%3$s&dispatchedTargetUid=%4$s" +
            "&needByPass=false";
    private String mConversationCode;

    public BcChatEventListener(IAccount mAccount, Context context,Bundle params, Target target, String identity,
            String dataSource,String targetNick,String conversationCode) {
        this.mAccount = mAccount;
        mContext = context;
        mParams = params;
        mTarget = target;
        mIdentifier = identity;
        mDataSource = dataSource;
        mTargetNick = targetNick;
        mConversationCode = conversationCode;
    }

    @Override
    public void onEvent(Event<?> event) {
        if("bcSplitFlow".equals(event.type)){
            // arg1 is cast directly to String, while arg2 is used only when it is a String and
            // otherwise leaves the dispatched uid empty.
            String targetId = (String) event.arg1;
            String dispatchedTargetUid = "";
            if(event.arg2 instanceof String){
                dispatchedTargetUid = (String) event.arg2;
            }

            //不需要分流
            if(AccountUtils.getMainAccountId(targetId).equals(AccountUtils.getMainAccountId(mTargetNick))){//主账号相同不需要分流
                // Both ids are reduced to their main account through AccountUtils. When they
                // match, the dispatch stays on the same account, so the existing conversation is
                // reused instead of opening a new page.
                getConversation(mTarget);
                return;
            }
            //分流
            Activity activity = (Activity)mContext;
            // The context must be an Activity for this cast to succeed. When the activity is
            // finishing, nothing happens and the listener stays registered.
            if(activity!=null && !activity.isFinishing()){
                //只用执行一次
                BcEventService bcEventService=GlobalContainer.getInstance().get(BcEventService.class);
                if(bcEventService!=null) {
                    // Unregistering before navigating means later split-flow events cannot open
                    // the page a second time.
                    bcEventService.removeEventListener(this);
                }
                //打开新的会话,通过分流之后的
                String targetUrl = String.format(URL, AccountUtils.getMainAccountId(targetId),targetId,"",dispatchedTargetUid);
                if(mParams.containsKey("itemid")){
                    targetUrl += "&itemid=" + mParams.get("itemid");
                }
                // Both spellings are checked independently, so both parameters are appended when
                // both keys exist.
                if(mParams.containsKey("itemId")){
                    targetUrl+="&itemId="+mParams.get("itemId");
                }
                Bundle bundle = new Bundle();
                Object fenLiu = null;

                fenLiu = mParams.get("fenLiu");
                try {
                    // A non-String value is cast to HashMap. A value of any other type throws
                    // inside the try, so navigation still proceeds but without the "fenLiu" extra.
                    if(fenLiu instanceof String) {
                        bundle.putString("fenLiu", (String) fenLiu);
                    }else {
                        bundle.putSerializable("fenLiu", (HashMap)fenLiu);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The template was formatted before the item parameters were appended, so they
                // do not pass through String.format.
                Nav.from(mContext).withExtras(bundle).toUri(Uri.parse(targetUrl));
            }
        }else if("bcNoNeedSplitFlow".equals(event.type)){
            getConversation(mTarget);
        }
    }

    /**
     * 获取会话
     */
    private void getConversation(Target target) {

        String bizType = null;
        if ("9".equals(target.getTargetType())) {
            if (mParams.get("bizType") != null &&
                    mTarget.getTargetId() != null &&
                    mTarget.getTargetId().equals(target.getTargetId())) {//会话相同的时候，才设置 bizType
                bizType = String.valueOf(mParams.get("bizType"));
            }
        }
        //缓存中获取，如果可以取到，说明会话以前创建过
        Conversation conversation = ConversationCacheManager.getInstance(mIdentifier).getConversation(mConversationCode);
        if (conversation != null) {
            enterConversationComplete(conversation);
        }else{//重新获取
            IConversationServiceFacade conversationService = MsgSdkAPI.getInstance()
                    .getDataService(mIdentifier, "im_bc").getConversationService();
            // When the "im_bc" data service has no conversation service, the conversation is not
            // resolved and the step only logs an error.
            if (conversationService != null) {
                Map<String , Object> extraMap = new HashMap<>();
                extraMap.put("needComposeData", false);
                conversationService.listConversationByCCodes(Collections.singletonList(mConversationCode), extraMap, new
                        DataCallback<List<Conversation>>() {
                    @Override
                    public void onData(List<Conversation> data) {
                        // Only the first returned conversation is used. A null or empty result
                        // silently ends the flow without switching context.
                        if(data != null && data.size() > 0){
                            enterConversationComplete(data.get(0));
                        }
                    }

                    @Override
                    public void onError(String errorCode, String s1, Object o) {
                        MessageLog.e(TAG, "listConversationByTargets error:" + errorCode + ", " + s1);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }else {
                MessageLog.e(TAG, "ConversationService is null!");
            }

        }

    }


    /**
     * 会话覆盖处理
     */
    public void enterConversationComplete(Conversation conversation){

        String oldTargetId = mParams.getString("dispatchedTargetId");
        // The switch requires a non-null conversation and both a non-empty dispatchedTargetId and
        // a non-empty dispatchedTargetUid in the params. If any is missing, the method does
        // nothing.
        if (!TextUtils.isEmpty(oldTargetId) && null != conversation) {
            //当前会话切换到新的参数上去
            IByPassService byPassService = GlobalContainer.getInstance().get(IByPassService.class, mIdentifier, mDataSource);
            if (byPassService != null) {
                String oDispatchedTargetUid = mParams.getString("dispatchedTargetUid");
                if (!TextUtils.isEmpty(oDispatchedTargetUid)) {
                    // The new context uses the resolved conversation's own code together with the
                    // dispatched uid and target id taken from the original launch params.
                    byPassService.newChangeConversationContext(conversation.getConversationCode()
                            , oDispatchedTargetUid,
                            oldTargetId);
                }
            }
        }
    }

}
