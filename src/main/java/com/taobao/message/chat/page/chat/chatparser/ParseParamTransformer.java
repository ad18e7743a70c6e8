/*
 * Turns each routing Bundle into a ChatIntentContext that says which chat to open, reading its
 * nested ext and url bundles and its identifier and uri entries. The flatMap in apply works out
 * the target id, target type, biz type, entity type and data-source type, then picks one branch.
 * When target id, target type and biz type are all known it emits at once, or waits on login for
 * im_bc chats. Otherwise it loads an IMBA profile, or derives a ccode and hands off to
 * LoadBizTypeTransformer. The fields mIdentifier and mUri are overwritten for every bundle and
 * read by the helper methods.
 */
package com.taobao.message.chat.page.chat.chatparser;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.login.ILoginService;
import com.taobao.message.service.rx.service.RxIllegalStateException;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.taobao.message.linkmonitor.LinkMonitorManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

/**
 * Function: parse the initialed params from the route url bundle.<br>
 * <p></p>
 *   {
 *      param type {@link Bundle}
 *      params:
 *      ext
 *      bizType
 *      targetId
 *      targetType
 *      sessionid(name-ccode)
 *   }
 */
public class ParseParamTransformer implements ObservableTransformer<Bundle, ChatIntentContext>{
    /**
     * Identifier of the most recently parsed bundle; getAccount, monitorChat and recruitBcParams
     * read it, so apply sets it before calling them.
     */
    public String mIdentifier;
    /**
     * Uri of the most recently parsed bundle, logged and used to detect an official-account page.
     */
    public Uri mUri;
    /**
     * Map shared with the caller: its linkTraceId is copied into each context, and the resolved
     * datasourceType is written back into it.
     */
    public Map<String, Object> mContextMap;

    public ParseParamTransformer(Map<String, Object> contextMap) {
        this.mContextMap = contextMap;
    }

    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<Bundle> upstream) {
        // flatMap lets each branch return its own observable: an error, a single value, a login
        // wait or a composed loader.
        return upstream.flatMap(new Function<Bundle, ObservableSource<ChatIntentContext>>() {
            @Override
            public ObservableSource<ChatIntentContext> apply(Bundle bundle) throws Exception {
                ChatIntentContext chatIntentContext = new ChatIntentContext();
                // Start timestamp in uptime milliseconds, kept for later timing.
                chatIntentContext.contextMap.put("startParseTime", SystemClock.uptimeMillis());
                if (mContextMap!= null && !TextUtils.isEmpty((String)mContextMap.get("linkTraceId"))){
                    chatIntentContext.contextMap.put("linkTraceId", mContextMap.get("linkTraceId"));
                }
                // Missing nested bundles are replaced with empty ones, so later lookups need no
                // null checks.
                Bundle ext = bundle.getBundle("ext");
                if (ext == null) {
                    ext = new Bundle();
                }
                Bundle urlParams = bundle.getBundle("url");
                if (urlParams == null) {
                    urlParams = new Bundle();
                }

                // Default entity type, replaced later by the biz-type mapping or an explicit
                // entityType parameter.
                chatIntentContext.entityType = "U";
                chatIntentContext.identifier = bundle.getString("identifier");
                mIdentifier = chatIntentContext.identifier;
                mUri = bundle.getParcelable("uri");
                MessageLog.ftl(new MessageLog.FormatLog.Builder().type(0)
                        .module(3).point(3001).ext("uri", mUri == null ? "null" : mUri.toString()).build());
                //初始化配置code
                chatIntentContext.bizConfigCode = ValueUtil.getString(ext, urlParams, "bizConfigCode", null);

                //初始化目标ID
                chatIntentContext.targetId = ValueUtil.getString(ext, urlParams, "targetId", null);
                //初始化目标类型
                chatIntentContext.targetType = ValueUtil.getString(ext, urlParams, "targetType", "-1");
                // updateBizType takes precedence, and bizType is read only when updateBizType is
                // absent or -1.
                chatIntentContext.bizType = ValueUtil.getInteger(ext, urlParams, "updateBizType", -1);
                if (chatIntentContext.bizType == -1){
                    chatIntentContext.bizType = ValueUtil.getInteger(ext, urlParams, "bizType", -1);
                }
                // This runs before the group check, so a group target given type 7 becomes 3 here
                // and then -1 below.
                if ("7".equals(chatIntentContext.targetType)){
                    //targetType 7 按 3 处理
                    chatIntentContext.targetType = "3";
                }
                //targetId 为群 ccode 时按群聊处理
                if (!TextUtils.isEmpty(chatIntentContext.targetId) && AmpUtil.isGroupCcode(chatIntentContext.targetId)){
                    if (chatIntentContext.bizType == -1) {
                        //未指定 bizType 时由 targetId 生成旧群 ccode
                        chatIntentContext.ccode = AmpUtil.getOldGroupCcodeFromGroupId(chatIntentContext.targetId);
                    }
                    // Group targets never keep type 3.
                    if ("3".equals(chatIntentContext.targetType)){
                        chatIntentContext.targetType = "-1";
                    }
                }
                // A biz type with no mapping ends the stream with an error coded -108 before
                // anything else is parsed.
                if (chatIntentContext.bizType != -1) {
                    ICvsBizTypeMapperProvider.Types types = ConfigManager
                            .getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(String.valueOf(chatIntentContext.bizType));
                    if (types == null) {
                        return Observable.error(new RxIllegalStateException(String.valueOf(-108)," getTypesFromBizType is error  "));
                    }
                    chatIntentContext.entityType = types.entityType;
                    chatIntentContext.dataSourceType = types.dataSourceType;
                }
                // Explicit entityType, datasourceType and targetNick parameters override the
                // mapped values and fall back to them.
                chatIntentContext.entityType = ValueUtil.getString(ext, urlParams, "entityType", chatIntentContext.entityType);
                chatIntentContext.dataSourceType = ValueUtil.getString(ext, urlParams, "datasourceType", chatIntentContext.dataSourceType);
                chatIntentContext.targetNick = ValueUtil.getString(ext, urlParams, "targetNick", chatIntentContext.targetNick);
                // An official-account uri implies imba when no data source was given.
                if (TextUtils.isEmpty(chatIntentContext.dataSourceType) && LoadIMBAProfileTransformer.isOfficialUri(mUri)){
                    chatIntentContext.dataSourceType = "imba";
                }
                // An imba chat with no target id uses msgTypeId, read first as a string and then
                // as a long from ext.
                if ("imba".equals(chatIntentContext.dataSourceType) && android.text.TextUtils.isEmpty(chatIntentContext.targetId)) {
                    String bizId = ValueUtil.getString(ext, urlParams, "msgTypeId", "");
                    if (TextUtils.isEmpty(bizId)) {
                        // Bundle.getLong returns 0 for a missing key, so 0 is treated as absent
                        // and bizId stays empty.
                        long id = ext.getLong("msgTypeId");
                        bizId =  id != 0 ? String.valueOf(id) : bizId;
                    }
                    chatIntentContext.targetId = bizId;

                }
                chatIntentContext.mMsgCode = getInitMessageCode(urlParams, ext);
                //场景扩展参数
                chatIntentContext.sceneParam = ValueUtil.getString(ext, urlParams, "sceneParam", "");
                // Reported only after targetId, bizType and datasourceType are settled.
                monitorChat(chatIntentContext);
                // Written before any branch returns, so the caller sees the data source even on
                // the paths that end in an error.
                mContextMap.put("datasourceType", chatIntentContext.dataSourceType);
                //外部打开给了targetId和TargetType和bizType 则不需要下面操作
                if (!TextUtils.isEmpty(chatIntentContext.targetId) && !TextUtils.isEmpty(chatIntentContext.targetType) && chatIntentContext.bizType != -1) {
                    if (TextUtils.equals("im_bc", chatIntentContext.dataSourceType)){
                        //cvs客服小能会话
                        if (urlParams.containsKey("receiverId")) {
                            chatIntentContext.contactId = urlParams.getString("receiverId");
                        }
                        recruitBcParams(chatIntentContext, ext, urlParams);
                        // If the account is logged in, emit now. Otherwise the LoginListener is
                        // registered with the login service and also passed to Observable.create,
                        // so emissions come from that listener.
                        if (getAccount().isLogin(chatIntentContext.identifier, chatIntentContext.dataSourceType)) {
                            return Observable.just(chatIntentContext);
                        } else {
                            LoginListener listener = new LoginListener(chatIntentContext);
                            GlobalContainer.getInstance().get(ILoginService.class, chatIntentContext.identifier, chatIntentContext.dataSourceType).registerLoginListener(listener);
                            return Observable.create(listener);
                        }
                    }else if (TextUtils.equals("imba", chatIntentContext.dataSourceType)) {
                        // The imba fast path remaps the biz type, for example 20001 to 20301.
                        chatIntentContext.bizType = compatOfficialBizType(chatIntentContext.bizType);
                        return Observable.just(chatIntentContext);
                    }
                    return Observable.just(chatIntentContext);
                }

                //无效参数
                if ("imba".equals(chatIntentContext.dataSourceType)) {
                    // imba without full parameters resolves its remaining fields through the
                    // profile loader.
                    return Observable.just(chatIntentContext).compose(new LoadIMBAProfileTransformer());
                }
                // The ccode is taken from ext conversation_code, then url sessionid, then url
                // ccode, stopping at the first non-empty value.
                String realCcode = ext.getString("conversation_code");
                if (TextUtils.isEmpty(realCcode)) {
                    realCcode = urlParams.getString("sessionid");
                }
                if (TextUtils.isEmpty(realCcode)) {
                    realCcode = urlParams.getString("ccode");
                }
                //会话Id和ccode都没有，则通过uid生成私聊ccode
                if (TextUtils.isEmpty(realCcode) && TextUtils.isEmpty(chatIntentContext.ccode)
                        && (!TextUtils.isEmpty(chatIntentContext.targetId) || urlParams.containsKey("userid") || ext.containsKey("amp_uid"))) {
                    // With no ccode anywhere but some user id available, a private ccode is built.
                    // The url userid wins over ext amp_uid, which wins over the existing targetId.
                    if (urlParams.containsKey("userid")) {
                        chatIntentContext.targetId = urlParams.getString("userid");
                    } else if(ext.containsKey("amp_uid")) {
                        chatIntentContext.targetId = String.valueOf(ext.getLong("amp_uid"));
                    }
                    chatIntentContext.targetType = "3";
                    // Long.valueOf throws on a non-numeric target id such as a nick; the exception
                    // is turned into error -111.
                    try {
                        chatIntentContext.ccode = AmpUtil.createPrivateCcode(getAccount().getUserId(), Long.valueOf(chatIntentContext.targetId), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return Observable.error(new RxIllegalStateException(String.valueOf(-111),"old ccode is null "));
                    }
                    // LoadBizTypeTransformer resolves the biz type that was not supplied.
                    return Observable.just(chatIntentContext).compose(new LoadBizTypeTransformer());
                }
                //对于没有传targetId targetType bizType,但是有传ccode的情况做兼容。
                else if (TextUtils.isEmpty(realCcode) && TextUtils.isEmpty(chatIntentContext.ccode)) {
                    // No ccode and no user id leaves nothing to open.
                    return Observable.error(new RxIllegalStateException(String.valueOf(-111),"old ccode is null "));
                }
                // A ccode found in the parameters wins over one derived from a group target id.
                chatIntentContext.ccode = realCcode == null ? chatIntentContext.ccode : realCcode;
                //old ccode创建
                boolean isPrivate = AmpUtil.isPrivateCcode(chatIntentContext.ccode);
                // A private ccode yields the contact id with type 3; any other ccode is read as a
                // group id with type -1.
                if (isPrivate) {
                    chatIntentContext.targetType = "3";
                    chatIntentContext.targetId = AmpUtil.getContactIdFromOldPrivateCcode(chatIntentContext.ccode);
                } else {
                    chatIntentContext.targetType = "-1";
                    chatIntentContext.targetId = AmpUtil.getGroupIdFromOldGroupCcode(chatIntentContext.ccode, "3");
                }
                return Observable.just(chatIntentContext).compose(new LoadBizTypeTransformer());
            }
        });
    }

    /**
     * 组装小能参数
     * @param chatIntentContext
     * @param ext
     * @param urlParams
     */
    private void recruitBcParams(ChatIntentContext chatIntentContext, Bundle ext, Bundle urlParams) {
        // A ccode parameter overrides any ccode already on the context.
        String ccode = ValueUtil.getString(ext, urlParams, "ccode", chatIntentContext.ccode);
        chatIntentContext.ccode = ccode;
        MessageLog.e("ChatIntentParser", "recruitBcUserId mIdentifier :" + mIdentifier + "  ccode: " + ccode);
        chatIntentContext.accessKey = ValueUtil.getString(ext, urlParams, "accessKey", "");
        chatIntentContext.accessSecret = ValueUtil.getString(ext, urlParams, "accessSecret", "");
        //目标会话用户id
        chatIntentContext.targetUid = ValueUtil.getString(ext, urlParams, "targetUid", "");
        // When the target id is a nick, it moves to targetNick and targetId becomes targetUid,
        // which is empty if targetUid was not given.
        if (AccountUtils.isNickTargetId(chatIntentContext.targetId)) {
            chatIntentContext.targetNick = chatIntentContext.targetId;
            chatIntentContext.targetId = chatIntentContext.targetUid;
        }

    }


    /**
     * 初次进入页面时需要定位到的消息
     *
     * @return 初次进入的消息Id
     */
    @Nullable
    public static MsgCode getInitMessageCode(Bundle urlParams, Bundle ext) {
        // Null bundles become empty, so callers may pass null.
        if (urlParams == null) {
            urlParams = new Bundle();
        }
        if (ext == null) {
            ext = new Bundle();
        }
        MsgCode initMessageId = null;
        // The messageId and clientId pair is used when either key exists; a missing one is null.
        if (urlParams.containsKey("messageId") || urlParams.containsKey("clientId")) {
            initMessageId = new MsgCode(urlParams.getString("messageId", null),
                    urlParams.getString("clientId", null));
        }
        //兼容以 msgId 传入的定位消息
        if (urlParams.containsKey("msgId") || ext.containsKey("msgId")) {
            // msgId replaces any earlier pair and serves as both ids. The url value is used first
            // and ext is the fallback when it is empty; for example, ext msgId "abc" alone gives
            // MsgCode("abc", "abc").
            String msgId1 = urlParams.getString("msgId");
            if (TextUtils.isEmpty(msgId1)) {
                msgId1 = ext.getString("msgId");
            }
            initMessageId = new MsgCode(msgId1, msgId1);
        }
        return initMessageId;
    }

    /**
     * 初次进入页面时需要定位到的消息
     *
     * @return 初次进入的消息Id
     */
    @Nullable
    public static MsgCode getInitMessageCode(Bundle bundle) {
        // Single-bundle variant with the same precedence: msgId overrides messageId and clientId.
        MsgCode initMessageId = null;
        if (bundle.containsKey("messageId") || bundle.containsKey("clientId")) {
            initMessageId = new MsgCode(bundle.getString("messageId", null),
                    bundle.getString("clientId", null));
        }
        //兼容以 msgId 传入的定位消息
        if (bundle.containsKey("msgId") || bundle.containsKey("msgId")) {
            String msgId1 = bundle.getString("msgId");
            if (TextUtils.isEmpty(msgId1)) {
                msgId1 = bundle.getString("msgId");
            }
            initMessageId = new MsgCode(msgId1, msgId1);
        }
        return initMessageId;
    }

    private IAccount getAccount(){
        // Depends on mIdentifier, which apply sets for each bundle.
        return AccountContainer.getInstance().getAccount(mIdentifier);
    }

    private void monitorChat(ChatIntentContext chatIntentContext){
        // Reports only when the shared map holds a linkTraceId; bizType is sent as a string, for
        // example -1 as "-1".
        if (mContextMap != null && mContextMap.containsKey("linkTraceId")){
            Map<String, Object> ext = new HashMap<>();
            ext.put("targetId", chatIntentContext.targetId);
            ext.put("bizType", chatIntentContext.bizType + "");
            ext.put("datasourceType", chatIntentContext.dataSourceType);
            String traceId = (String) mContextMap.get("linkTraceId");
            LinkMonitorManager.getInstance(mIdentifier).addNodeExtInfo(traceId, ext);
        }
    }

    /**
     * 兼容会话身份
     * @param bizType
     * @return
     */
    private static int compatOfficialBizType(int bizType) {
        // Listed biz types are remapped, for example 20002 to 20502 and 20008 to 20308; 20007 and
        // every unlisted value are returned unchanged.
        int result = bizType;
        if (bizType == 20001) {
            result = 20301;
        } else if (bizType == 20002) {
            result = 20502;
        } else if (bizType == 20003) {
            result = 20203;
        } else if (bizType == 20004) {
            result = 20304;
        } else if (bizType == 20007) {
            result = bizType;
        }else if(bizType == 20008){
            result = 20308;
        }
        return result;
    }
}
