/*
 * Implements the message SDK's host callbacks for one account identity. The constructor builds
 * per-identity helpers, and most hooks delegate to them: at-me/at-all checks, pre-send processing,
 * search indexing, goods saving and summaries. Smart messages are filtered through
 * NewSmartFilterProcessor, and the static sSmartMessageDemote flag, shared by every instance,
 * short-circuits all three smart-filter hooks. The roam, sync, pre-process and DB-save hooks hand
 * their list back unchanged. updateMainMsg carries no @Override and copies like and comment
 * counters from incoming messages onto the message named by their srcMsgId, through an
 * asynchronous lookup followed by an update.
 */
package com.taobao.message.launcher.init.dependency;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.bc.NewMessageSaveGoodsOpenPoint;
import com.taobao.message.datasdk.facade.init.BaseMessageSendOpenPointProvider;
import com.taobao.message.datasdk.facade.init.IMessageSendOpenPointProvider;
import com.taobao.message.datasdk.facade.init.MessageSearchDataProcessor;
import com.taobao.message.datasdk.facade.init.ReceiveMessagePointImpl;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.newmsgbody.BaseMsgBody;
import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.SmartMessageInfoPODao;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.goods.NewGoodsOpenProviderImpl;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.host.IMessageOpenPoint;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageInfo;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageKey;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewBaseSdkMsgOpenPointImpl implements IMessageOpenPoint {
    private static final String TAG = "NewBaseSdkMsgOpenPointImpl";
    private NewMessageSaveGoodsOpenPoint mSaveGoodsOpenProvider;
    private MessageSearchDataProcessor mMessageSearchDataProcessor;
    public String mIdentity;
    public String mIdentityType;
    /**
     * Looked up once in the constructor and not refreshed afterwards; updateMainMsg checks it for
     * null before comparing user ids.
     */
    public IAccount mAccount = null;
    private ReceiveMessagePointImpl mReceiveMessagePoint;
    public NewSmartFilterProcessor mSmartMessageProcess;
    private IMessageSendOpenPointProvider mIMessageSendOpenPointProvider;
    private NewMessageSummaryUtil mMessageSummaryUtil;
    /**
     * Static and volatile, so one write switches every instance at once and is seen across
     * threads. When true, received smart messages are all dropped. Normal filtering then keeps
     * only messages whose ext smartMessageType is "1", and update filtering skips the database
     * delete.
     */
    public static volatile boolean sSmartMessageDemote = false;

    public NewBaseSdkMsgOpenPointImpl(String identity, String identityType) {
        this.mIdentity = identity;
        this.mIdentityType = identityType;
        // The account must be obtained before ReceiveMessagePointImpl is built, because that
        // helper receives mAccount rather than the identity.
        mAccount = AccountContainer.getInstance().getAccount(identity);
        this.mSaveGoodsOpenProvider = new NewGoodsOpenProviderImpl(identity, identityType);
        this.mMessageSearchDataProcessor = new MessageSearchDataProcessor(identity, identityType);
        this.mReceiveMessagePoint = new ReceiveMessagePointImpl(this.mAccount);
        this.mIMessageSendOpenPointProvider = new BaseMessageSendOpenPointProvider(mIdentity, mIdentityType);
        this.mMessageSummaryUtil = new NewMessageSummaryUtil(mIdentity,mIdentityType);
        mSmartMessageProcess = new NewSmartFilterProcessor(mIdentity,mIdentityType);
    }

    @Override
    public boolean isAtMeMessage(Conversation conversation, Message message) {
        return mReceiveMessagePoint.isAtMeMessage(conversation, message);
    }

    @Override
    public boolean isAtAllMessage(Conversation conversation, Message message) {
        return mReceiveMessagePoint.isAtAllMessage(conversation, message);
    }

    @Override
    public List<Message> preProcessMessages(List<Message> list) {
        return list;
    }

    @Override
    public boolean filterReceiveSmartMessages(List<Message> list) {
        // Demoted mode empties the caller's list in place and reports success, so no received
        // smart message survives this hook.
        if(sSmartMessageDemote){
            list.clear();
            return true;
        }
        if (list != null && !list.isEmpty()) {

            // The pair's first element is the set of codes to drop from the list, and its second
            // element is the success flag returned to the SDK.
            Pair<Set<MsgCode>, Boolean> pair = mSmartMessageProcess.handleSmartMessage(list);
            Set<MsgCode> voiceCodes = pair.first;
            boolean success = pair.second;

            if (voiceCodes != null) {
                // Walks from the end so that removing by index never shifts an element that has
                // not been visited yet. For example, with size 3, removing index 2 and then index
                // 0 leaves the remaining indices valid.
                for (int size = list.size() -1;size>=0;--size) {

                    if (voiceCodes.contains(list.get(size).getCode())) {
                        list.remove(size);
                    }
                }
            }
            // The success flag is returned even when no codes came back, in which case the list is
            // untouched.
            return success;
        }
        // A null or empty list counts as handled successfully.
        return true;
    }

    @Override
    public boolean filterNormalMessages(final List<Message> smartMessageList,final ICallbackResultCode<List<Message>> iCallbackResultCode) {
        // The demoted path runs synchronously on the caller's thread and always reports result
        // code 0 with the filtered copy.
        if(sSmartMessageDemote){
            if(iCallbackResultCode != null){
                List<Message> messageList = new ArrayList<>();
                for(Message message:smartMessageList){
                    // The default "1" keeps messages that lack the smartMessageType key. A message
                    // whose ext holds "2" is dropped.
                    if (message != null && TextUtils.equals(ValueUtil.getString(message.getExt(),"smartMessageType","1"),"1")) {
                        messageList.add(message);
                    }
                }
                iCallbackResultCode.run(new ResultCode(0, 0),messageList);
            }
            return true;
        }
        // Outside demoted mode the work runs on a background thread. This method returns true
        // before the callback fires, so callers must wait for the callback to get the result.
        Coordinator.doBackGroundTask(new BaseRunnable() {

            @Override
            public void execute() {
                boolean success = true;
                List<Message> list = smartMessageList;
                if (list != null && !list.isEmpty()) {
                    Pair<Set<MsgCode>, Boolean> pair = mSmartMessageProcess.handleSmartMessage(smartMessageList);
                    Set<MsgCode> voiceCodes = pair.first;

                    success = pair.second;

                    if (voiceCodes != null) {
                        // Builds a new list instead of editing the caller's list, unlike
                        // filterReceiveSmartMessages. When no codes came back, the original list
                        // reference is passed through.
                        list = new ArrayList<>();

                        for (Message message : smartMessageList) {

                            if (!voiceCodes.contains(message.getCode())) {
                                list.add(message);
                            }
                        }
                    }
                }
                if (iCallbackResultCode != null) {
                    // Code 0 means success and 4 means the processor reported failure. The list is
                    // delivered in both cases.
                    ResultCode code = new ResultCode(success ? 0 : 4, 0);
                    iCallbackResultCode.run(code, list);
                }
            }
        });
        return true;
    }

    @Override
    public boolean filterUpdateSmartMessages(List<Map<String, Object>> list) {
        // Demoted mode reports success without deleting any stored smart-message rows.
        if(sSmartMessageDemote){
            return true;
        }
        boolean flag = false;
        List<String> deleteIds = new ArrayList<>();
        for(Map<String, Object> map:list) {
            try {
                // A "code" value that is not a JSONObject throws ClassCastException. The catch
                // below logs it and skips only that entry.
                JSONObject codeObj = (JSONObject)map.get("code");
                if (codeObj != null) {
                    String messageId = codeObj.getString("messageId");
                    int status = ValueUtil.getInteger(map,"status");
                    // Only status 1 or 2 marks a message for deletion. Other statuses, or a
                    // missing messageId, leave its row in place.
                    if(messageId != null && (status == 1 || status == 2)) {
                        deleteIds.add(messageId);
                    }
                }
            }catch (Exception e){
                MessageLog.e(TAG,"filterUpdateSmartMessages|buildFilterCode|"+e.toString());
            }
        }
        // List.toString gives a form such as "[a, b]", which is used only for the log lines.
        String ids = deleteIds.toString();
        MessageLog.e(TAG,"updateSmart|"+ids);
        try {
            SmartMessageInfoPODao dao = DatabaseManager.Companion.getInstance(mIdentity).getSession().getSmartMessageInfoPODao();
            // Loads every row whose MsgId is in deleteIds and deletes them together in one
            // transaction.
            dao.deleteInTx(dao.queryBuilder().where(SmartMessageInfoPODao.Properties.MsgId.in(deleteIds)).build().list());
            MessageLog.e(TAG,"updateSmartSuccess|"+ids);
            flag = true;
        }catch (Exception e){
            MessageLog.e(TAG,"filterUpdateSmartMessages|"+e.toString());
        }
        // True only when the database step finished without throwing. Parse errors for single
        // entries do not change the result.
        return flag;
    }


    /**
     * Pass-through hooks: the SDK receives the same list instance it supplied, unmodified.
     */
    @Override
    public List<Message> beginHandleRoamMsgs(List<Message> list, Map<String, Object> map) {
        return list;
    }

    @Override
    public List<Message> beginHandleSyncNotifyMsgs(List<Message> list, Map<String, Object> map) {
        return list;
    }

    @Override
    public List<Message> beforeMessageSaveDB(List<Message> list, Map<String, Object> map) {
        return list;
    }

    @Override
    public List<Message> afterMessageSaveDB(List<Message> list, ResultCode resultCode, Map<String, Object> map) {
        return list;
    }

    @Override
    public boolean processBeforeSendRemote(List<Message> list, DataCallback<List<SendMessageProgress>> callback) {
        return mIMessageSendOpenPointProvider.processBeforeSendRemote(list, callback);
    }

    @Override
    public void getMessageSearchInfo(List<Message> list, Map<SearchMessageKey, SearchMessageInfo> map) {
        try {
            // The search data is processed before goods info is saved. An exception in the first
            // call skips the second, and both are swallowed here.
            mMessageSearchDataProcessor.process(list, map);
            mSaveGoodsOpenProvider.saveMessageGoodsInfo(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<String> calculateMsgSummary(List<Message> list) {
        if (Env.isDebug()) {
            MessageLog.i(TAG, "calculateMsgSummary(" + list.size() + ")");
        }


        // One summary is produced per message in input order, so entry i describes message i. An
        // empty input gives an empty list.
        List<String> summaryList = new ArrayList<>();
        if (CollectionUtil.isEmpty(list)) {
            return summaryList;
        }

        for (Message message : list) {
            summaryList.add(mMessageSummaryUtil.getMessageSummary(message));
        }
        if (Env.isDebug()) {
            MessageLog.i(TAG, "end calculateMsgSummary");
        }
        return summaryList;
    }

    /**
     * Resolves the message service anew on each call and returns silently if the service, the
     * locate or the update map is missing. Otherwise it looks up the message by code and writes
     * updateMap onto each returned message whose code matches. Both callbacks only log, so
     * failures are not reported to the caller.
     */
    private void updateMainMsgByExtMap(MsgLocate msgLocate, Map updateMap) {
        IMessageServiceFacade messageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentity, mIdentityType).getMessageService();
        if (messageService == null) {
            return;
        }
        if (msgLocate == null) {
            return;
        }
        if (updateMap == null || updateMap.isEmpty()) {
            return;
        }
        messageService.listMessageByMessageCode(Collections.singletonList(msgLocate), null, new DataCallback<List<Message>>() {
            @Override
            public void onData(List<Message> data) {
                if (data != null && !data.isEmpty()) {
                    for (Message message : data) {
                        // Guards against the lookup returning messages other than the requested
                        // code.
                        if (message.getCode().equals(msgLocate.getCode())) {
                            MessageUpdateData messageUpdateData = new MessageUpdateData();
                            messageUpdateData.setCode(message.getCode());
                            messageUpdateData.setConversationCode(message.getConversationCode());
                            // updateMap has the shape {"ext": {...}}, so the SDK merges or
                            // replaces only the ext fields that the caller built.
                            messageUpdateData.setUpdate(updateMap);
                            messageService.updateMessage(Collections.singletonList(messageUpdateData), null, new DataCallback<List<MessageUpdateData>>() {
                                @Override
                                public void onData(List<MessageUpdateData> data) {
                                    if (MessageLog.isDebug()) {
                                        MessageLog.d(TAG, ">>>>>>updateMessage \n" + JSON.toJSONString(data));
                                    }
                                }

                                @Override
                                public void onError(String errorCode, String errorMsg, Object info) {
                                    MessageLog.e(TAG, ">>>>>>updateMessage errorCode \n" + errorCode + " errorMsg " + errorMsg);
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object info) {
                MessageLog.e(TAG, ">>>>>>updateMessage errorCode \n" + errorCode + " errorMsg " + errorMsg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Messages with an empty ext are skipped. Type 56001 propagates like data, while types 55001
     * and 108 propagate comment data, each to the message whose id is in the ext srcMsgId. All
     * other types are ignored.
     */
    public void updateMainMsg(List<Message> list) {
        if (list != null && !list.isEmpty()) {
            for (Message message : list) {
                if (message != null && message.getExt() != null && !message.getExt().isEmpty()) {
                    Map ext = message.getExt();
                    if (message.getMsgType() == 56001) {

                        String srcMsgId = ValueUtil.getString(ext, "srcMsgId");
                        int likeTotal = ValueUtil.getInteger(ext, "likeTotal");
                        // Defaults to 0, so a message whose ext lacks likeUpdateTime and whose
                        // send time is positive always passes the time check below.
                        long lastUpdateTime = ValueUtil.getLong(ext, "likeUpdateTime", 0L);

                        long likeUpdateTime = message.getSendTime();

                        Map<String, Object> likeStatusMap = new HashMap<>();
                        likeStatusMap.put("likeTotal", likeTotal);
                        // Uses the incoming message's send time as the new update time, but only
                        // when it is newer. For example, with a stored 1000 and a send time of
                        // 1500, likeUpdateTime becomes 1500. With a send time of 900, only
                        // likeTotal is written.
                        if (likeUpdateTime > lastUpdateTime) {
                            MessageLog.d(TAG, ">>>>> likeUpdateTime is " + likeUpdateTime + ">>>>>>lastUpdateTime is " + lastUpdateTime);
                            likeStatusMap.put("likeUpdateTime", likeUpdateTime);
                            // When the current user sent the message, the source is marked as
                            // liked by them.
                            if (message.getSender().getTargetId().equals(AccountContainer.getUserId(mIdentity))) {
                                likeStatusMap.put("likeStatus", true);
                            }
                        }
                        // The body's userList is checked independently of the time check. Any
                        // entry whose string form equals the account's user id, ignoring case,
                        // sets likeStatus true. likeStatus is only ever set to true or left
                        // absent, never written as false.
                        BaseMsgBody baseMsgBody = new BaseMsgBody(message.getOriginalData());
                        if (baseMsgBody.getBodyExt() != null && !baseMsgBody.getBodyExt().isEmpty()) {
                            Object userList = baseMsgBody.getBodyExt().get("userList");
                            if (userList != null && userList instanceof List) {
                                for (Object o : (List) userList) {
                                    if (mAccount != null && String.valueOf(mAccount.getUserId()).equalsIgnoreCase(String.valueOf(o))) {
                                        likeStatusMap.put("likeStatus", true);
                                    }
                                }
                            }
                        }
                        Map updateMap = new HashMap();
                        updateMap.put("ext", likeStatusMap);
                        MsgLocate msgLocate = new MsgLocate();
                        // The conversation id comes from the incoming message, so the source
                        // message is looked up in that same conversation.
                        msgLocate.setCode(MsgCode.obtain(srcMsgId, null));
                        msgLocate.setCid(message.getConversationCode());

                        updateMainMsgByExtMap(msgLocate, updateMap);
                    } else if (message.getMsgType() == 55001 || message.getMsgType() == 108) {
                        String commentParentMsgId = ValueUtil.getString(ext, "srcMsgId");
                        // Only type 108 is skipped when srcMsgId is empty. Type 55001 still
                        // proceeds and builds a locate from that empty id.
                        if (message.getMsgType() == 108 && TextUtils.isEmpty(commentParentMsgId)) {
                            MessageLog.d(TAG, "REVOKE commentParentMsgId is null return");
                            // This skips only this message; later messages in the list are still
                            // processed.
                            continue;
                        }
                        int commentTotal = ValueUtil.getInteger(ext, "commentTotal");
                        String commentId = ValueUtil.getString(ext, "commentId");
                        Map<String, Object> commentMap = new HashMap<>();
                        // The comment total and the comment id are written together under ext, in
                        // the same way as the like fields above.
                        commentMap.put("commentTotal", commentTotal);
                        commentMap.put("commentId", commentId);
                        Map updateMap = new HashMap();
                        updateMap.put("ext", commentMap);
                        MsgLocate msgLocate = new MsgLocate();
                        msgLocate.setCode(MsgCode.obtain(commentParentMsgId, null));
                        msgLocate.setCid(message.getConversationCode());
                        updateMainMsgByExtMap(msgLocate, updateMap);
                    }
                }
            }
        }
    }
}
