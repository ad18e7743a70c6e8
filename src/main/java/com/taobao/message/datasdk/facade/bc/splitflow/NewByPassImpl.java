/*
 * Routes outgoing buyer-side messages to a dispatched target account and keeps that routing per
 * conversation. checkNeedByPass records an EServiceContact and a default ConversationContext for a
 * conversation code. It then either asks a remote service which account should take the
 * conversation, or posts a no-dispatch event. A successful dispatch answer updates the context and
 * stores the returned JSON as fenliuParams. On each send, changeSendMessageReceiveTarget reads the
 * context to set the receivers, and attaches the stored parameters once. The two concurrent maps
 * are shared between caller threads and the asynchronous callbacks, and clearConversationContext
 * empties both for a code.
 */
package com.taobao.message.datasdk.facade.bc.splitflow;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.datasdk.ext.wx.utils.ImPreferencesUtil;
import com.taobao.message.datasdk.facade.bc.BcEventService;
import com.taobao.message.datasdk.facade.bc.splitflow.remote.MtopTaobaoQianniuDispatchLightRequest;
import com.taobao.message.datasdk.facade.bc.splitflow.remote.SplitFlowRemoteImpl;
import com.taobao.message.datasdk.facade.inter.impl.all.IConversationCache;
import com.taobao.message.datasdk.facade.message.util.NewConversationExtUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.taobao.message.linkmonitor.LinkMonitorManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class NewByPassImpl implements IByPassService{

    /**
     * When this static hook is non-null, every method below hands its call and arguments to it and
     * returns its result, skipping the body.
     */
    public static transient volatile IpChange $ipChange;

    public static final String TAG = "NewBypaas";

    public static final String NEED_BY_PASS_KEY = "needByPass";
    public static final String PARAMS_KEY = "fenLiu";

    public static final String ES_GROPU_KEY = "es_groupid";
    public static final String ES_FLAG_KEY = "es_flag";
    public static final String SKIP_DISPATCH_KEY = "skip_dispatch";

    /**
     * One instance per account identifier, created lazily by getInstance and never removed here.
     */
    private static Map<String,NewByPassImpl> instanceMap = new ConcurrentHashMap<>(2);

    /**
     * Dispatch parameters keyed by conversation code; written by checkNeedByPass and the dispatch
     * callbacks, read by setDispatchParams.
     */
    public Map<String, EServiceContact> paramsMap = new ConcurrentHashMap<>(20);

    /**
     * Current reply target (id and nick) keyed by conversation code; handleDispatchTarget reads it
     * on every send, so whatever was last stored here decides where the next message goes.
     */
    private Map<String,ConversationContext> sConversationContextMap = new ConcurrentHashMap<>(20);

    /**
     * Read once in the constructor; only the value "0" lets checkNeedByPass start a remote
     * dispatch, and a later config change is not seen by an existing instance.
     */
    private String switchRequestByPass = "0";

    private SplitFlowRemoteImpl mSplitFlowRemote;
    /**
     * Long nick of the own account, converted in doDispatch to the id sent as the sender; stays
     * null when no account exists for the identifier.
     */
    private String longSelfUserId;
    public IAccount mAccount;

    private IConversationCache mIConversationCache;

    public String mChannelType;
    public String mIdentifier;

    public static final String EVENT_TYPE_SPLIT_FLOW = "bcSplitFlow";
    public static final String EVENT_TYPE_NO_SPLIT_FLOW = "bcNoNeedSplitFlow";
    private static final String DISPATCH_SWITCH = "dispatchSwitch";

    /**
     * Builds the per-identifier state: the remote helper, the bypass switch, the account and the
     * conversation cache. The account may be absent, in which case longSelfUserId stays null.
     */
    private NewByPassImpl(String identifier,String channelType){
        mSplitFlowRemote = new SplitFlowRemoteImpl();
        switchRequestByPass = ConfigManager.getInstance().getConfigCenter().getBusinessConfig("switch_request_by_pass","0");
        mAccount = AccountContainer.getInstance().getAccount(identifier);
        if (mAccount!= null) {
            longSelfUserId = mAccount.getLongNick();
        }
        mIConversationCache = GlobalContainer.getInstance().get(IConversationCache.class,identifier,"");
        this.mChannelType = channelType;
        this.mIdentifier = identifier;
    }

    /**
     * Double-checked creation: the first read avoids locking once an instance exists, and the
     * second read inside the lock stops two threads from both creating one. channelType is only
     * used on first creation, so a later call with the same identifier but another channel type
     * gets the instance made with the first one.
     */
    public static NewByPassImpl getInstance(String identifier,String channelType){
        if(null!=$ipChange&&$ipChange instanceof IpChange){
            return (NewByPassImpl)$ipChange.ipc$dispatch("getInstance.(Ljava/lang/String;Ljava/lang/String;)Lcom/taobao/message/datasdk/facade/bc/splitflow/NewByPassImpl;",new Object[]{identifier,channelType});
        }
        NewByPassImpl byPass = instanceMap.get(identifier);
        if(byPass == null){
            synchronized (NewByPassImpl.class) {
                byPass = instanceMap.get(identifier);
                if(byPass == null){
                    byPass = new NewByPassImpl(identifier,channelType);
                    instanceMap.put(identifier,byPass);
                }
            }
        }
        return byPass;
    }

    @Override
    public void changeSendMessageReceiveTarget(SendMessageModel sendMessageModel, Conversation conversation){
        if(null!=$ipChange&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("changeSendMessageReceiveTarget.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/SendMessageModel;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;)V",new Object[]{this,sendMessageModel,conversation});
            return;
        }
        // Without a conversation the cache is queried by the message's conversation code, and this
        // method is called again from onComplete with the found conversation, so the real work
        // runs later on the callback's thread.
        if(conversation == null){
            mIConversationCache.getConversationList(Arrays.asList(sendMessageModel.getConversationCode()), false, new DataCallback<List<Conversation>>() {

                public static transient volatile IpChange $ipChange;
                // Holds the first conversation from onData so onComplete can act on it; if no data
                // arrived it stays null and only an error is logged.
                public Conversation mConversation;
                @Override
                public void onData(List<Conversation> data) {
                    if(null!=$ipChange&&$ipChange instanceof IpChange){
                        $ipChange.ipc$dispatch("onData.(Ljava/util/List;)V",new Object[]{this,data});
                        return;
                    }
                    if(data!= null && data.size()>0){
                        mConversation = data.get(0);
                    }
                }

                @Override
                public void onComplete() {
                    if(null!=$ipChange&&$ipChange instanceof IpChange){
                        $ipChange.ipc$dispatch("onComplete.()V",new Object[]{this});
                        return;
                    }
                    if(mConversation == null){
                        MessageLog.e(TAG,"changeMessageReceiveTargetV2  getConversationList is null  "+
                                sendMessageModel.getConversationCode());
                    } else {
                        NewByPassImpl.this.changeSendMessageReceiveTarget(sendMessageModel, mConversation);
                    }
                }

                @Override
                public void onError(String error, String errorCode, Object data) {
                    if(null!=$ipChange&&$ipChange instanceof IpChange){
                        $ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",new Object[]{this,error,errorCode,data});
                        return;
                    }
                    MessageLog.e(TAG,"changeMessageReceiveTargetV2  getConversationList error "+
                            error+" "+ errorCode+" "+ data);
                }
            },mChannelType);
        }else {
            // Only conversations whose identifier entity type is "U" are rerouted; any other type
            // leaves the send model untouched.
            if("U".equals(conversation.getConversationIdentifier().getEntityType())){
                String code = sendMessageModel.getConversationCode();
                MessageLog.e(TAG, "changeSendMessageReceiveTarget  " + conversation.getConversationCode());
                // handleDispatchTarget sets the receivers and the sender/receiver nicks in ext
                // first, then setDispatchParams adds the bizDataExt entries; both write into the
                // same ext map.
                handleDispatchTarget(conversation, sendMessageModel);
                setDispatchParams(code, sendMessageModel);
            }
        }

    }

    @Override
    public void checkNeedByPass(Bundle bundle, String conversationIdentifier, String targetNick) {
        if(null!=$ipChange&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("checkNeedByPass.(Landroid/os/Bundle;Ljava/lang/String;Ljava/lang/String;)V",new Object[]{this,bundle,conversationIdentifier,targetNick});
           return;
        }
        // A null bundle or an empty nick or conversation code stops the call before any state is
        // stored, so no context or contact exists for that conversation.
        if(bundle == null || TextUtils.isEmpty(targetNick) || TextUtils.isEmpty(conversationIdentifier)){
            MessageLog.e(TAG,"checkNeedSplitFlow params is error ");
            return;
        }
        EServiceContact eServiceContact = new EServiceContact(targetNick);
        Map<String,Object> eserviceParam = null;
        // The "fenLiu" entry may be a JSON string or a serialized map; a cast or parse failure is
        // only logged and leaves eserviceParam null.
        if (bundle.containsKey(PARAMS_KEY)) {
            try {
                Serializable param = bundle.getSerializable(PARAMS_KEY);
                if (param instanceof String) {
                    String paramS  = (String) param;
                    eserviceParam = ValueUtil.getMapForJson(paramS);
                } else {
                    eserviceParam = (HashMap<String, Object>) param;
                }
            } catch (Exception e) {
                MessageLog.e(TAG,  " "+ Log.getStackTraceString(e));
                e.printStackTrace();
            }
        }
        // A missing "needByPass" key means true; otherwise the string is parsed, so "true" in any
        // case gives true and any other text, such as "false" or "1", gives false.
        boolean needByPass = !bundle.containsKey(NEED_BY_PASS_KEY) || Boolean.parseBoolean(bundle.getString(NEED_BY_PASS_KEY));
        eServiceContact.needByPass = needByPass;
        eServiceContact.conversationCode = conversationIdentifier;
        eServiceContact.dispatchNick = targetNick;
        eServiceContact.dispatchId = bundle.getString("targetId");
        MessageLog.e(TAG, " dispatchId :" + eServiceContact.dispatchId);
        // An empty parameter map is not copied into the contact, so later code that reads the
        // contact's parameters sees whatever the contact held before.
        if(eserviceParam!= null && eserviceParam.size()>0){
            eServiceContact.setEserviceParam(eserviceParam);
        }
        // The default context is stored before any remote call, so sends made while dispatch is
        // still pending already go to targetNick and the bundle's "targetId".
        setDefaultConversationContext(conversationIdentifier,eServiceContact.dispatchId,targetNick);
        paramsMap.put(eServiceContact.conversationCode,eServiceContact);
        // A remote dispatch runs only when both needByPass is true and the switch read at
        // construction is "0"; example: needByPass true with switch "1" takes the else branch and
        // posts the no-dispatch event.
        if (needByPass && TextUtils.equals("0", switchRequestByPass)) {
            requestDispatch(eServiceContact);
        } else {
            MessageLog.e(TAG, " not need split flow "+ Env.isSellerApp()+" "+mIdentifier);
            // Without a remote answer, the caller's own parameters become fenliuParams, with
            // targetNick added as "dispatchedNick". needByPass is forced to true, so
            // setDispatchParams will still attach them on the next send.
            if (eserviceParam != null) {
                eServiceContact.needByPass = true;
                try {
                    eServiceContact.eserviceParam.put("dispatchedNick", targetNick);
                    eServiceContact.fenliuParams = JSON.toJSONString(eServiceContact.eserviceParam);
                    paramsMap.put(eServiceContact.conversationCode,eServiceContact);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            // Listeners get the no-split-flow event in every else case, including when no
            // parameters were given.
            postNoDispatchEvent(targetNick);
        }
    }

    /**
     * Replaces any existing context for the code with a fresh one, so an earlier dispatched target
     * is dropped when checkNeedByPass runs again.
     */
    private void setDefaultConversationContext(String conversationIdentifier,String targetId,String targetNick){
        if(null!=$ipChange&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("setDefaultConversationContext.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",new Object[]{this,conversationIdentifier,targetId,targetNick});
            return;
        }
        MessageLog.e(TAG, "setDefaultConversationContext conversationCode :"+ conversationIdentifier
                +"targetId  " + targetId + " targetNick " + targetNick +" --> "+ mIdentifier);
        ConversationContext conversationContext = new ConversationContext();
        conversationContext.setTargetId(targetId);
        conversationContext.setTargetNick(targetNick);
        sConversationContextMap.put(conversationIdentifier,conversationContext);
    }

    @Override
    public ConversationContext getByPassDispatchTargetContext(String conversationCode) {
        if(null!=$ipChange&&$ipChange instanceof IpChange){
            return (ConversationContext)$ipChange.ipc$dispatch("getByPassDispatchTargetContext.(Ljava/lang/String;)Lcom/taobao/message/datasdk/facade/bc/splitflow/ConversationContext;",new Object[]{this,conversationCode});
        }
        // Returns null when checkNeedByPass, a dispatch answer or a send has not yet stored a
        // context for the code.
        return sConversationContextMap.get(conversationCode);
    }

    @Override
    public EServiceContact getServiceContact(String conversationCode){
        if(null!=$ipChange&&$ipChange instanceof IpChange){
            return (EServiceContact)$ipChange.ipc$dispatch("getServiceContact.(Ljava/lang/String;)Lcom/taobao/message/datasdk/facade/bc/splitflow/EServiceContact;",new Object[]{this,conversationCode});
        }
        // Returns null for codes never passed to checkNeedByPass or already cleared.
        return paramsMap.get(conversationCode);
    }
    
    @Override
    public void newChangeConversationContext(String conversationCode, String targetId, String targetNick) {
        if(null!=$ipChange&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("newChangeConversationContext.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",new Object[]{this,conversationCode,targetId,targetNick});
            return;
        }
        changeConversationContext(conversationCode,targetId,targetNick);
    }

    @Override
    public void changeConversationContext(List<Message> messageList) {
        if(null!=$ipChange&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("changeConversationContext.(Ljava/util/List;)V",new Object[]{this,messageList});
            return;
        }
        List<String> conversationCodes = new ArrayList<>();
        for (Message message : messageList) {
            conversationCodes.add(message.getConversationCode());
        }
        mIConversationCache.getConversationList(conversationCodes, false, new DataCallback<List<Conversation>>() {

            public static transient volatile IpChange $ipChange;
            // Conversations from onData keyed by code, so onComplete can match each message to its
            // conversation; a code missing here means that message is skipped.
            public Map<String, Conversation> mConversationMap = new HashMap<>();

            @Override
            public void onData(List<Conversation> data) {
                if(null!=$ipChange&&$ipChange instanceof IpChange){
                    $ipChange.ipc$dispatch("onData.(Ljava/util/List;)V",new Object[]{this,data});
                    return;
                }
                if (data != null) {
                    for (Conversation conversation : data) {
                        mConversationMap.put(conversation.getConversationCode(), conversation);
                    }
                }
            }

            @Override
            public void onComplete() {
                if(null!=$ipChange&&$ipChange instanceof IpChange){
                    $ipChange.ipc$dispatch("onComplete.()V",new Object[]{this});
                    return;
                }
                for (Message message : messageList) {
                    Conversation conversation = mConversationMap.get(message.getConversationCode());
                    if(conversation ==null){
                        MessageLog.e(TAG,"changeConversationContext getConversation is null "+message.getConversationCode());
                        continue;
                    }
                    // Only "U" conversations are considered, and only messages whose sender id
                    // differs from the own account's user id. The reply target then becomes that
                    // sender's id and the "sender_nick" from the message ext.
                    if ("U".equals(conversation.getConversationIdentifier().getEntityType())) {
                        if (!TextUtils.equals("" + mAccount.getUserId(), message.getSender().getTargetId())) {
                            String dispatchNick = ValueUtil.getString(message.getExt(), "sender_nick");
                            // A message without "sender_nick" is skipped rather than stored, since
                            // the three-argument overload would reject an empty nick anyway.
                            if (TextUtils.isEmpty(dispatchNick)) {
                                MessageLog.e(TAG," changeConversationContext message  dispatchNick is null ");
                                continue;
                            }
                            changeConversationContext(message.getConversationCode(),message.getSender().getTargetId(), dispatchNick);
                        }
                    }
                }

            }

            @Override
            public void onError(String error, String errorCode, Object data) {
                if(null!=$ipChange&&$ipChange instanceof IpChange){
                    $ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",new Object[]{this,error,errorCode,data});
                    return;
                }
                MessageLog.e(TAG,"changeMessageReceiveTargetV2  getConversationList error "+
                        error+" "+ errorCode+" "+ data);
            }
        },mChannelType);
    }

    /**
     * Updates the stored target in place when a context exists, otherwise creates one. Both
     * dispatchId and dispatchNick must be non-empty.
     */
    public void changeConversationContext(String conversationCode, String dispatchId, String dispatchNick) {
        if(null!=$ipChange&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("changeConversationContext.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",new Object[]{this,conversationCode,dispatchId,dispatchNick});
            return;
        }
        ConversationContext  conversationContext = sConversationContextMap.get(conversationCode);
        if(conversationContext == null){
            conversationContext = new ConversationContext();
        }
        // Empty id or nick throws in debug builds; in release builds it only logs and returns,
        // leaving the map as it was.
        if (TextUtils.isEmpty(dispatchId) || TextUtils.isEmpty(dispatchNick)) {
            String error = " hi brother  message  targetId or targetNick is null "
                    +dispatchId +" targetNick is " +
                    "   " + dispatchNick + " conversation nick " +conversationContext.getTargetNick();
            if (Env.isDebug()) {
                throw new RuntimeException(error);
            }else {
                MessageLog.e(TAG,error);
                return;
            }
        }
        conversationContext.setTargetNick(dispatchNick);
        conversationContext.setTargetId(dispatchId);
        // The put is needed for a newly created context; for an existing one it stores the same
        // object again.
        sConversationContextMap.put(conversationCode,conversationContext);
    }

    @Override
    public void clearConversationContext(String conversationCode) {
        if(null!=$ipChange&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("clearConversationContext.(Ljava/lang/String;)V",new Object[]{this,conversationCode});
            return;
        }
        sConversationContextMap.remove(conversationCode);
        paramsMap.remove(conversationCode);
    }


    private void requestDispatch(final EServiceContact eServiceContact){
        if(null!=$ipChange&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("requestDispatch.(Lcom/taobao/message/datasdk/facade/bc/splitflow/EServiceContact;)V",new Object[]{this,eServiceContact});
            return;
        }
        if(eServiceContact == null){
            return;
        }
        // A sampling check on the "mpm_data_switch" group with the "dispatchSwitch" key picks the
        // request path: true uses doNewDispatch, false uses doDispatch. Both report back through
        // the same fields.
        boolean dispatchSwitch = ConfigurableInfoManager.getInstance().isSamplingRate("mpm_data_switch", DISPATCH_SWITCH, 10000L);
        MessageLog.e(TAG," DISPATCH_SWITCH "+dispatchSwitch);
        if(dispatchSwitch){
            doNewDispatch(eServiceContact);
        }else {
            doDispatch(eServiceContact);
        }
    }

    private void handleDispatchTarget(Conversation conversation, SendMessageModel sendMessageModel) {
        if(null!=$ipChange&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("handleDispatchTarget.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/SendMessageModel;)V",new Object[]{this,conversation,sendMessageModel});
            return;
        }
        // With no stored context, one is built from the conversation's target id and the nick read
        // by NewConversationExtUtil and then cached. An empty nick is logged but still stored.
        ConversationContext conversationContext = sConversationContextMap.get(conversation.getConversationCode());
        if (conversationContext == null) {
            conversationContext = new ConversationContext();
            conversationContext.setTargetId(conversation.getConversationIdentifier().getTarget().getTargetId());
            conversationContext.setTargetNick(NewConversationExtUtil.getUserNick(conversation));
            if(TextUtils.isEmpty(conversationContext.getTargetNick())){
                MessageLog.e(TAG," handleDispatchTarget init ConversationContext targetNick is null  ");
            }
            sConversationContextMap.put(conversation.getConversationCode(), conversationContext);
        }
        String dispatchNick = conversationContext.getTargetNick();
        String dispatchId = conversationContext.getTargetId();
        // A local ext "skip_dispatch" of exactly "1" makes this send use its own "receiver_nick"
        // and "receiver_id" instead of the stored context. The stored context itself is not
        // changed.
        if(sendMessageModel.getLocalExt().containsKey(SKIP_DISPATCH_KEY)
                && TextUtils.equals(ValueUtil.getString(sendMessageModel.getLocalExt(), SKIP_DISPATCH_KEY), "1")){
            dispatchNick = ValueUtil.getString(sendMessageModel.getLocalExt(), "receiver_nick");
            dispatchId = ValueUtil.getString(sendMessageModel.getLocalExt(), "receiver_id");
            MessageLog.e(TAG," skip by pass "+dispatchNick+" "+dispatchId);
        }
        // The receiver list holds the dispatch target first and the own account second. The own
        // account's target type is reused for the receiver unless the nick passes
        // isCnAliChnUserId, in which case the type is "8".
        List<Target> receiveTargetList = new ArrayList<>();
        final Target senderTarget = new Target();
        senderTarget.setTargetId(mAccount.getUserId()+"");
        senderTarget.setTargetType(mAccount.getTargetType()+"");
        final Target receiverTarget = new Target();
        if (AccountUtils.isCnAliChnUserId(dispatchNick)) {
            MessageLog.e(TAG, " --isCnAliChnUserId ");
            receiverTarget.setTargetType("8");
        } else {
            receiverTarget.setTargetType(mAccount.getTargetType() + "");
        }
        receiverTarget.setTargetId(dispatchId+"");
        receiveTargetList.add(receiverTarget);
        receiveTargetList.add(senderTarget);
        sendMessageModel.setReceivers(receiveTargetList);
        if (sendMessageModel.getExt() == null) {
            sendMessageModel.setExt(new HashMap<String, Object>());
        }
        // The nicks written here use the own long nick and the chosen dispatch nick, matching the
        // receivers set just above.
        sendMessageModel.getExt().put("sender_nick", mAccount.getLongNick());
        sendMessageModel.getExt().put("receiver_nick", dispatchNick);

        MessageLog.e(TAG, "handleDispatchTarget  receiveTargetList "+receiveTargetList.toString()+" :"+
                mAccount.getLongNick()+" "+dispatchNick);
    }


    /**
     * Attaches dispatch data to the send only while the contact for the code has needByPass set
     * and a non-empty fenliuParams; otherwise the send model is left as handleDispatchTarget made
     * it.
     */
    private void setDispatchParams(String conversationCode, SendMessageModel sendMessageModel) {
        if(null!=$ipChange&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("setDispatchParams.(Ljava/lang/String;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/SendMessageModel;)V",new Object[]{this,conversationCode,sendMessageModel});
            return;
        }
        EServiceContact eServiceContact = paramsMap.get(conversationCode);
        if (eServiceContact != null && eServiceContact.needByPass && !TextUtils.isEmpty(eServiceContact.fenliuParams)) {
            MessageLog.e(TAG, "setSplitFlowParams");
            if (sendMessageModel.getExt() == null) {
                sendMessageModel.setExt(new HashMap<String, Object>());
            }
            /**
             * 处理es_groupid问题
             */
            Map<String,Object> bizDataMap = (Map<String, Object>) sendMessageModel.getExt().get("bizDataExt");
            // es_flag and es_groupid go into bizDataExt, which is created when absent. es_flag is
            // "1" when needByPass is true, and es_groupid is only written for a positive groupId.
            if(!eServiceContact.needByPass || eServiceContact.groupId > 0){
                if(bizDataMap == null){
                    bizDataMap = new HashMap<String,Object>();
                }
                if(eServiceContact.needByPass){
                    bizDataMap.put(ES_FLAG_KEY,String.valueOf(1));
                }else {
                    bizDataMap.put(ES_FLAG_KEY, String.valueOf(0));
                }
                if(eServiceContact.groupId >0){
                    bizDataMap.put(ES_GROPU_KEY, String.valueOf(eServiceContact.groupId));
                }
                if(bizDataMap != null && bizDataMap.size() >0){
                    sendMessageModel.getExt().put("bizDataExt",bizDataMap);
                }
            }
            // The dedupe key comes from the parameter JSON, and each later non-empty field
            // overrides the earlier one: itemId, then orderId, then shopId, then pageSource.
            // Example: {"itemId":"1","shopId":"9"} gives key "9", and adding "pageSource":"p"
            // gives the conversation code followed by "p".
            String fenliuParam = eServiceContact.fenliuParams;
            if (!TextUtils.isEmpty(fenliuParam)) {
                JSONObject object = null;
                String key = null;
                try {
                    object = new JSONObject(fenliuParam);
                    key = object.optString("itemId");
                    if (TextUtils.isEmpty(key)) {
                        key = null;
                    }
                    String orderId = object.optString("orderId");
                    if (!TextUtils.isEmpty(orderId)) {
                        key = orderId;
                    }
                    String shopId = object.optString("shopId");
                    if (!TextUtils.isEmpty(shopId)) {
                        key = shopId;
                    }
                    String pageSource = object.optString("pageSource");
                    if (!TextUtils.isEmpty(pageSource)) {
                        key = sendMessageModel.getConversationCode() + pageSource;
                    }
                    // A missing "expired" defaults to 180 seconds. It is written only into the
                    // parsed object, so the dedupe window changes but the fenliuParam string that
                    // is sent does not.
                    String expired = object.optString("expired");
                    if (TextUtils.isEmpty(expired)) {
                        object.put("expired", 180);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(key)) {
                    try {
                        String dispatchedNick = object.optString("dispatchedNick");
                        long expiredTime = object.optLong("expired");
                        // Nothing is sent unless the parameters carry a "dispatchedNick" and a
                        // positive expiry.
                        if (!TextUtils.isEmpty(dispatchedNick) && expiredTime > 0) {
                            boolean sendParamsToService = Boolean.valueOf(true);
                            // Prefs are keyed by the main account of the dispatched nick, so
                            // sub-accounts of one main account share the same last key and last
                            // time.
                            dispatchedNick = AccountUtils.getMainAccountId(dispatchedNick);
                            long currentTime = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
                            String byPassParams = ImPreferencesUtil.getString("BY_PASS_PREFS", dispatchedNick, "");
                            if (!TextUtils.isEmpty(byPassParams)) {
                                long time = Long.parseLong(ImPreferencesUtil.getString("BY_PASS_PREFS", dispatchedNick + KEY_LAST_TIME, "0"));
                                // The same key within the expiry window suppresses sending.
                                // Example: expired 180, last stored 100 s ago, so 100000 <= 180000
                                // and nothing is attached; after 200 s it is sent again.
                                if (key.equals(byPassParams)) {
                                    if (currentTime - time <= expiredTime * 1000) {
                                        sendParamsToService = false;
                                    }
                                }
                            }
                            // Sending puts the raw fenliuParam into bizDataExt as
                            // "enter_shop_info" and records the key and the current time for the
                            // dedupe check above.
                            if (sendParamsToService) {
                                if (sendMessageModel.getExt().get("bizDataExt") == null) {
                                    sendMessageModel.getExt().put("bizDataExt", new HashMap<String, Object>());
                                }
                                ((Map<String, Object>) sendMessageModel.getExt().get("bizDataExt")).put("enter_shop_info", fenliuParam);
                                ImPreferencesUtil.putString("BY_PASS_PREFS", dispatchedNick, key, true);
                                ImPreferencesUtil.putString("BY_PASS_PREFS", dispatchedNick + KEY_LAST_TIME, currentTime + "", true);
                                //避免一个会话多次发shop_enter
                                eServiceContact.fenliuParams = null;
                                MessageLog.e(TAG, "enter_shop_info:" + fenliuParam);
                            }
                        }
                    } catch (Throwable t) {
                        MessageLog.e(TAG, t.getMessage(), t);
                    }
                }
            }
        }
    }

    /**
     * Suffix added to the dispatched main account to form the prefs key that holds the last send
     * time.
     */
    private static final String KEY_LAST_TIME = "_last_time";

    /**
     * Older dispatch path through SplitFlowRemoteImpl, with the contact's parameters sent as
     * string extras.
     */
    private void doDispatch(EServiceContact eServiceContact){
        if(null!=$ipChange&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("doDispatch.(Lcom/taobao/message/datasdk/facade/bc/splitflow/EServiceContact;)V",new Object[]{this,eServiceContact});
            return;
        }
        // Works on a copy so removing "toId" leaves the contact's own parameter map untouched. The
        // code expects getEserviceParam to return a map here.
        Map<String, Object> params = new HashMap<>(eServiceContact.getEserviceParam());
        String myHupanId = AccountUtils.hupanIdToTbId(longSelfUserId);
        // The "toId" entry is removed from the extras and turned into a full id by getToUserId.
        String toId = getToUserId((String) params.remove("toId"));
        Map<String, String> extras = new HashMap<>();
        // Each remaining value is sent as its String.valueOf text, and null values stay null.
        for (Map.Entry<String, Object> entry : params.entrySet()) extras.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        mSplitFlowRemote.asyncNewRedirectChildAccount(myHupanId, toId, extras, new IWxCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(Object... result) {
                if(null!=$ipChange&&$ipChange instanceof IpChange){
                    $ipChange.ipc$dispatch("onSuccess.([Ljava/lang/Object;)V",new Object[]{this,result});
                    return;
                }
                // result[0] is expected to be the JSON answer and is kept raw as fenliuParams. The
                // context is changed and the split-flow event posted only when both
                // "dispatchedNick" and "dispatchedAccountId" are non-empty.
                try{
                    eServiceContact.fenliuParams = (String)result[0];
                    JSONObject jsonObject = new JSONObject(eServiceContact.fenliuParams);
                    String dispatchedNick = jsonObject.optString("dispatchedNick");
                    String dispatchId = jsonObject.optString("dispatchedAccountId","");
                    MessageLog.e(TAG, "asyncNewSplitFlow dispatchedNick " + dispatchedNick+" dispatchId "+dispatchId+" "+mIdentifier);
                    eServiceContact.dispatchNick = dispatchedNick;
                    eServiceContact.dispatchId = dispatchId;
                    if(!TextUtils.isEmpty(dispatchedNick) && !TextUtils.isEmpty(dispatchId)){
                        paramsMap.put(eServiceContact.conversationCode,eServiceContact);
                        changeConversationContext(eServiceContact.conversationCode,dispatchId,dispatchedNick);
                        postDispatchEvent(dispatchedNick,dispatchId);
                    }else {
                        MessageLog.e(TAG, "asyncNewSplitFlow  response is error ");
                    }
                }catch (Exception e){
                    eServiceContact.fenliuParams = null;
                    MessageLog.e(TAG, "handleFenliuResult e=" + e.getMessage());
                    Map<String,Object> errorParams = new HashMap<>();
                    errorParams.put("data",(String)result[0]);
                    LinkMonitorManager.getInstance(mIdentifier).reportError(new MonitorErrorInfo("data is error",
                            "-10001"," byPass ", mChannelType,errorParams),"byPassImpl");
                }
            }

            @Override
            public void onError(int code, String info) {
                if(null!=$ipChange&&$ipChange instanceof IpChange){
                    $ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V",new Object[]{this,new Integer(code),info});
                    return;
                }
                // A failed call only logs and reports with the resolved toId; the default context
                // from checkNeedByPass stays in effect.
                MessageLog.e(TAG, "asyncRedirectChildAccountForLongUserId code=" + code + " info=" + info);
                Map<String,Object> errorParams = new HashMap<>();
                errorParams.put("toId",toId);
                LinkMonitorManager.getInstance(mIdentifier).reportError(new MonitorErrorInfo(code+"", info, "byPass",
                        mChannelType,errorParams),"byPassImpl");
            }

            @Override
            public void onProgress(int progress) {
                if(null!=$ipChange&&$ipChange instanceof IpChange){
                    $ipChange.ipc$dispatch("onProgress.(I)V",new Object[]{this,new Integer(progress)});
                }
            }
        });
    }

    /**
     * Newer dispatch path: one remote request whose answer is processed off the callback thread
     * through ThreadPoolManager.
     */
    private void doNewDispatch(final EServiceContact eServiceContact){
        if(null!=$ipChange&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("doNewDispatch.(Lcom/taobao/message/datasdk/facade/bc/splitflow/EServiceContact;)V",new Object[]{this,eServiceContact});
            return;
        }
        IAccount account = AccountContainer.getInstance().getAccount(mIdentifier);
        MtopTaobaoQianniuDispatchLightRequest req = new MtopTaobaoQianniuDispatchLightRequest();
        // The sender domain and id come from the account looked up again by identifier, and the
        // target's short nick is sent as toNick.
        req.setFromDomain(account.prefix());
        req.setFromId(account.getUserId());
        req.setToNick(AccountUtils.getShortNick(eServiceContact.dispatchNick));
        // The target domain is taken from the dispatch nick's prefix. When the nick has no prefix,
        // the own account's prefix is used instead.
        String dispatchDomainPrefix = AccountUtils.getPrefixFromUserLongNick(eServiceContact.dispatchNick);
        if(TextUtils.isEmpty(dispatchDomainPrefix)){
            MessageLog.e(TAG,"long nick is null ");
            req.setToDomain(account.prefix());
        }else {
            req.setToDomain(dispatchDomainPrefix);
        }
        // The target id is only set when dispatchId parses as a long; a non-numeric id is logged
        // and the request goes out without it.
        if(!TextUtils.isEmpty(eServiceContact.dispatchId)){
            try {
                req.setToId(Long.parseLong(eServiceContact.dispatchId));
            }catch (Exception e){
                e.printStackTrace();
                MessageLog.e(TAG,"doNewDispatch dispatchId error "+ eServiceContact.dispatchId);
            }
        }
        if (eServiceContact.getEserviceParam() != null) {
            req.setExtParams(JSON.toJSONString(eServiceContact.getEserviceParam()));
        }else {
            MessageLog.e(TAG,"doNewDispatch  params error "+ eServiceContact.getEserviceParam());
        }
        // The request is built with the application, the TTID and the own user id parsed as a
        // long, then the listener is registered before startRequest sends it.
        CMRemoteBusiness.build(Env.getApplication(), req, Env.getTTID(),
                Long.valueOf(AccountContainer.getInstance().getAccount(mIdentifier).getUserId()))
                .registerListener(new IRemoteBaseListener() {
                    public static transient volatile IpChange $ipChange;

                    public void onSuccess(int requestType, final MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                        if(null!=$ipChange&&$ipChange instanceof IpChange){
                            $ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V",new Object[]{this,new Integer(requestType),mtopResponse,baseOutDo,requestContext});
                            return;
                        }
                        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void execute() {
                                if(null!=$ipChange&&$ipChange instanceof IpChange){
                                    $ipChange.ipc$dispatch("execute.()V",new Object[]{this});
                                    return;
                                }
                                try {
                                    // The answer is read from the "module" object of the response
                                    // data. If it is absent, the resulting exception is caught and
                                    // fenliuParams cleared. As in doDispatch, both nick and id
                                    // must be non-empty before the context is changed and the
                                    // event posted.
                                    JSONObject jsonObject = mtopResponse.getDataJsonObject().optJSONObject("module");
                                    eServiceContact.fenliuParams = jsonObject.toString();
                                    String dispatchedNick = jsonObject.optString("dispatchedNick");
                                    String dispatchId = jsonObject.optString("dispatchedAccountId","");
                                    MessageLog.e(TAG, eServiceContact.fenliuParams +" --> "+mIdentifier);
                                    eServiceContact.dispatchNick = dispatchedNick;
                                    eServiceContact.dispatchId = dispatchId;
                                    if(!TextUtils.isEmpty(dispatchedNick) && !TextUtils.isEmpty(dispatchId)){
                                        paramsMap.put(eServiceContact.conversationCode,eServiceContact);
                                        changeConversationContext(eServiceContact.conversationCode,dispatchId,dispatchedNick);
                                        postDispatchEvent(dispatchedNick,dispatchId);
                                    }else {
                                        MessageLog.e(TAG, "asyncNewSplitFlow  response is error ");
                                    }
                                } catch (Exception e) {
                                    eServiceContact.fenliuParams = null;
                                    MessageLog.e(TAG, "handleFenliuResult e=" + e.getMessage());
                                }
                            }
                        });

                    }

                    // Business errors are logged and reported with the dispatch nick as "toId";
                    // the context is not changed.
                    public void onError(int requestType, final MtopResponse mtopResponse, Object requestContext) {
                        if(null!=$ipChange&&$ipChange instanceof IpChange){
                            $ipChange.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V",new Object[]{this,new Integer(requestType),mtopResponse,requestContext});
                            return;
                        }
                        MessageLog.e(TAG, "onError code=" + mtopResponse.getRetCode() + " info=" + mtopResponse.getRetMsg());
                        Map<String,Object> errorParams = new HashMap<>();
                        errorParams.put("toId",eServiceContact.dispatchNick);
                        LinkMonitorManager.getInstance(mIdentifier).reportError(new MonitorErrorInfo(mtopResponse.getRetCode()+"",
                                mtopResponse.getRetMsg()," newByPass ",
                                mChannelType,errorParams),"byPassImpl");
                    }

                    // System errors are only logged, not reported, and leave the context
                    // unchanged.
                    public void onSystemError(int requestType, final MtopResponse mtopResponse, Object requestContext) {
                        if(null!=$ipChange&&$ipChange instanceof IpChange){
                            $ipChange.ipc$dispatch("onSystemError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V",new Object[]{this,new Integer(requestType),mtopResponse,requestContext});
                            return;
                        }
                        MessageLog.e(TAG, "onSystemError code=" + mtopResponse.getRetCode() + " info=" + mtopResponse.getRetMsg());
                    }
                }).startRequest();
    }

   /**
    * Announces the chosen target to the shared BcEventService with the nick as arg1 and the id as
    * arg2. Nothing is posted when no such service is registered.
    */
   public void postDispatchEvent(String dispatchNick,String dispatchId){
        if(null!=$ipChange&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("postDispatchEvent.(Ljava/lang/String;Ljava/lang/String;)V",new Object[]{this,dispatchNick,dispatchId});
            return;
        }
        BcEventService eventService = GlobalContainer.getInstance().get(BcEventService.class);
        if(eventService != null){
            Event<String> event = new Event<>();
            event.type = EVENT_TYPE_SPLIT_FLOW;
            event.arg1 = dispatchNick;
            event.arg2 = dispatchId;
            eventService.postEvent(event);
        }
    }

    /**
     * Same as postDispatchEvent but for the no-dispatch case, carrying only the nick.
     */
    private void postNoDispatchEvent(String dispatchNick){
        if(null!=$ipChange&&$ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("postNoDispatchEvent.(Ljava/lang/String;)V",new Object[]{this,dispatchNick});
            return;
        }
        BcEventService eventService = GlobalContainer.getInstance().get(BcEventService.class);
        if(eventService != null){
            Event<String> event = new Event<>();
            event.type = EVENT_TYPE_NO_SPLIT_FLOW;
            event.arg1 = dispatchNick;
            eventService.postEvent(event);
        }
    }

    /**
     * Empty ids and group accounts are returned unchanged. Any other id gets the own account's
     * prefix added, for example "abc" becomes prefix() + "abc".
     */
    private String getToUserId(String toId) {
        if(null!=$ipChange&&$ipChange instanceof IpChange){
            return (String)$ipChange.ipc$dispatch("getToUserId.(Ljava/lang/String;)Ljava/lang/String;",new Object[]{this,toId});
        }
        if (TextUtils.isEmpty(toId)) {
            return toId;
        }
        if (AccountUtils.isAliGroupAccount(toId)) {
            return toId;
        }
        return AccountContainer.getInstance().getAccount(mIdentifier).prefix() + toId;
    }
}
