/*
 * Resolves the conversation for a chat context inside an RxJava pipeline of ChatIntentContext
 * objects, filling in conversation, profile and related ids. apply validates the context and picks
 * a loader by dataSourceType. Each loader first checks ConversationCacheManager for the session
 * identifier. On a miss it queries the conversation remotely, in some paths zipped with a
 * time-limited profile query, and caches any conversation it gets. Loaders write their results
 * straight into the shared context object, so later stages read that same mutated instance; a
 * context still lacking a conversation after loading fails the stream.
 */
package com.taobao.message.chat.page.chat.chatparser;

import android.os.SystemClock;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.util.RxUtil;
import com.taobao.message.datasdk.facade.bc.splitflow.ConversationIdFetcher;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.datasdk.facade.message.util.NewConversationExtUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.utils.ExtraUtils;
import com.taobao.message.service.rx.RxService;
import com.taobao.message.service.rx.service.RxConversationService;
import com.taobao.message.service.rx.service.RxProfileService;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Holds no instance fields; the only per-request state is the ChatIntentContext passed through
 * each chain built by apply.
 */
public class LoadConversationTransformer implements ObservableTransformer<ChatIntentContext, ChatIntentContext> {

    /**
     * Log tag for the conversation-creation messages written in getBcProfileAndConversation.
     */
    private static final String TAG = "LoadConTransformer";

    /**
     * Each upstream context is mapped through flatMap, so an error from validation or loading
     * terminates the resulting stream.
     */
    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
        final Observable<ChatIntentContext> stage = upstream
                .flatMap(intentContext -> {
                    // A context that already carries a conversation skips validation and loading
                    // but still goes through the null check and
                    // UpdateParamsFromConversationConsumer below.
                    if (intentContext.conversation != null) {
                        //已经有conversation实例，不处理
                        return Observable.just(intentContext);
                    }
                    // -1 marks an unset bizType; 0 passes this check, and some paths later send it
                    // to the profile service as "-1".
                    if (intentContext.bizType == -1) {
                        return Observable.error(new IllegalStateException("loadConversation bizType is invalid"));
                    } else if (TextUtils.isEmpty(intentContext.entityType)) {
                        return Observable.error(new IllegalStateException("loadConversation entityType is invalid"));
                    } else if (TextUtils.isEmpty(intentContext.targetType)) {
                        return Observable.error(new IllegalStateException("loadConversation targetType is invalid"));
                    } else if (TextUtils.isEmpty(intentContext.dataSourceType)) {
                        return Observable.error(new IllegalStateException("loadConversation dataSourceType is invalid"));
                    }

                    // Emits a formatted trace point with bizType, targetType and targetId before
                    // any lookup starts.
                    MessageLog.ftl(new MessageLog.FormatLog.Builder()
                            .type(0).module(3).point(3002)
                            .ext("bizType", String.valueOf(intentContext.bizType), "targetType", intentContext.targetType, "targetId", intentContext.targetId).build());
                    // Stores the load start under startLoadConversationTime using uptimeMillis,
                    // which is monotonic, so a duration measured against it is not affected by
                    // wall-clock changes.
                    intentContext.contextMap.put("startLoadConversationTime", SystemClock.uptimeMillis());
                    //查询Conversation
                    if ("im_bc".equals(intentContext.dataSourceType)) {
                        //bc需要额外请求profile
                        return getBCConversation(intentContext);
                    } else if ("imba".equals(intentContext.dataSourceType)) {
                        //mamba也需要请求Profile
                        return getConversationAndProfile(intentContext);
                    } else {
                        // Any other dataSourceType loads only the conversation and leaves profile
                        // as it came in.
                        return getConversation(intentContext);
                    }
                });
        // Loaders return the context even when the remote list is empty, so this check is where a
        // missing conversation becomes an InvalidParameterException; it runs first so
        // UpdateParamsFromConversationConsumer only sees a non-null conversation.
        return stage.doOnNext(intentContext -> {
            if (intentContext.conversation == null) {
                throw new InvalidParameterException("load conversation node fail");
            }
        }).doOnNext(new UpdateParamsFromConversationConsumer());
    }

    /**
     * Chooses among three sources: the cache keyed by ccode, a remote query by ccode when that
     * cache misses, or a lookup by target identity when no ccode is set.
     */
    private static ObservableSource<ChatIntentContext> getBCConversation(ChatIntentContext intentContext) {
        if (!TextUtils.isEmpty(intentContext.ccode)) {
            //分流了，直接用code去查询
            Conversation conversation = ConversationCacheManager.getInstance(intentContext.identifier).getConversation(intentContext.ccode);
            // On a cache hit the profile is built locally from the conversation's view map, and
            // contactId and targetId are both replaced by the conversation's target id, so the
            // cached conversation wins over the ids from the intent.
            if (conversation != null) {
                Profile profile = buildProfile(conversation, intentContext);
                intentContext.conversation = conversation;
                intentContext.profile = profile;
                intentContext.contactId = conversation.getConversationIdentifier().getTarget().getTargetId();
                // The nick is filled only when the intent supplied none, trying the conversation's
                // ext data first and then ExtraUtils.getImPassNick; if both are empty it stays
                // empty and only an error is logged.
                if (TextUtils.isEmpty(intentContext.targetNick)) {
                    //尝试从conversation中取出昵称信息
                    intentContext.targetNick = NewConversationExtUtil.getUserNick(conversation);
                    if (TextUtils.isEmpty(intentContext.targetNick)) {
                        MessageLog.e("ChatIntentParser", " getBCConversation targetNick is null ");
                        intentContext.targetNick = ExtraUtils.getImPassNick(intentContext.identifier, conversation);
                        if (TextUtils.isEmpty(intentContext.targetNick)) {
                            MessageLog.e("ChatIntentParser", "  targetNick is null ");
                        }
                    }
                }
                intentContext.targetId = conversation.getConversationIdentifier().getTarget().getTargetId();
                // The delayed profile refresh is attached on this cache-hit path only; the remote
                // ccode path does not add UpdateProfileConsumer.
                return Observable.just(intentContext)
                        .doOnNext(new UpdateProfileConsumer());
            } else {
                MessageLog.e("ChatIntentParser", "getBCConversation getCacheConversation is null " + intentContext.ccode);
                return getBcProfileAndConversationByCCode(intentContext);
            }
        } else {
            //没分流的观察请求profile和conversation
            return getBcProfileAndConversation(intentContext);
        }

    }


    /**
     * Loader for "imba": same cache-then-remote pattern as getConversation, but the remote path
     * also fetches a profile and may rewrite bizType, entityType and dataSourceType from it.
     */
    private static ObservableSource<ChatIntentContext> getConversationAndProfile(ChatIntentContext intentContext) {
        // The cache key combines targetType and targetId with bizType as a string and entityType;
        // for example bizType 3 becomes "3".
        ConversationIdentifier identifier = new ConversationIdentifier(Target.obtain(intentContext.targetType, intentContext.targetId), "" + intentContext.bizType, intentContext.entityType);
        Conversation cacheConversation =
                ConversationCacheManager.getInstance(intentContext.identifier).getConversation(identifier);
        // Cache hit: the profile comes from the conversation's view map and no remote call is made
        // here.
        if (cacheConversation != null) {
            intentContext.profile = buildProfile(cacheConversation, intentContext);
            intentContext.conversation = cacheConversation;
            return Observable.just(intentContext)
                    .doOnNext(new UpdateProfileConsumer());
        } else {
            // Wall-clock start used only to log the profile latency once the list arrives.
            long start = System.currentTimeMillis();
            //查询Profile时带上bizType
            ProfileParam profileParam = new ProfileParam(Target.obtain(intentContext.targetType, intentContext
                    .targetId));
            // bizType 0 is sent as "-1"; any other value, for example 7, is sent as "7".
            profileParam.setBizType(intentContext.bizType == 0 ? "-1" : "" + intentContext.bizType);
            // The profile request gets 1000 ms; a timeout or any error becomes an empty list
            // through onErrorReturn, so the zip below still gets a profile value and a slow
            // profile cannot fail the conversation load.
            ObservableSource<List<Profile>> profileObservable = RxUtil.notDirectCompleteWrapper(RxService.get(RxProfileService.class, intentContext.identifier, intentContext.dataSourceType)
                    .listProfile(Collections.singletonList(profileParam), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                    .timeout(1000, TimeUnit.MILLISECONDS)
                    .doOnNext(profiles -> {
                        MessageLog.e("MSGPerf-Profile", System.currentTimeMillis() - start);
                    })
                    .onErrorReturn(throwable -> Collections.emptyList()), Collections.emptyList());
            Map<String, Object> extMap = new HashMap<>();
            // Sends needComposeData=true, the same ext flag every remote conversation query in
            // this class passes.
            extMap.put("needComposeData", true);
            // zip pairs the first conversation list with the first profile list, so the combiner
            // runs only once both sides have emitted.
            return Observable.zip(RxService.get(RxConversationService.class, intentContext.identifier, intentContext.dataSourceType)
                    .listConversationByIdentifiers(Collections.singletonList(identifier), extMap), profileObservable, (conversations, profiles) -> {
                // With an empty conversation list the context is returned without a conversation,
                // any profile result is dropped, and the null check in apply then fails the
                // stream.
                if (conversations != null && conversations.size() > 0) {
                    MessageLog.e("messageUILoad", "end load conv");
                    if (profiles != null && profiles != null && profiles.size() > 0) {
                        Profile profile = profiles.get(0);
                        if (profile != null) {
                            intentContext.profile = profile;
                            // A non-empty profile bizType replaces the context's bizType via
                            // Integer.valueOf, so a non-numeric value throws and errors the zip;
                            // the mapper then supplies entityType and dataSourceType, which keep
                            // their old values if it returns null.
                            if (!TextUtils.isEmpty(profile.getBizType())) {
                                //如果profile返回了bizType  需要update
                                intentContext.bizType = Integer.valueOf(profile.getBizType());
                                //根据bizType更新entityType
                                ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(String.valueOf(intentContext.bizType));
                                if (types != null) {
                                    intentContext.entityType = types.entityType;
                                    intentContext.dataSourceType = types.dataSourceType;
                                }
                            }
                        }
                    }
                    // Only the first conversation is used; it is put into the cache so a later
                    // load can find it there.
                    intentContext.conversation = conversations.get(0);
                    ConversationCacheManager.getInstance(intentContext.identifier).putConversations(Arrays.asList(intentContext.conversation));
                }
                return intentContext;
            });
        }
    }

    /**
     * Default loader with no profile request; both the cache hit and the remote result go through
     * UpdateProfileConsumer.
     */
    private static ObservableSource<ChatIntentContext> getConversation(ChatIntentContext intentContext) {
        ConversationIdentifier identifier = new ConversationIdentifier(Target.obtain(intentContext.targetType, intentContext.targetId), "" + intentContext.bizType, intentContext.entityType);
        Conversation cacheConversation = ConversationCacheManager.getInstance(intentContext.identifier).getConversation(identifier);
        if (cacheConversation != null) {
            intentContext.conversation = cacheConversation;
            return Observable.just(intentContext)
                    .doOnNext(new UpdateProfileConsumer());
        } else {
            Map<String, Object> extMap = new HashMap<>();
            extMap.put("needComposeData", true);
            return RxService.get(RxConversationService.class, intentContext.identifier, intentContext.dataSourceType)
                    .listConversationByIdentifiers(Collections.singletonList(identifier), extMap)
                    .map(conversations -> {
                        if (conversations != null && conversations.size() > 0) {
                            // contactId is set to targetId only on the remote path; a cache hit
                            // leaves contactId as it came in.
                            intentContext.contactId = intentContext.targetId;
                            intentContext.conversation = conversations.get(0);
                            ConversationCacheManager.getInstance(intentContext.identifier).putConversations(Arrays.asList(intentContext.conversation));
                        }
                        return intentContext;
                    })
                    .doOnNext(new UpdateProfileConsumer());
        }
    }

    /**
     * Bc loader used when there is no ccode: finds the conversation by target id, or by nick when
     * only a nick is known, and on a cache miss fetches the profile alongside it.
     */
    private static ObservableSource<ChatIntentContext> getBcProfileAndConversation(ChatIntentContext intentContext) {
        Conversation cacheConversation = null;
        ConversationIdentifier identifier = new ConversationIdentifier(Target.obtain(intentContext.targetType, intentContext.targetId), "" + intentContext.bizType, intentContext.entityType);
        // With a nick but no targetId the cache is searched using the nick as the target id;
        // otherwise the targetId-based identifier is used.
        if (!TextUtils.isEmpty(intentContext.targetNick) && TextUtils.isEmpty(intentContext.targetId)) {
            ConversationIdentifier nickIdentify = new ConversationIdentifier(Target.obtain(intentContext.targetType, intentContext.targetNick), "" + intentContext.bizType, intentContext.entityType);
            cacheConversation = ConversationCacheManager.getInstance(intentContext.identifier).getConversation(nickIdentify);
        } else {
            cacheConversation = ConversationCacheManager.getInstance(intentContext.identifier).getConversation(identifier);
        }
        if (cacheConversation != null) {
            Profile profile = buildProfile(cacheConversation, intentContext);
            intentContext.conversation = cacheConversation;
            intentContext.profile = profile;
            // contactId comes from the "userId" entry of the profile's ext info, which
            // buildProfile takes from the conversation's "profileExt" view map entry.
            intentContext.contactId = (String) profile.getExtInfo().get("userId");
            return Observable.just(intentContext)
                    .doOnNext(new UpdateProfileConsumer());
        } else {
            //参数扩展
            JSONObject jsonObject = new JSONObject();
            // The create context map is created lazily so the puts below have somewhere to write.
            if (identifier.getCreateContext() == null) {
                identifier.setCreateContext(new HashMap<>());
            }
            // Each block below rewrites the same createConversationCtx key with the whole JSON
            // object built so far, so the last write carries every field; nick-only plus a
            // sceneParam ends as {"othersNick":[targetNick],"sceneParam":sceneParam}.
            if (!TextUtils.isEmpty(intentContext.targetNick) && TextUtils.isEmpty(intentContext.targetId)) {
                JSONArray array = new JSONArray();
                array.add(intentContext.targetNick);
                // A failure while adding othersNick is only printed, and the context string is
                // still written.
                try {
                    jsonObject.put("othersNick", array);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                identifier.getCreateContext().put("createConversationCtx", jsonObject.toJSONString());
            }
            if (!TextUtils.isEmpty(intentContext.sceneParam)) {
                jsonObject.put("sceneParam", intentContext.sceneParam);
                identifier.getCreateContext().put("createConversationCtx", jsonObject.toJSONString());
                MessageLog.e(TAG, "create conversation scene is " + jsonObject.toJSONString());
            }
            // Key and secret are added only when both are non-empty.
            if (!TextUtils.isEmpty(intentContext.accessKey) && !TextUtils.isEmpty(intentContext.accessSecret)) {
                MessageLog.e(TAG, "create conversation accessKey &  accessSecret  " + jsonObject.toJSONString());
                jsonObject.put("accessKey", intentContext.accessKey);
                jsonObject.put("accessSecret", intentContext.accessSecret);
                identifier.getCreateContext().put("createConversationCtx", jsonObject.toJSONString());
            }


            // Used only to log how long the profile request took.
            long currentTime = System.currentTimeMillis();
            ProfileParam param = null;

            // Without targetUid the profile target is targetId, passed through
            // ConversationIdFetcher.fetchConversationId when dataSourceType is "im_bc"; with
            // targetUid the uid is used as is. Both send targetNick as userNick and bizType as a
            // plain string, with no 0 to "-1" mapping.
            if (TextUtils.isEmpty(intentContext.targetUid)) {
                param = new ProfileParam(Target.obtain(intentContext.targetType, "im_bc".equals(intentContext.dataSourceType) ? ConversationIdFetcher.fetchConversationId(intentContext.targetId) : intentContext.targetId));
                param.setBizType("" + intentContext.bizType);
                Map<String, Object> arg = new HashMap<>();
                arg.put("userNick", intentContext.targetNick);
                param.setExtInfo(arg);
            } else {
                param = new ProfileParam(Target.obtain(intentContext.targetType, intentContext.targetUid));
                Map<String, Object> arg = new HashMap<>();
                arg.put("userNick", intentContext.targetNick);
                param.setExtInfo(arg);
                param.setBizType("" + intentContext.bizType);
            }
            // Same error-to-empty-list handling as the imba loader, but with a 2000 ms timeout.
            Observable<List<Profile>> profileObservable = RxUtil.notDirectCompleteWrapper(RxService.get(RxProfileService.class, intentContext.identifier, intentContext.dataSourceType)
                    .listProfile(Collections.singletonList(param), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                    .timeout(2000, TimeUnit.MILLISECONDS)
                    .doOnNext(profiles -> {
                        MessageLog.e("MSGPerf-Profile", System.currentTimeMillis() - currentTime);
                    })
                    .onErrorReturn(throwable -> Collections.emptyList()), Collections.emptyList());
            Map<String, Object> extMap = new HashMap<>();
            extMap.put("needComposeData", true);
            // The remote query uses the targetId-based identifier carrying the create context
            // built above, even when the cache lookup used the nick.
            return Observable.zip(RxService.get(RxConversationService.class, intentContext.identifier, intentContext.dataSourceType)
                    .listConversationByIdentifiers(Collections.singletonList(identifier), extMap), profileObservable, (conversations, profiles) -> {
                if (conversations != null && conversations.size() > 0) {
                    MessageLog.e("messageUILoad", "end load conv");
                    // Profile fields are applied only when a conversation came back; contactId
                    // again comes from the profile's ext info "userId".
                    if (profiles != null && profiles != null && profiles.size() > 0) {
                        Profile profile = profiles.get(0);
                        intentContext.profile = profile;
                        intentContext.contactId = (String) profile.getExtInfo().get("userId");
                    }
                    intentContext.conversation = conversations.get(0);

                    MessageLog.e("loadConversation", " ---> " + intentContext.conversation);
                    //放在缓存中，下次打开会从缓存中读取
                    ConversationCacheManager.getInstance(intentContext.identifier).putConversations(Arrays.asList(intentContext.conversation));
                }
                return intentContext;
            });
        }
    }

    /**
     * Remote path for a ccode that missed the cache: queries the conversation by ccode and a
     * profile in parallel, then takes targetId and targetNick from the returned conversation.
     */
    private static ObservableSource<ChatIntentContext> getBcProfileAndConversationByCCode(ChatIntentContext intentContext) {
        long currentTime = System.currentTimeMillis();
        ProfileParam param = null;
        // Same profile target choice as getBcProfileAndConversation, except the targetUid branch
        // sends no userNick ext info.
        if (TextUtils.isEmpty(intentContext.targetUid)) {
            param = new ProfileParam(Target.obtain(intentContext.targetType, "im_bc".equals(intentContext.dataSourceType) ? ConversationIdFetcher.fetchConversationId(intentContext.targetId) : intentContext.targetId));
            param.setBizType("" + intentContext.bizType);
            Map<String, Object> arg = new HashMap<>();
            arg.put("userNick", intentContext.targetNick);
            param.setExtInfo(arg);
        } else {
            param = new ProfileParam(Target.obtain(intentContext.targetType, intentContext.targetUid));
            param.setBizType("" + intentContext.bizType);
        }

        // Limited to 1000 ms; failures become an empty list so the zip still completes with the
        // conversation result.
        Observable<List<Profile>> profileObservable = RxUtil.notDirectCompleteWrapper(RxService.get(RxProfileService.class, intentContext.identifier, intentContext.dataSourceType)
                .listProfile(Collections.singletonList(param), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                .timeout(1000, TimeUnit.MILLISECONDS)
                .doOnNext(profiles -> {
                    MessageLog.e("MSGPerf-Profile", System.currentTimeMillis() - currentTime);
                })
                .onErrorReturn(throwable -> Collections.emptyList()), Collections.emptyList());
        Map<String, Object> extMap = new HashMap<>();
        extMap.put("needComposeData", true);
        return Observable.zip(RxService.get(RxConversationService.class, intentContext.identifier, intentContext.dataSourceType)
                .listConversationByCCodes(Collections.singletonList(intentContext.ccode), extMap), profileObservable, (conversations, profiles) -> {
            if (conversations != null && conversations.size() > 0) {
                MessageLog.e("messageUILoad", "end load conv");
                if (profiles != null && profiles != null && profiles.size() > 0) {
                    Profile profile = profiles.get(0);
                    intentContext.profile = profile;
                    intentContext.contactId = (String) profile.getExtInfo().get("userId");
                }
                //这里更新conversation
                intentContext.conversation = conversations.get(0);

                // Unlike the cache-hit path, targetNick is overwritten here even when the intent
                // supplied one, and targetId is replaced by the conversation's target id.
                intentContext.targetNick = ExtraUtils.getImPassNick(intentContext.identifier,intentContext.conversation);
                intentContext.targetId = intentContext.conversation.getConversationIdentifier().getTarget().getTargetId();
                //放在缓存中，下次打开会从缓存中读取
                ConversationCacheManager.getInstance(intentContext.identifier).putConversations(Arrays.asList(intentContext.conversation));
            }
            // If no conversation came back the context is returned unchanged and apply's null
            // check fails the stream.
            return intentContext;
        });
    }

    /**
     * build profile from conversation
     *
     * @param conversation  conversation whose view map supplies the profile data
     * @param intentContext context providing the profile target
     * @return the built profile
     */
    private static Profile buildProfile(Conversation conversation, ChatIntentContext intentContext) {
        Profile profile = new Profile();
        profile.setDisplayName(ValueUtil.getString(conversation.getViewMap(), "displayName"));
        profile.setAvatarURL(ValueUtil.getString(conversation.getViewMap(), "avatarURL"));
        // The target is built from the context's targetType and targetId at call time, not from
        // the conversation.
        profile.setTarget(Target.obtain(intentContext.targetType, intentContext.targetId));
        // bizType is taken from the conversation's identifier, which can differ from the context's
        // bizType.
        profile.setBizType("" + conversation.getConversationIdentifier().getBizType());
        // The "profileExt" view map value is cast unchecked to a map; when the entry is absent,
        // ext info is set to null.
        profile.setExtInfo((Map<String, Object>) conversation.getViewMap().get("profileExt"));
        return profile;
    }

    /**
     * Profile refresh run beside the chat stream: accept returns at once and the request starts
     * after a 2 second delay on its own subscription.
     */
    public static class UpdateProfileConsumer implements Consumer<ChatIntentContext> {

        /**
         * Private, so only the enclosing class creates it, where it is used as a doOnNext step.
         */
        private UpdateProfileConsumer() {}

        @Override
        public void accept(ChatIntentContext intentContext) throws Exception {
            // Only the config value "0" turns the refresh off; a missing config defaults to "1".
            String updateProfile = ConfigCenterManager.getBusinessConfig("updateProfile", "1");
            if ("0".equals(updateProfile))
                return;
            // Only entity types "U", "UU" and "PU" are refreshed; any other type returns without a
            // request.
            if ("U".equals(intentContext.entityType) || "UU".equals(intentContext.entityType) || "PU".equals(intentContext.entityType)) {
                //更新Profile信息
                ProfileParam profileParam = new ProfileParam(Target.obtain(intentContext.targetType, intentContext.targetId));
                Map<String, Object> arg = new HashMap<>();
                arg.put("userNick", intentContext.targetNick);
                profileParam.setExtInfo(arg);
                // Fallback bizType, 0 mapped to "-1", used only when there is no conversation or
                // it has no identifier.
                String bizType = intentContext.bizType == 0 ? "-1" : "" + intentContext.bizType;
                //优先使用conversation的bizType
                profileParam.setBizType(intentContext.conversation != null && intentContext.conversation.getConversationIdentifier() != null ? intentContext.conversation.getConversationIdentifier().getBizType() : bizType);
                // timer runs on RxJava's computation scheduler by default, so the 2 second delay
                // does not block the caller, and the subscription is not stored anywhere.
                Observable.timer(2, TimeUnit.SECONDS)
                        .flatMap(aLong -> {
                            return RxService
                                    .get(RxProfileService.class, intentContext.identifier, intentContext.dataSourceType)
                                    .listProfile(Collections.singletonList(profileParam), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL);
                        })
                        .subscribe(profiles -> {
                            // The refreshed profiles are only logged; nothing is written back to
                            // the context.
                            MessageLog.e("ChatIntentParser", "profile refresh");
                        }, throwable -> {
                            // Errors from the delayed request are logged here and do not reach the
                            // chat stream.
                            MessageLog.e("ChatIntentParser", throwable.toString());
                        });
            }
        }
    }
}
