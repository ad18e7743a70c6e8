/*
 * Starts loading a chat's message list before the chat page shows, then hands the warmed data
 * provider to that page. Each entry point reads a URL, intent extras or a bundle and resolves a
 * ConversationIdentifier or a conversation code. It looks the conversation up in the
 * per-identifier cache, gets its MessageDataProvider and starts a fetch sized by the biz type. The
 * async-named entry points store that provider in the shared messageDataProviderMap.
 * recyclePreLoadMessage removes the stored provider, so each preload is handed out once, and
 * builds a new one when none is stored; clearDataProvider empties the map.
 */
package com.taobao.preload;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.messageflow.dp.IMessageDpProvider;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProvider;
import com.taobao.message.chat.component.messageflow.preload.PageSizeHelper;
import com.taobao.message.chat.page.chat.chatparser.ParseParamTransformer;
import com.taobao.message.chat.util.UriUtil;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.uibiz.chatparser.WXConstantsOut;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.unit.center.templatesync.ITemplateSyncService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessagePreLoadHelper {

  /**
   * When set, each method hands its signature string and arguments to ipc$dispatch and skips its
   * own body.
   */
  public static transient volatile IpChange $ipChange;

  /**
   * Shared by the async preload paths, which put a warmed provider, and recyclePreLoadMessage,
   * which removes it. It is concurrent because preloadMessageFromPush fills it from a thread-pool
   * task while the page may read it on another thread.
   */
  public static Map<ConversationIdentifier, MessageDataProvider> messageDataProviderMap = new ConcurrentHashMap<>(
      2);

  /**
   * Builds the identifier from the bundle's targetType, targetId, bizType and entityType, then
   * starts a FetchTypeOld fetch on the cached conversation. It returns null if no provider is
   * registered for the identifier or the conversation is not cached. It never stores the provider
   * in the map, so the caller keeps the result. params must be non-null.
   */
  public static MessageDataProvider preloadMessage(Bundle params, String identifier) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (MessageDataProvider) ipChange
          .ipc$dispatch("preloadMessage.(Landroid/os/Bundle;Ljava/lang/String;)Lcom/taobao/message/chat/component/messageflow/dp/MessageDataProvider;",
              new Object[]{params, identifier});
    }
    // Providers are registered per identifier; without one no preload can happen, so the method
    // returns early.
    IMessageDpProvider provider = GlobalContainer.getInstance()
        .get(IMessageDpProvider.class, identifier, "");
    if (provider == null) {
      return null;
    }
    String datasourceType = params.getString("datasourceType");
    Target target = Target
        .obtain(params.getString("targetType"), params.getString("targetId"));
    String entityType = params.getString("entityType");
    // bizType may arrive as a String or an int: a String "42" is used as is, and an int 42 is read
    // by getInt and becomes "42". A missing key or any other type falls to getInt, which yields 0.
    Object bizTypeObj = params.get("bizType");
    String bizType;
    if (bizTypeObj instanceof String) {
      bizType = bizTypeObj + "";
    } else {
      bizType = params.getInt("bizType") + "";
    }
    ConversationIdentifier cid = new ConversationIdentifier(target, bizType + "", entityType);

    Conversation conversation = ConversationCacheManager.getInstance(identifier)
        .getConversation(cid);
    if (conversation == null) {
      return null;
    }
    MessageDataProvider messageDataProvider = provider
        .getMessageDataProvider(conversation);
    if (messageDataProvider != null) {
      MessageLog.e("messageUILoad", "is not Downgrade chatIntentParse preload ");
      messageDataProvider.preloadMessage(FetchType.FetchTypeOld, PageSizeHelper.getInstance().getChatPageSize(bizType), null, null);
    }
    return messageDataProvider;
  }

  /**
   * Gives the chat page its provider. It first takes a provider left in the map by an earlier
   * async preload; otherwise it creates one and starts the fetch itself. It returns null when no
   * provider is registered, when no cached conversation is found, or when an "im_bc"
   * conversation's account reports not logged in.
   */
  public static MessageDataProvider recyclePreLoadMessage(Bundle params, String identifier) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (MessageDataProvider) ipChange
          .ipc$dispatch("recyclePreLoadMessage.(Landroid/os/Bundle;Ljava/lang/String;)Lcom/taobao/message/chat/component/messageflow/dp/MessageDataProvider;",
              new Object[]{params, identifier});
    }
    IMessageDpProvider provider = GlobalContainer.getInstance()
        .get(IMessageDpProvider.class, identifier, "");
    if (provider == null) {
      return null;
    }
    String datasourceType = params.getString("datasourceType");
    Target target = Target
        .obtain(params.getString("targetType"), params.getString("targetId"));
    String entityType = params.getString("entityType");
    Object bizTypeObj = params.get("bizType");
    String bizType;
    if (bizTypeObj instanceof String) {
      bizType = bizTypeObj + "";
    } else {
      bizType = params.getInt("bizType") + "";
    }
    String conversationCode = params.getString("conversation_code");

    ConversationIdentifier cid = new ConversationIdentifier(target, bizType + "", entityType);
    Conversation conversation;
    // For an "im_bc" source with a conversation code, the code lookup is used and the
    // conversation's own identifier replaces cid. That makes the map key match the one the async
    // paths stored. If the code misses, cid stays the bundle-built one.
    if (!TextUtils.isEmpty(conversationCode) && TextUtils.equals(datasourceType, "im_bc")) {
      conversation = ConversationCacheManager.getInstance(identifier)
          .getConversation(conversationCode);
      if (conversation != null) {
        cid = conversation.getConversationIdentifier();
      }
    } else {
      conversation = ConversationCacheManager.getInstance(identifier)
          .getConversation(cid);
    }

    // nick only feeds the log text.
    IAccount account = AccountContainer.getInstance().getAccount(identifier);
    String nick = "";
    if (account != null) {
      nick = account.getLongNick();
    }
    // remove, not get, so a preloaded provider is handed out once. This runs before the
    // conversation null test, so a stored provider is returned even when the cache lookup here
    // missed.
    MessageDataProvider messageDataProvider = messageDataProviderMap.remove(cid);
    if (messageDataProvider != null) {
      MessageLog.e("messageUILoad", " recyclePreLoadMessage get messageDataProvider " + nick);
      return messageDataProvider;
    }
    MessageLog.e("messageUILoad", " recyclePreLoadMessage get messageDataProvider is null ");
    if (conversation == null) {
      return null;
    }
    if (TextUtils.equals(conversation.getChannelType(), "im_bc")) {
      // Only blocks when an account exists and reports not logged in; a null account lets the
      // preload go on. The check uses the current identifier, not the parameter.
      if (account != null && !account.isLogin(TaoIdentifierProvider.getIdentifier(), "im_bc")) {
        MessageLog.e("messageUILoad", "--recyclePreLoadMessage is not login --");
        return null;
      }
    }

    messageDataProvider = provider
        .getMessageDataProvider(conversation);
    MessageLog.e("messageUILoad", "is not Downgrade chatIntentParse preload " + nick);
    // Goes through the private overload, so a message code in the bundle switches the fetch to
    // FetchTypeNew; a null provider is tolerated there.
    preloadMessage(params, messageDataProvider, PageSizeHelper.getInstance().getChatPageSize(bizType));

    return messageDataProvider;
  }
  /**
   * Parses the chat URL's query into a bundle, resolves the conversation, starts the fetch and
   * stores the provider for recyclePreLoadMessage. It returns early when no provider is
   * registered, the conversation is not cached, or an "im_bc" conversation's account is not logged
   * in. The format log is written first, so every call is recorded even when it stops early.
   */
  public static void asyncImPreloadMessage(String url, String identifier) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("asyncImPreloadMessage.(Ljava/lang/String;Ljava/lang/String;)V",
          new Object[]{url, identifier});
      return;
    }
    MessageLog.ftl(new MessageLog.FormatLog.Builder()
        .type(0)
        .module(5)
        .point(5001)
        .ext("url", url)
        .build());
    IMessageDpProvider provider = GlobalContainer.getInstance()
        .get(IMessageDpProvider.class, identifier, "");
    if (provider == null) {
      return;
    }
    Uri uri = Uri.parse(url);
    Bundle params = UriUtil.getQueryParameterFromUri(uri);
    // Defaults when a key is missing: targetId "", targetType "-1", bizType -1, entityType "".
    // With bizType -1 the identifier carries "-1".
    String targetId = ValueUtil.getString(params, params, "targetId", "");
    String targetType = ValueUtil.getString(params, params, "targetType", "-1");
    int bizType = ValueUtil.getInteger(params, params, "bizType", -1);
    String entityType = ValueUtil.getString(params, params, "entityType", "");
    String strTargetType;
    // A targetType of "7" is looked up as "3"; any other value, including the default "-1", is
    // used unchanged.
    if ("7".equals(targetType)) {
      strTargetType = "3";
    } else {
      strTargetType = targetType;
    }
    String datasourceType = ValueUtil.getString(params, params, "datasourceType", "");
    String conversationCode = ValueUtil.getString(params, params, "ccode", "");
    ConversationIdentifier cid = new ConversationIdentifier(Target.obtain(strTargetType, targetId), bizType + "", entityType);
    Conversation conversation;
    // The code lookup only applies to "im_bc" sources; cid is not replaced here, because the
    // provider is stored under the conversation's own identifier below.
    if (!TextUtils.isEmpty(conversationCode) && TextUtils.equals(datasourceType, "im_bc")) {
      conversation = ConversationCacheManager.getInstance(identifier)
          .getConversation(conversationCode);
    } else {
      conversation = ConversationCacheManager.getInstance(identifier)
          .getConversation(cid);
    }
    if (conversation == null) {
      return;
    }
    if (TextUtils.equals(conversation.getChannelType(), "im_bc")) {
      IAccount account = AccountContainer.getInstance().getAccount(TaoIdentifierProvider.getIdentifier());
      if (account != null && !account.isLogin(TaoIdentifierProvider.getIdentifier(), "im_bc")) {
        MessageLog.e("messageUILoad", "--asyncImPreloadMessage is not login --");
        return;
      }
    }
    MessageDataProvider messageDataProvider = provider
        .getMessageDataProvider(conversation);
    if (messageDataProvider != null) {
      preloadMessage(params, messageDataProvider, PageSizeHelper.getInstance().getChatPageSize(bizType + ""));
      // Keyed by the conversation's identifier, which is the key recyclePreLoadMessage derives
      // when it resolves by code.
      messageDataProviderMap.put(conversation.getConversationIdentifier(), messageDataProvider);
      MessageLog.e("messageUILoad", "--asyncPreloadMessage end --");
    }

    // The menu and background preload run only for bizType 11001, and they run even if no data
    // provider came back.
    if (TextUtils.equals(bizType + "", "11001")) {
      String targetNick = ValueUtil.getString(params, params, "targetNick", "");
      BcBizDataPreloadHelper.preloadData(targetNick, params);
    }
  }

  /**
   * Same flow for a chat URL on the "im_bc" channel. The login check runs first, against the given
   * identifier, before any provider or cache lookup.
   */
  public static void asyncImBCPreloadMessage(String url, String identifier) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("asyncImBCPreloadMessage.(Ljava/lang/String;Ljava/lang/String;)V",
          new Object[]{url, identifier});
      return;
    }

    IAccount account = AccountContainer.getInstance().getAccount(identifier);
    if (account != null && !account.isLogin(identifier, "im_bc")) {
      MessageLog.e("messageUILoad", "--asyncImBCPreloadMessage is not login --");
      return;
    }
    IMessageDpProvider provider = GlobalContainer.getInstance()
        .get(IMessageDpProvider.class, identifier, "");
    if (provider == null) {
      return;
    }

    Uri uri = Uri.parse(url);
    Bundle params = UriUtil.getQueryParameterFromUri(uri);
    String conversationCode = ValueUtil.getString(params, params, "ccode", "");
    // bizType defaults to 11001 when the URL lacks it. Without a ccode, the identifier pairs
    // target type "3" and entity "U" with the URL's targetId.
    int bizType = ValueUtil.getInteger(params, params, "bizType", Integer.parseInt("11001"));
    Conversation conversation;
    if (!TextUtils.isEmpty(conversationCode)) {
      conversation = ConversationCacheManager.getInstance(identifier)
          .getConversation(conversationCode);
    } else {
      String targetId = ValueUtil.getString(params, params, "targetId", "");

      ConversationIdentifier cid = new ConversationIdentifier(
          Target.obtain("3", targetId), bizType + "", "U");
      conversation = ConversationCacheManager.getInstance(identifier)
          .getConversation(cid);
    }
    if (conversation == null) {
      return;
    }

    MessageDataProvider messageDataProvider = provider
        .getMessageDataProvider(conversation);
    if (messageDataProvider != null) {
      // The page size follows the conversation's own biz type rather than the URL value, and the
      // query bundle is parsed again from the same URI.
      preloadMessage(UriUtil.getQueryParameterFromUri(uri), messageDataProvider, PageSizeHelper.getInstance().getChatPageSize(conversation.getConversationIdentifier().getBizType()));
      messageDataProviderMap.put(conversation.getConversationIdentifier(), messageDataProvider);
      MessageLog.e("messageUILoad", "--asyncImBCPreloadMessage end -- " + (account != null ? account.getLongNick() : ""));
    }

    // The menu and background preload whenever a conversation was found, whether or not a provider
    // came back.
    String targetNick = ValueUtil.getString(params, params, "targetNick", "");
    BcBizDataPreloadHelper.preloadData(targetNick, params);
  }



  /**
   * Preload for a URL that names a msgTypeId. It stops when msgTypeId is empty, when the biz type
   * maps to no types, or when no conversation is cached. The identifier pairs target type "-1" and
   * msgTypeId with the entity type the mapper supplies. This path has no login check and no menu
   * or background preload.
   */
  public static void asyncImbaPreloadMessage(String url, String identifier){
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("asyncImbaPreloadMessage.(Ljava/lang/String;Ljava/lang/String;)V",
          new Object[]{url, identifier});
      return;
    }

    IMessageDpProvider provider = GlobalContainer.getInstance()
        .get(IMessageDpProvider.class, identifier, "");
    if (provider == null) {
      return;
    }

    Uri uri = Uri.parse(url);
    Bundle params = UriUtil.getQueryParameterFromUri(uri);
    String msgTypeId = ValueUtil.getString(params, params, "msgTypeId", "");
    if (TextUtils.isEmpty(msgTypeId)) {
      return;
    }
    int bizType = ValueUtil.getInteger(params, params, "bizType", -1);

    ICvsBizTypeMapperProvider.Types
        types = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(bizType + "");
    if (types == null){
      MessageLog.e("messageUILoad", "asyncImbaPreloadMessage  types  is null ");

      return;
    }

    ConversationIdentifier cid = new ConversationIdentifier(
        Target.obtain("-1", msgTypeId), bizType + "", types.entityType);
    Conversation conversation = ConversationCacheManager.getInstance(identifier)
        .getConversation(cid);

    if (conversation == null) {
      return;
    }

    MessageDataProvider messageDataProvider = provider
        .getMessageDataProvider(conversation);
    if (messageDataProvider != null) {
      messageDataProvider.preloadMessage(FetchType.FetchTypeOld,
          PageSizeHelper.getInstance().getChatPageSize(bizType + ""), null, null);
      messageDataProviderMap.put(conversation.getConversationIdentifier(), messageDataProvider);
    }
  }

  /**
   * Preload driven by intent extras after an "im_bc" login check. The target user id must be
   * present, and the conversation is looked up under the current identifier with target type "3",
   * biz type "11001" and entity "U".
   */
  public static void asyncFromDetailPreloadMessage(Intent intent) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("asyncFromDetailPreloadMessage.(Landroid/content/Intent;)V",
          new Object[]{intent});
      return;
    }
    if (intent == null) {
      return;
    }
    Bundle simpleBundle = intent.getExtras();
    if (simpleBundle == null) {
      return;
    }
    IAccount account = AccountContainer.getInstance().getAccount(TaoIdentifierProvider.getIdentifier());
    if (account != null && !account.isLogin(TaoIdentifierProvider.getIdentifier(), "im_bc")) {
      MessageLog.e("messageUILoad", "--asyncFromDetailPreloadMessage is not login --");
      return;
    }
    String cnhForMessageSdk = simpleBundle.getString("to_user");
    if (android.text.TextUtils.isEmpty(cnhForMessageSdk)) {
      cnhForMessageSdk = simpleBundle.getString(WXConstantsOut.TARGETID);
    }
    String identifier = null;
    if (!AccountUtils.isAliGroupAccount(cnhForMessageSdk)) {
      identifier = "cntaobao" + cnhForMessageSdk;
    }
    String userId = simpleBundle.getString(WXConstantsOut.TARGET_USERID);
    if (TextUtils.isEmpty(userId)) {
      MessageLog.e("messageUILoad", "asyncFromDetailPreloadMessage is new & userId is null return");
      return;
    }

    IMessageDpProvider provider = GlobalContainer.getInstance()
        .get(IMessageDpProvider.class, TaoIdentifierProvider.getIdentifier(), "");
    if (provider == null) {
      return;
    }

    ConversationIdentifier cid = new ConversationIdentifier(
        Target.obtain("3", userId), "11001", "U");
    Conversation conversation = ConversationCacheManager
        .getInstance(TaoIdentifierProvider.getIdentifier())
        .getConversation(cid);
    if (conversation == null) {
      return;
    }

    MessageDataProvider messageDataProvider = provider
        .getMessageDataProvider(conversation);
    if (messageDataProvider != null) {
      messageDataProvider.preloadMessage(FetchType.FetchTypeOld,
          PageSizeHelper.getInstance().getChatPageSize(conversation.getConversationIdentifier().getBizType()), null, null);
      // Stored under the locally built cid.
      messageDataProviderMap.put(cid, messageDataProvider);
      MessageLog.e("messageUILoad", "--asyncFromDetailPreloadMessage end --");
    }

    // The user id serves as the nick, and the extras bundle supplies source and targetId for the
    // menu key.
    BcBizDataPreloadHelper.preloadData(userId, simpleBundle);
  }

  /**
   * Only non-empty push URLs that start with the fixed chat page prefix are handled; all others
   * are ignored. The preload and the template sync init run on a thread-pool task, so the caller
   * is not blocked.
   */
  public static void preloadMessageFromPush(String pushOpenURl, String identifier) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("preloadMessageFromPush.(Ljava/lang/String;Ljava/lang/String;)V",
          new Object[]{pushOpenURl, identifier});
      return;
    }
    if (!TextUtils.isEmpty( pushOpenURl) && pushOpenURl.startsWith("http://short.example/n/im/dynamic/chat.html")) {
        MessageLog.e("messageUILoad", "-push preloadMessage " + pushOpenURl);
      ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
        @Override
        public void execute() {
          asyncImPreloadMessage(pushOpenURl, identifier);
          // init runs after the preload in the same task, and only when the service is available.
          ITemplateSyncService templateSyncService = DelayInitContainer.getInstance().get(ITemplateSyncService.class);
          if (templateSyncService != null) {
            templateSyncService.init();
          }
        }
      });
    }
  }

  /**
   * Drops every stored provider, so later recyclePreLoadMessage calls build fresh ones.
   */
  public static void clearDataProvider() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("clearDataProvider.()V", new Object[]{});
      return;
    }
    messageDataProviderMap.clear();
  }

  /**
   * Chooses the fetch direction. If the bundle yields an initial message code, it runs a
   * FetchTypeNew fetch and passes that code; otherwise it runs a FetchTypeOld fetch with no code.
   * A null provider does nothing.
   */
  private static void preloadMessage(Bundle params, MessageDataProvider messageDataProvider, int pageSize) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("preloadMessage.(Landroid/os/Bundle;Lcom/taobao/message/chat/component/messageflow/dp/MessageDataProvider;I)V",
          new Object[]{params, messageDataProvider, new Integer(pageSize)});
      return;
    }
    if (messageDataProvider != null) {
      MsgCode code = ParseParamTransformer.getInitMessageCode(params, null);
      if (code != null) {
        MessageLog.e("messageUILoad", "search message preload ");
        messageDataProvider.preloadMessage(FetchType.FetchTypeNew, pageSize, null, code);
      } else {
        messageDataProvider.preloadMessage(FetchType.FetchTypeOld, pageSize, null, null);
      }
    }

  }
}
