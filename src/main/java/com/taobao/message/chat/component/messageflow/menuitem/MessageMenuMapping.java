/*
 * Resolves which menu item codes to show for a chat message and hands the list to a DataCallback.
 * getMenuPluginNameList first reads a JSON array of item codes from the config center, trying a
 * bizType-specific key and then a key chosen by the conversation's data source or entity type,
 * with mDefaultConfigs as fallback. It then asks getMenuData for per-item settings, which zips a
 * template config and a template-instance config fetched through getData and merges their
 * "menuData" objects. When that finishes, compatOldProcess and process prune items such as
 * forward, text copy and revoke from the shared list before the caller receives it.
 */
package com.taobao.message.chat.component.messageflow.menuitem;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.message.MessageExtUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.config.OrangeConfigCacheUtil;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.config.ConfigMgr;
import com.taobao.messagesdkwrapper.messagesdk.config.model.BizConfigInfo;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances hold no fields of their own; state is either static (mDefaultConfigs and the hook) or
 * lives in the per-call anonymous callbacks.
 */
public class MessageMenuMapping {
    /**
     * When this static hook is non-null, each method forwards its name, signature and arguments to
     * it and returns that result instead of running its own body; the nested classes carry the
     * same field and check.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Fallback JSON arrays of menu item codes per config key. The static block fills the four
     * CODE_ keys, and configDefault may replace or add entries at any time. Using the constants
     * declared below is legal because they are compile-time constants.
     */
    private static HashMap<String,String> mDefaultConfigs = new HashMap<>();
    static {
        mDefaultConfigs.put(MessageMenuMapping.CODE_CHAT_COMMON,MessageMenuMapping.DEFAULT_VALUE);
        mDefaultConfigs.put(MessageMenuMapping.CODE_CHAT_GROUP_COMMON,MessageMenuMapping.DEFAULT_VALUE);
        mDefaultConfigs.put(MessageMenuMapping.CODE_CHAT_SINGLE,MessageMenuMapping.DEFAULT_VALUE);
        mDefaultConfigs.put(MessageMenuMapping.CODE_CHAT_IMBA,MessageMenuMapping.DEFAULT_IMBA_VALUE);
    }
    /**
     * Only values stored under the four CODE_ keys are ever read. A value that is not a JSON
     * string array makes that branch's parse fail, which ends in an empty menu list.
     */
    public static void configDefault(String key, String value){
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("configDefault.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{key, value});
            return;
        }
        mDefaultConfigs.put(key, value);
    }
    /**
     * This equals what ofInputConfigKey("-1", null) produces.
     */
    public static final String CODE_CHAT_COMMON = "mpm_chat_menu_-1";
    public static final String CODE_CHAT_GROUP_COMMON = "mpm_chat_menu_group";
    public static final String CODE_CHAT_SINGLE = "mpm_chat_menu_single";
    public static final String CODE_CHAT_IMBA = "mpm_chat_menu_imba";

    private static final String DEFAULT_IMBA_VALUE = "[\"component.message.menuitem.delete\"]";
    private static final String DEFAULT_VALUE = "[\"component.message.menuitem.textcopy\",\"component.message.menuitem.revoke\",\"component.message.menuitem.forward\",\"component.message.menuitem.textquote\"," +
            "\"component.message.menuitem.delete\",\"component.message.menuitem.audioturntext\",\"component.message.menuitem.addexpression\",\"component.message.menuitem.time\"," +
            "\"component.message.menuitem.report\"]";

    /**
     * Fallback for the forward_config entry: a JSON object from message type, written as a string,
     * to an integer, read by forwardConfigEnable. Every listed type maps to 0.
     */
    private static final String MAPPING_DEFAULT = "{\n" +
            "    \"106001\": 0,\n" +
            "    \"106002\": 0,\n" +
            "    \"110001\": 0,\n" +
            "    \"109002\": 0,\n" +
            "    \"107001\": 0,\n" +
            "    \"106003\": 0,\n" +
            "    \"99001\": 0,\n" +
            "    \"503\": 0,\n" +
            "    \"129\": 0,\n" +
            "    \"98001\": 0\n" +
            "}";
    private static final String MAPPING_KEY = "forward_config";

    private static final String TAG = "MessageMenuMapping";
    /**
     * Looks up msgType's decimal string in the cached forward_config JSON, falling back to
     * MAPPING_DEFAULT. A type absent from the map, or mapped to an integer such as 1, returns
     * true. Under the default mapping, msgType 503 reads 0 and returns false.
     */
    public boolean forwardConfigEnable(int msgType) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("forwardConfigEnable.(I)Z", new Object[]{this, msgType})).booleanValue();
        }
        Integer ret = OrangeConfigCacheUtil.getCachedJSONConfig(MAPPING_KEY,  MAPPING_DEFAULT).getInteger(String.valueOf(msgType));
        if (null != ret && ret == 0) {//未配置时可以转发，=0表示不可以转发
            return false;
        }
        return true;
    }

    /**
     * Gates whether getMenuData fetches per-item settings at all. The answer is
     * ConfigurableInfoManager's sampling decision for the "mpm_data_switch"/"useGlobalConfig"
     * entry.
     */
    public static boolean useGlobalConfig() {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("useGlobalConfig.()Z", new Object[0])).booleanValue();
        }
        return ConfigurableInfoManager.getInstance().isSamplingRate("mpm_data_switch", "useGlobalConfig", 10000L);
    }

    /**
     * The instance is created by SingletonHolder's static initializer, which the JVM runs on the
     * holder's first use.
     */
    public static MessageMenuMapping getInstance() {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            return (MessageMenuMapping) $ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/chat/component/messageflow/menuitem/MessageMenuMapping;", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    /**
     * The result arrives only through dataCallback, possibly after an asynchronous config fetch,
     * so nothing is available when this returns. message is dereferenced without a null check. One
     * list object is pruned in place by the inner callback and then passed to dataCallback.
     */
    public void getMenuPluginNameList(String bizType, String templateId, Message message, DataCallback<List<String>> dataCallback)  {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("getMenuPluginNameList.(Ljava/lang/String;Ljava/lang/String;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Lcom/taobao/message/service/inter/tool/callback/DataCallback;)V", new Object[]{this, bizType, templateId, message, dataCallback});
            return;
        }
        // Captured as final because the anonymous callback reads dataSourceType later in
        // compatOldProcess.
        final ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(bizType);
        List<String> menuList = null;
        // The scenario key is built from bizType alone; for example, bizType "11" gives
        // "mpm_chat_menu_11". If this config is unset or its JSON fails to parse, menuList stays
        // null and the type-based keys below are tried.
        String menuListStr = ConfigCenterManager.getConfig("mpm_configcenter_switch", ofInputConfigKey(bizType, null), "");
        if(!TextUtils.isEmpty(menuListStr)){
            try {
                menuList = JSON.parseArray(menuListStr,String.class);
            } catch (Exception e) {
                MessageLog.e(TAG,e.toString());
            }
        }
        // Check order decides the key. dataSourceType "imba" wins over entity type; after that,
        // "G" selects the group key, "U" selects the single-chat key, and anything else selects
        // the common key. Each branch passes its mDefaultConfigs entry as the config-center
        // default.
        if(menuList == null) {//如果设置了场景化配置，直接使用，不再关注其他动态配置。
            if ("imba".equals(types.dataSourceType)) {
                String strlist =  ConfigCenterManager.getConfig("mpm_configcenter_switch",CODE_CHAT_IMBA, mDefaultConfigs.get(CODE_CHAT_IMBA));
                try {
                    menuList = JSON.parseArray(strlist,String.class);
                } catch (Exception e) {
                    MessageLog.e(TAG,e.toString());
                }
            } else if ("G".equals(types.entityType)) {
                String strlist =  ConfigCenterManager.getConfig("mpm_configcenter_switch",CODE_CHAT_GROUP_COMMON, mDefaultConfigs.get(CODE_CHAT_GROUP_COMMON));
                try {
                    menuList = JSON.parseArray(strlist,String.class);
                } catch (Exception e) {
                    MessageLog.e(TAG,e.toString());
                }
            } else if ("U".equals(types.entityType)) {
                String strlist =  ConfigCenterManager.getConfig("mpm_configcenter_switch",CODE_CHAT_SINGLE, mDefaultConfigs.get(CODE_CHAT_SINGLE));
                try {
                    menuList = JSON.parseArray(strlist,String.class);
                } catch (Exception e) {
                    MessageLog.e(TAG,e.toString());
                }
            } else {
                String strlist =  ConfigCenterManager.getConfig("mpm_configcenter_switch",CODE_CHAT_COMMON, mDefaultConfigs.get(CODE_CHAT_COMMON));
                try {
                    menuList = JSON.parseArray(strlist,String.class);
                } catch (Exception e) {
                    MessageLog.e(TAG,e.toString());
                }
            }
        }

        // If every parse failed, the caller still gets an empty mutable list, so the removals
        // below and the callback never see null.
        final List<String> finalList = menuList != null ? menuList : new ArrayList<String>();

        // The message ext's "oriTemplateId" becomes the template-instance id for getMenuData. It
        // is null when ext is absent or lacks that entry.
        String oriTemplateId = message.getExt() != null ? (String) message.getExt().get("oriTemplateId") : null;
        getMenuData(oriTemplateId, templateId, new DataCallback<Map<String, MenuItemConfig>>() {
            public static transient volatile IpChange $ipChange;
            // Set by onData and read in onComplete. getMenuData calls onData before onComplete on
            // success. When global config is off it calls only onComplete, leaving this null.
            private Map<String, MenuItemConfig> menuData = null;
            @Override
            public void onData(Map<String, MenuItemConfig> data) {
                if (null != $ipChange
                        && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onData.(Ljava/util/Map;)V", new Object[]{this, data});
                    return;
                }
                menuData = data;
            }

            @Override
            public void onComplete() {
                if (null != $ipChange
                        && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                    return;
                }
                // Non-null menuData switches on the forward-removal rules in compatOldProcess and
                // the per-item flags in process. Without it, only the template rule that drops
                // text copy, revoke and time applies.
                if (menuData != null) {
                    compatOldProcess(finalList,true);
                    process(finalList, menuData);
                } else {
                    compatOldProcess(finalList,false);
                }
                if (dataCallback != null) {
                    dataCallback.onData(finalList);
                    dataCallback.onComplete();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object errorData) {
                if (null != $ipChange
                        && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMessage, errorData});
                    return;
                }
                compatOldProcess(finalList,false);
                if (dataCallback != null) {
                    dataCallback.onData(finalList);
                    dataCallback.onError(errorCode, errorMessage, errorData);
                }
            }

            // The key is prefixed into a full item code, giving
            // "component.message.menuitem.forward". That code is removed only when its config
            // exists and enable is false; a null config or enable true keeps the item.
            private void process(List<String> menuList, Map<String, MenuItemConfig> configData) {
                if (null != $ipChange
                        && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("process.(Ljava/util/List;Ljava/util/Map;)V", new Object[]{this, menuList, configData});
                    return;
                }
                if (configData != null && menuList != null) {
                    for (Map.Entry<String, MenuItemConfig> entry : configData.entrySet()) {
                        if ("forward".equals(entry.getKey())) {//只处理转发项
                            String fullCode = "component.message.menuitem" + "." + entry.getKey();
                            if (entry.getValue() != null && entry.getValue().enable == false) {
                                menuList.remove(fullCode);
                            }
                        }
                    }
                }
            }

            // Prunes finalList in place. Every forward removal requires useMenuData, whereas the
            // template 114001 rule drops text copy, revoke and time regardless.
            // List.remove(Object) just returns false for an absent code, so removing forward more
            // than once has no further effect.
            private void compatOldProcess(List<String> finalList,boolean useMenuData) {
                if (null != $ipChange
                        && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("compatOldProcess.(Ljava/util/List;Z)V", new Object[]{this, finalList, new Boolean(useMenuData)});
                    return;
                }
                //im_bc
                if ("im_bc".equals(types.dataSourceType)) {
                    if ( message.getMsgType() != 101 && message.getMsgType() != 103
                            && message.getMsgType() != 102 && message.getMsgType() != 105) {
                        if (useMenuData) {
                            finalList.remove("component.message.menuitem.forward");
                        }
                    }
                } else {
                    // Other sources drop forward for the listed message types, or for messages
                    // MessageExtUtil reports as group broadcasts.
                    if (message.getMsgType() == 137
                            || message.getMsgType() == 104
                            || message.getMsgType() == 110
                            || message.getMsgType() == 56001
                            || message.getMsgType() == 55001
                            || MessageExtUtil.isGroupBroadCastMsg(message)) {
                        if (useMenuData) {
                            finalList.remove("component.message.menuitem.forward");
                        }
                    }

                }
                if (TextUtils.equals("114001", templateId)) {
                    finalList.remove("component.message.menuitem.textcopy");
                    finalList.remove("component.message.menuitem.revoke");
                    if (useMenuData) {
                        finalList.remove("component.message.menuitem.forward");
                    }
                    finalList.remove("component.message.menuitem.time");
                }

                // The forward_config mapping applies on top of the rules above; under the default
                // mapping, a type-503 message loses forward whenever useMenuData is true.
                if (!forwardConfigEnable(message.getMsgType())) {
                    if (useMenuData) {
                        finalList.remove("component.message.menuitem.forward");
                    }
                }
            }
        });
    }

    /**
     * Reports a map from item key to MenuItemConfig through onData and then onComplete. When
     * useGlobalConfig is false it completes at once with no data, and the caller treats that as
     * having no menu data.
     */
    private void getMenuData(String instanceId,String templateId, DataCallback<Map<String, MenuItemConfig>> dataCallback) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("getMenuData.(Ljava/lang/String;Ljava/lang/String;Lcom/taobao/message/service/inter/tool/callback/DataCallback;)V", new Object[]{this, instanceId, templateId, dataCallback});
            return;
        }
        if(!useGlobalConfig()){
            if(dataCallback != null){
                dataCallback.onComplete();
            }
            return;
        }
        // zip pairs the first value of each source. Each getData yields one JSONObject, falling
        // back to an empty one when nothing is emitted, so a missing config still lets the zip
        // emit. The instance is read from local storage only; the template is fetched remotely
        // when the local copy is invalid.
        Observable.zip(getData("templateInstance",instanceId,FetchStrategy.FORCE_LOCAL), getData("template",templateId,FetchStrategy.REMOTE_WHILE_INVALID_LOCAL), new BiFunction<JSONObject, JSONObject, JSONObject>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public JSONObject apply(JSONObject instance, JSONObject template) throws Exception {
                if (null != $ipChange
                        && $ipChange instanceof IpChange) {
                    return (JSONObject) $ipChange.ipc$dispatch("apply.(Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONObject;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{this, instance, template});
                }
                // Template menuData is copied first and instance menuData second, so the instance
                // wins per key. For example, template {"forward":{"enable":true}} plus instance
                // {"forward":{"enable":false}} merges to forward disabled. A missing or null
                // menuData contributes nothing.
                JSONObject ret = new JSONObject();
                if(template.containsKey("menuData")){
                    JSONObject jsonObject = template.getJSONObject("menuData");
                    if(jsonObject != null) {
                        ret.putAll(jsonObject);
                    }
                }
                if(instance.containsKey("menuData")){
                    JSONObject jsonObject = instance.getJSONObject("menuData");
                    if(jsonObject != null) {
                        ret.putAll(jsonObject);
                    }
                }
                return ret;
            }
        }).subscribe(new Consumer<JSONObject>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void accept(JSONObject data) throws Exception {
                if (null != $ipChange
                        && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("accept.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, data});
                    return;
                }
                // Each merged entry is converted separately, so an entry that fails conversion is
                // logged and skipped rather than discarding the whole map.
                Map<String, MenuItemConfig> result = new HashMap();
                for (String key : data.keySet()) {
                    try{
                        MenuItemConfig menuItemConfig = data.getObject(key, MenuItemConfig.class);
                        result.put(key, menuItemConfig);
                    }catch (Throwable throwable){
                        MessageLog.e(TAG,throwable.toString());
                    }
                }
                if(dataCallback != null){
                    dataCallback.onData(result);
                    dataCallback.onComplete();
                }
            }
        }, new Consumer<Throwable>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void accept(Throwable error) throws Exception {
                if (null != $ipChange
                        && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("accept.(Ljava/lang/Throwable;)V", new Object[]{this, error});
                    return;
                }
                // Reached when the zip pipeline signals an error. The caller's onError then still
                // delivers its list.
                if(dataCallback != null){
                    dataCallback.onError("-1",error.toString(),error);
                }
            }
        });
    }

    /**
     * Wraps one ConfigBiz.getConfigs call for a single configId in a domain as an Observable. The
     * matching BizConfigInfo's data string is parsed as a JSON object and emitted. A null map,
     * missing entry, null data or parse failure emits nothing, and first(new JSONObject()) then
     * substitutes an empty object.
     */
    private Observable<JSONObject> getData(final String domain, final String configId, final FetchStrategy fetchStrategy){
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            return (Observable) $ipChange.ipc$dispatch("getData.(Ljava/lang/String;Ljava/lang/String;Lcom/taobao/messagesdkwrapper/messagesdk/model/FetchStrategy;)Lio/reactivex/Observable;", new Object[]{this, domain, configId, fetchStrategy});
        } else {
            return Observable.create(new ObservableOnSubscribe<JSONObject>() {
                public static transient volatile IpChange $ipChange;

                public void subscribe(final ObservableEmitter<JSONObject> emitter) throws Exception {
                    if (null != $ipChange
                            && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("subscribe.(Lio/reactivex/ObservableEmitter;)V", new Object[]{this, emitter});
                        return;
                    }
                    ConfigMgr.getGlobalConfigMgr().getConfigBiz().getConfigs(domain, Collections.singletonList(configId), fetchStrategy, null, new com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<Map<String, BizConfigInfo>>() {
                        public static transient volatile IpChange $ipChange;

                        public void onData(Map<String, BizConfigInfo> configTypeBizConfigInfoMap) {
                            if (null != $ipChange
                                    && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("onData.(Ljava/util/Map;)V", new Object[]{this, configTypeBizConfigInfoMap});
                                return;
                            }
                            if (configTypeBizConfigInfoMap != null) {
                                JSONObject jsonObject = null;
                                BizConfigInfo configInfo = configTypeBizConfigInfoMap.get(configId);
                                if (configInfo != null && configInfo.getData() != null) {
                                    try {
                                        jsonObject = JSON.parseObject(configInfo.getData());
                                    } catch (Throwable throwable) {
                                        MessageLog.e(TAG, throwable.toString());
                                    }
                                }
                                if (jsonObject != null) {
                                    emitter.onNext(jsonObject);
                                }

                            }
                        }

                        public void onComplete() {
                            if (null != $ipChange
                                    && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                                return;
                            }
                            emitter.onComplete();
                        }

                        public void onError(String errorCode, String errorMsg, Object errorData) {
                            if (null != $ipChange
                                    && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, errorCode, errorMsg, errorData});
                                return;
                            }
                            MessageLog.e(TAG, errorCode+"|"+errorMsg);
                            // Completing instead of signalling an error lets first() supply its
                            // empty object, so the zip in getMenuData proceeds without menu data.
                            emitter.onComplete();
                        }
                    });
                }
            }).first(new JSONObject()).toObservable();
        }
    }

    /**
     * Holder idiom: instance is built during the holder's class initialization, which the JVM runs
     * once, on the first getInstance call.
     */
    public static class SingletonHolder {
        public static transient volatile IpChange $ipChange;
        public static MessageMenuMapping instance = new MessageMenuMapping();

        private SingletonHolder() {
        }
    }

    @Keep
    public static class MenuItemConfig{
        public static transient volatile IpChange $ipChange;
        public boolean enable;
    }

    /**
     * Appends "_" + code only when code is non-empty. For example, ("11", null) gives
     * "mpm_chat_menu_11" and ("11", "x") gives "mpm_chat_menu_11_x". A null bizType is
     * concatenated as "null".
     */
    private static String ofInputConfigKey(String bizType, String code) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("ofInputConfigKey.(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{bizType, code});
        }
        String key = "mpm_chat_menu_" + bizType;
        if (!TextUtils.isEmpty(code)) {
            key += "_" + code;
        }

        return key;
    }
}
