/*
 * Turns the Conversation held by a tree ContentNode into a flat, string-keyed map, and turns such
 * a map back into the Conversation. getData writes top-level fields, content and
 * last-message-summary fields, and the flattened ext, localExt and viewMap maps under dotted keys;
 * build reads the conversation back from the "__ref" entry. customTask routes numeric task types
 * to operations that mark read, delete, record an enter time, stick, follow or set do-not-disturb.
 * Most of these find the target node through Task2NodeTransformer, using the tree id and node id
 * from the task data, and then call the IConversationServiceFacade that subclasses return from
 * getService.
 */
package com.taobao.message.support.conversation;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.support.conversation.task.FollowData;
import com.taobao.message.support.conversation.task.RemindData;
import com.taobao.message.support.conversation.task.StickData;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.NodeAdapter;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.Task;
import com.taobao.message.tree.task.exception.CommonException;
import com.taobao.message.tree.task.exception.NotFindNodeException;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationContent;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageSummary;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply getService and executeFollow. The identifier given to the constructor picks
 * which TreeManager the tree lookups in this class query.
 */
public abstract class BaseConversationNodeAdapter extends BaseMutilUserObject implements NodeAdapter{
    private static final String TAG = "BaseConversationNodeAdapter";
    /**
     * Key prefixes are joined with field names to form the flat keys, so KEY_CONTENT_SUMMARY plus
     * "content" gives the key "content.msgSummary.content".
     */
    private static final String KEY_CONTENT_SUMMARY = "content.msgSummary.";
    private static final String KEY_CONTENT = "content.";
    private static final String KEY_EXT = "ext.";
    private static final String KEY_LOCAL_EXT = "localExt.";
    private static final String KEY_VIEWMAP = "viewMap.";
    public BaseConversationNodeAdapter(String identifier) {
        super(identifier);
    }

    @Override
    public Object createObject(ContentNode contentNode) {
        // Always returns null, so this adapter never makes the node object itself.
        return null;
    }
    @Override
    public Map<String, Object> getData(ContentNode contentNode){
        // The node object is cast directly, so an object that is not a Conversation throws
        // ClassCastException. A node with no object yields null instead of a map.
        Conversation conversation = (Conversation) contentNode.getObject();
        if(conversation == null){
            return null;
        }
        Map<String,Object> map = new HashMap<>();
        // The live Conversation is kept under "__ref" so that build can return the same instance
        // from the map.
        putKV(map,"__ref",conversation);
        putKV(map,"ccode",conversation.getConversationCode());
        putKV(map,"identifierType",conversation.getChannelType());
        putKV(map,"status",conversation.getStatus());
        putKV(map,"bizType",conversation.getConversationIdentifier().getBizType());
        putKV(map,"modifyTime",conversation.getModifyTime());
        putKV(map,"targetId",conversation.getConversationIdentifier().getTarget().getTargetId());
        putKV(map,"targetType",conversation.getConversationIdentifier().getTarget().getTargetType());
        putKV(map,"entityType",conversation.getConversationIdentifier().getEntityType());
        putKV(map,"remindType",conversation.getRemindType());

        putKV(map,"position",conversation.getPosition());
        putKV(map,"orderTime",conversation.getOrderTime());
        ConversationContent conversationContent = conversation.getConversationContent();
        if(conversationContent != null ){
            //填充ConversationContent内容
            putKV(map,KEY_CONTENT + "convName",conversationContent.getConversationName());
            putKV(map,KEY_CONTENT + "nonReadcount",conversationContent.getUnReadNumber());
            putKV(map,KEY_CONTENT + "offsetTime",conversationContent.getReadOffsetTime());
            putKV(map,KEY_CONTENT + "draft",conversationContent.getDraft());


            MessageSummary messageSummary = conversationContent.getLastMessageSummary();
            if(messageSummary != null) {
                //填充MessageSummary
                putKV(map, KEY_CONTENT_SUMMARY + "content", messageSummary.getContent());
                putKV(map, KEY_CONTENT_SUMMARY + "messageTime", messageSummary.getSendTime());
                putKV(map, KEY_CONTENT_SUMMARY + "status", messageSummary.getStatus());
                // sendStatus is derived from the same summary status: 11 and 13 pass through, and
                // any other value, such as 5, is stored as 12.
                putKV(map, KEY_CONTENT_SUMMARY + "sendStatus", convertMessageSendStatusToOld(messageSummary.getStatus()));
                putKV(map, KEY_CONTENT_SUMMARY + "readStatus", messageSummary.getSelfStatus());
                putKV(map, KEY_CONTENT_SUMMARY + "msgType", messageSummary.getMsgType());

                //有些可能为空
                if (messageSummary.getReceiverState() != null) {
                    MessageReceiverState receiverState = messageSummary.getReceiverState();
                    if (receiverState.getRead() != null) {
                        putKV(map, KEY_CONTENT_SUMMARY + "receiverState.read.count", messageSummary.getReceiverState().getRead().getCount());
                    }
                    if (receiverState.getUnread() != null) {
                        putKV(map, KEY_CONTENT_SUMMARY + "receiverState.unread.count", messageSummary.getReceiverState().getUnread().getCount());
                    }
                }
                if (messageSummary.getCode() != null) {
                    putKV(map, KEY_CONTENT_SUMMARY + "code.messageId", messageSummary.getCode().getMessageId());
                    putKV(map, KEY_CONTENT_SUMMARY + "code.clientId", messageSummary.getCode().getClientId());
                }
                if (conversationContent.getLastAtMeMessageCode() != null) {
                    putKV(map, KEY_CONTENT_SUMMARY + "atMsgCode.messageId", conversationContent.getLastAtMeMessageCode().getMessageId());
                    putKV(map, KEY_CONTENT_SUMMARY + "atMsgCode.clientId", conversationContent.getLastAtMeMessageCode().getClientId());
                }
                // Although stored under the summary prefix, this value comes from the conversation
                // content and is written only when a last message summary exists.
                putKV(map, KEY_CONTENT_SUMMARY + "isAtAllMessage", conversationContent.getAtMessageType());
                if (messageSummary.getSender() != null) {
                    putKV(map, KEY_CONTENT_SUMMARY + "senderTarget.targetId", messageSummary.getSender().getTargetId());
                    putKV(map, KEY_CONTENT_SUMMARY + "senderTarget.type", messageSummary.getSender().getTargetType());
                }
            }
        }
        //填充扩展
        processMap(conversation.getExt(),map,KEY_EXT);
        processMap(conversation.getLocalExt(),map,KEY_LOCAL_EXT);
        //填充viewMap
        processMap(conversation.getViewMap(),map,KEY_VIEWMAP);
        return map;
    }
    /**
     * Drops entries whose key or value is null, so absent fields leave no key in the map rather
     * than a null entry.
     */
    private void putKV(Map<String,Object> map , String key , Object value){
        if(key !=null && value !=null){
            map.put(key,value);
        }
    }

    /**
     * map的字段可变，不确定有几级，这里把所有字段打平，按照a.b.c格式命名
     */
    private void processMap(Map<String,Object> source , Map<String,Object> target,String prefix){
        // A null or empty source adds nothing. Scalar values are copied as they are, lists are
        // skipped, and any other value is serialized with fastjson, parsed back as a JSONObject
        // and flattened by allProps under the extended prefix.
        if(source == null || source.isEmpty()){
            return;
        }
        Iterator<Map.Entry<String, Object>> iterator = source.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String,Object> entry = iterator.next();
            Object value = entry.getValue();
            if(value instanceof Integer || value instanceof Short || value instanceof Long || value instanceof Float || value instanceof Double
            || value instanceof Character || value instanceof String || value instanceof Boolean){
                // Keys are written with put, so when two paths flatten to the same string, the one
                // iterated later replaces the earlier one.
                target.put(prefix+entry.getKey(),value);
            }else if(value instanceof List){
                //list不做处理，直接跳过
            }else{
                // A round trip through JSON turns arbitrary objects, including nested maps and
                // beans, into JSONObjects. For example, ext entry "y" = {"z":{"w":2}} ends as
                // "ext.y.z.w" = 2.
                String objStr = JSON.toJSONString(value);
                JSONObject sObject = null;
                try{
                    sObject = JSON.parseObject(objStr);
                }catch (Exception e){
                    // If the JSON text does not parse as an object, the failure is logged with the
                    // entry key and that entry is left out, while the remaining entries are still
                    // processed.
                    MessageLog.e(TAG,"processMap|"+entry.getKey()+"|"+e.toString());
                }
                if(sObject != null){
                    allProps(sObject,target,prefix+entry.getKey()+".");
                }
            }
        }
    }

    /**
     * Recurses into each nested JSONObject, adding "key." to the prefix. Every other value,
     * including JSONArrays and nulls, is stored as it is, so lists inside nested objects are kept
     * even though top-level lists are skipped by processMap.
     */
    private void allProps(JSONObject o , Map<String,Object> map,String prefix){
        Iterator<Map.Entry<String,Object>> iterator = o.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String,Object> entry = iterator.next();
            if(entry.getValue() instanceof JSONObject){
                // Reads the entry again as a JSONObject. It cannot be null here because the
                // instanceof check has just passed.
                JSONObject jsonObject = o.getJSONObject(entry.getKey());
                if(jsonObject != null){
                    allProps(jsonObject,map,prefix+entry.getKey()+".");
                }
            }else{
                map.put(prefix+entry.getKey(),entry.getValue());
            }
        }
    }

    @Override
    public Conversation build(String parentDataId, Map<String, Object> data) {
        // Returns null for a null or empty map or when "__ref" is missing. A "__ref" that holds
        // another type fails the cast.
        if(data != null && !data.isEmpty()){
            return (Conversation) data.get("__ref");
        }
        return null;
    }

    @Override
    public <T> Observable<T> customTask(Task task) {
        // The type codes map to actions: 10001 read, 10002 delete, 10003 record enter time, 10004
        // stick, 10005 follow and 10006 do-not-disturb. Any other type gets an Observable that
        // completes without emitting. The unchecked casts assume callers expect Boolean items.
        if(task.getType() == 10001){
            return (Observable<T>) executeReadTask(task);
        }else if(task.getType() == 10002){
            return (Observable<T>) executeRemoveTask(task);
        }else if(task.getType() == 10003){
            return (Observable<T>) executeTryRecodeTime(task);
        }else if(task.getType() == 10004){
            return (Observable<T>) executeStick(task);
        }else if(task.getType() == 10005){
            return (Observable<T>) executeFollow(task);
        }else if(task.getType() == 10006){
            return (Observable<T>) executeRemind(task);
        }
        return Observable.empty();
    }

    public Observable<Boolean> executeTryRecodeTime(Task<? extends BaseTreeData> task){
        // Emits true for any node holding a Conversation, whether or not an update was sent. The
        // update call is fire-and-forget: its result is not awaited, and only errors are logged.
        return Observable.just(task).compose(new Task2NodeTransformer()).map(new Function<ContentNode, Boolean>() {
            @Override
            public Boolean apply(ContentNode contentNode) throws Exception {
                if(contentNode.getObject() instanceof Conversation){
                    Conversation conversation = (Conversation) contentNode.getObject();
                    // The computed view value decides whether to write, and a missing value counts
                    // as 0, which skips the update.
                    Integer needRecodeTime = ValueUtil.getInteger(contentNode.getComputedMap(), "view.needRecodeTime", 0);
                    if(needRecodeTime > 0) {
                        IConversationServiceFacade conversationService = getService();
                        Map<String, Object> localExt = new HashMap<>();
                        Map<String,Object> map = new HashMap<>(2);
                        // Writes the current timestamp as lastEnterTime inside localExt, so the
                        // delta sent has the shape {"localExt":{"lastEnterTime":now}}.
                        map.put("lastEnterTime", TimeStamp.getCurrentTimeStamp());
                        localExt.put("localExt",map);
                        ConversationUpdateWithCCode updateItem = new ConversationUpdateWithCCode();
                        updateItem.setConversationCode(conversation.getConversationCode());
                        updateItem.setDelta(localExt);
                        conversationService.updateConversationByCcodes(Arrays.asList(updateItem), null, new DataCallback<List<ConversationUpdateWithCCode>>() {
                                    @Override
                                    public void onData(List<ConversationUpdateWithCCode> data) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMsg, Object data) {
                                        MessageLog.e(TAG, errorCode + "|" + errorMsg + "|" + (data == null ? "" : data.toString()));
                                    }
                                }
                        );
                    }
                    return true;
                }
                return false;
            }
        });
    }
    public Observable<Boolean> executeReadTask(Task<? extends BaseTreeData> task) {
        // Emits true even when the node holds no Conversation. The mark-read request is sent with
        // null callbacks, so its outcome never reaches this stream.
        return Observable.just(task).compose(new Task2NodeTransformer()).map(new Function<ContentNode, Boolean>() {
            @Override
            public Boolean apply(ContentNode contentNode) throws Exception {
                if(contentNode.getObject() instanceof Conversation){
                    Conversation conversation = (Conversation) contentNode.getObject();
                    List<String> list = Arrays.asList(conversation.getConversationCode());
                    IConversationServiceFacade conversationService = getService();
                    conversationService.markConversationReadedByCcodes(list,null,null);
                }
                return true;
            }
        });
    }

    /**
     * Unlike the other tasks, this looks the node up inline and does not use Task2NodeTransformer.
     * A missing tree, a missing node or a non-conversation node yields FALSE instead of an error.
     * It reads the captured task, not the lambda argument.
     */
    public Observable<Boolean> executeRemoveTask(Task<? extends BaseTreeData> task) {
        return Observable.just(task).map(new Function<Task<? extends BaseTreeData>,Boolean>(){

            @Override
            public Boolean apply(Task<? extends BaseTreeData> listDataNodeRelativeDataStatefulTask) throws Exception {
                IConversationServiceFacade conversationServiceFacade = getService();
                String nodeId = task.getData().getTargetNodeId();
                String treeId = task.getData().getTreeId();
                Tree tree = ModuleManager.getInstance().get(TreeManager.class, getIdentifier()).getTree(treeId);
                if (tree != null) {
                    ContentNode node = tree.getNode(nodeId);
                    if (node != null && node.getObject() instanceof Conversation) {
                        Conversation conversation = (Conversation) node.getObject();
                        // Emits TRUE once the delete request has been issued. The delete result is
                        // not awaited because the callback is null.
                        conversationServiceFacade.deleteConversationByCcodes(Collections.singletonList(conversation.getConversationCode()), null, null);
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            }
        });

    }
    /**
     * Called afresh inside each task step, not cached, so an implementation may return a different
     * facade per call.
     */
    public abstract IConversationServiceFacade getService();
    /**
     * An inner, non-static class, so it resolves trees with the enclosing adapter's getIdentifier.
     * It maps each task to the node named by its data's tree id and target node id.
     */
    public class Task2NodeTransformer implements ObservableTransformer<Task,ContentNode>{

        @Override
        public ObservableSource apply(Observable upstream) {
            return upstream.map(new Function<Task<? extends BaseTreeData>, ContentNode>() {
                @Override
                public ContentNode apply(Task<? extends BaseTreeData> listDataNodeRelativeDataStatefulTask) throws Exception {

                    String nodeId = listDataNodeRelativeDataStatefulTask.getData().getTargetNodeId();
                    String treeId = listDataNodeRelativeDataStatefulTask.getData().getTreeId();
                    Tree tree = ModuleManager.getInstance().get(TreeManager.class, getIdentifier()).getTree(treeId);
                    // A missing tree ends the stream with NotFindNodeException. If the tree
                    // returns a null node, RxJava 2's map rejects the null and the stream ends
                    // with an error instead.
                    if(tree == null){
                        throw new NotFindNodeException("[executeReadTask] nodeId: "+nodeId);
                    }
                    return tree.getNode(nodeId);
                }
            });
        }
    }

    /**
     * Bridges the callback-based position change into an Observable that emits once per onData
     * value. The stick flag is sent as position 1 and unstick as 0.
     */
    public Observable<Boolean> executeStick(Task<StickData> task) {
        return Observable.just(task).
                compose(new Task2NodeTransformer()).flatMap(new Function<ContentNode, ObservableSource<Boolean>>() {
                @SuppressLint("CheckResult")
                @Override
                public ObservableSource<Boolean> apply(final ContentNode contentNode) throws Exception {
                    return Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                            // When the node holds no Conversation or the task carries no data, the
                            // emitter is never called, so subscribers receive neither an item nor
                            // completion.
                            if (contentNode.getObject() instanceof Conversation && task.getData() != null) {
                                Conversation conversation = (Conversation) contentNode.getObject();
                                getService().modifyConversationPosition(conversation.getConversationCode(), task.getData().isStick() ? 1 : 0, new DataCallback<Boolean>() {
                                    @Override
                                    public void onData(Boolean data) {
                                        // A null result from the service is not emitted, because
                                        // RxJava 2 emitters reject null items.
                                        if(data!=null){
                                            emitter.onNext(data);
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMsg, Object data) {
                                        CommonException taskError = new CommonException(errorCode, errorMsg, data);
                                        // The error is delivered only while the subscriber is
                                        // still attached. Anything thrown by onError is logged
                                        // here instead of propagating back into the service
                                        // callback.
                                        if(emitter!=null&&!emitter.isDisposed()){
                                            try {
                                                emitter.onError(taskError);
                                            }catch (Throwable e){
                                                MessageLog.e(TAG, e.toString());
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });
    }

    /**
     * 关注/取关
     */
    public abstract Observable<Boolean> executeFollow(final Task<FollowData> task);

    /**
     * 免打扰开关
     */
    public Observable<Boolean> executeRemind(final Task<RemindData> task) {
        // Follows the same callback-to-Observable bridge as executeStick, but passes the remind
        // type from the task data through unchanged.
        return Observable.just(task).
                compose(new Task2NodeTransformer()).flatMap(new Function<ContentNode, ObservableSource<Boolean>>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public ObservableSource<Boolean> apply(final ContentNode contentNode) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                                // As in executeStick, a non-conversation node or missing task data
                                // leaves the stream without items and without completion.
                                if (contentNode.getObject() instanceof Conversation && task.getData() != null) {
                                    Conversation conversation = (Conversation) contentNode.getObject();
                                    getService().modifyConversationRemindSwtByCcode(conversation.getConversationCode(), task.getData().getRemindType(), new DataCallback<Boolean>() {
                                        @Override
                                        public void onData(Boolean data) {
                                            if(data!=null){
                                                emitter.onNext(data);
                                            }
                                        }

                                        @Override
                                        public void onComplete() {
                                            emitter.onComplete();
                                        }

                                        @Override
                                        public void onError(String errorCode, String errorMsg, Object data) {
                                            CommonException taskError = new CommonException(errorCode, errorMsg, data);
                                            // Skips delivery once the subscription is disposed and
                                            // logs any throwable from onError, keeping the service
                                            // callback free of exceptions.
                                            if(emitter!=null&&!emitter.isDisposed()) {
                                                try {
                                                    emitter.onError(taskError);
                                                }catch (Throwable e){
                                                    MessageLog.e(TAG, e.toString());
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
    }
    /**
     * Worked examples: 11 gives 11, 13 gives 13, and any other value, such as 0 or 12, gives 12.
     */
    public static int convertMessageSendStatusToOld(int newStatus) {
        // 11 and 13 map to themselves, everything else becomes 12
        int result = 12;
        switch (newStatus) {
            case 11:
                result = 11;
                break;
            case 13:
                result = 13;
                break;
        }
        return result;
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    public static void setDataFlagV2(boolean flag) {
    }
}
