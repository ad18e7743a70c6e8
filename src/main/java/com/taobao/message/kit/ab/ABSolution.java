/*
 * Chooses, caches and stores per-user AB experiment values for message features, and runs
 * registered processors for a case. fetch builds a key from module, component and case plus the
 * user id from ConfigManager's AB provider. It returns a value already in the static resultAB map,
 * and otherwise picks one from SharedPreferences, the provider's activate call or the caller's
 * default, then saves it through set. register fills the processors map under the same
 * underscore-joined key that process rebuilds. getInstance hands out one shared instance through
 * SingletonHolder.
 */
package com.taobao.message.kit.ab;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.ab.api.IProcessor;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ABSolution {

    /**
     * When set, each method that checks it passes its signature string and arguments to
     * ipc$dispatch and returns that result instead of running its own body; process and the
     * ProcessWrapper constructor do not check it.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Maps a joined key to a processor class and is filled by both register overloads; a later
     * registration under the same key replaces the earlier one.
     */
    private Map<String, Class<? extends IProcessor>> processors;
    /**
     * SharedPreferences namespace where set persists each chosen value, so fetch can fall back to
     * it when the cache is empty.
     */
    private static final String SP_NS = "MsgCenterABSolution";
    private static final String KEY_PREFIX = "platform";
    private static final String TAG = ">>ABSolution>>";

    /**
     * Holds chosen values keyed by joined key plus user id and is shared by all instances; nothing
     * in this class removes entries, so once a key is cached, fetch returns it without asking the
     * config center or provider again.
     */
    private static ConcurrentHashMap<String, String> resultAB = new ConcurrentHashMap<>();

    private ABSolution() {
        processors = new HashMap<>();
    }

    /**
     * The instance is created when this class is first initialized, which the first unpatched
     * getInstance call triggers.
     */
    public static class SingletonHolder {
        public static transient volatile IpChange $ipChange;
        public static ABSolution instance = new ABSolution();

        private SingletonHolder() {
        }
    }

    public static ABSolution getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ABSolution) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/kit/ab/ABSolution;", new Object[0]);
        }

        return ABSolution.SingletonHolder.instance;
    }

    public Map<String, Class<? extends IProcessor>> getProcessors() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("getProcessors.()Ljava/util/Map;", new Object[]{this});
        }

        // Hands back a copy, so callers cannot change the registered set through it.
        return new HashMap<>(this.processors);
    }

    /**
     * @param moduleName
     * @param componentName
     * @param caseName
     * @param c              use for register customer process.
     */
    public void register(String moduleName, String componentName, String caseName, Class<? extends IProcessor> c) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("register.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/Class;)V", new Object[]{this, moduleName, componentName, caseName, c});
        } else {
            // Parts are joined the way process looks them up, empty ones dropped: ("msg", "list",
            // "case") gives "msg_list_case".
            this.processors.put(getDividerCantKey(moduleName, componentName, caseName), c);
        }
    }

    /**
     * @param api
     * @param c   use for register customer process.
     */
    public void register(String api, Class<? extends IProcessor> c) {

        // The key is stored as given, so process only finds it if it equals the
        // module_component_case form that getDividerCantKey builds.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("register.(Ljava/lang/String;Ljava/lang/Class;)V", new Object[]{this, api, c});
        } else {
            this.processors.put(api, c);
        }
    }

    /**
     * 检测是否执行AB
     *
     * @param api
     * @param moduleName
     * @param caseName
     * @return
     */
    public boolean isABSolutionOpen(String api, String moduleName, String caseName) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isABSolutionOpen.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{this, api, moduleName, caseName})).booleanValue();
        } else {
            return ConfigManager.getInstance().getABSolutionProvider().isABSolutionOpen(api, moduleName, caseName);
        }

    }


    /**
     * Same as the four-argument fetch with "A" as the default value.
     */
    public synchronized String fetch(String moduleName, String componentName, String caseName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("fetch.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, moduleName, componentName, caseName});
        } else {
            return fetch(moduleName, componentName, caseName, "A");
        }
    }

    /**
     * A null value is skipped; any other value goes both into the in-memory cache and into
     * SharedPreferences under lastValueKey.
     */
    private synchronized void set(String uniqueKey, String value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("set.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, uniqueKey, value});
        } else if (value != null) {
            resultAB.put(uniqueKey, value);
            SharedPreferencesUtil.addStringSharedPreference(SP_NS, lastValueKey(uniqueKey), value);
        }
    }

    private String lastValueKey(String uniqueKey) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("lastValueKey.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, uniqueKey});
        } else {
            // For "msg_list_case123" this gives "platformmsg_list_case123".
            return KEY_PREFIX + uniqueKey;
        }
    }

    public static synchronized String getDividerCantKey(String... keys) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getDividerCantKey.([Ljava/lang/String;)Ljava/lang/String;", new Object[]{keys});
        }

        // No keys gives null rather than an empty string.
        if (keys == null || keys.length <= 0) {
            return null;
        }
        // The first key is always kept, even when empty: ("", "list") gives "_list".
        StringBuilder stringBuilder = new StringBuilder(keys[0]);
        for (int i = 1; i < keys.length; i++) {
            // A later empty key is skipped along with its divider, so ("msg", "", "case") gives
            // "msg_case"; a null key here throws NullPointerException.
            if (!keys[i].equals("")) {
                stringBuilder.append("_");
                stringBuilder.append(keys[i]);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * @param moduleName    业务模块名称
     * @param componentName 业务模块组件名称
     * @param caseName      AB应用名称
     * @param defValues     获取默认值
     * @return 返回AB应用值
     * 1.获取唯一uniqueKey
     * 2.判断开关是否打开
     * 3.获取缓存AB
     * 4.获取不到AB按照原来的值处理
     */
    public synchronized String fetch(String moduleName, String componentName, String caseName, String defValues) {
        String result = null;

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("fetch.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, moduleName, componentName, caseName, defValues});
        } else if (ConfigManager.getInstance().getABSolutionProvider() == null) {
            return defValues;
        } else {
            // The user id is appended with no divider: ("msg", "list", "case") for user "123"
            // gives "msg_list_case123", so each user keeps separate cached and stored values.
            String uniqueKey = getDividerCantKey(moduleName, componentName, caseName) + ConfigManager.getInstance().getABSolutionProvider().getUserId();

            // An empty global switch, which is also the result when the config is missing, means
            // only previously stored values or the default are used.
            String openSwitch = ConfigManager.getInstance().getConfigCenter().getBusinessConfig("preABActivateSamplingGlobalSwitch", "");
            boolean enableDegrade = false;
            if (resultAB.get(uniqueKey) == null) {
                if ("".equals(openSwitch)) {
                    // 1.获取缓存中的值
                    String nonOrangeResult = SharedPreferencesUtil.getStringSharedPreference(SP_NS, lastValueKey(uniqueKey), defValues);
                    MessageLog.e(TAG, ">>>>>>> nonOrangeResult" + nonOrangeResult);
                    // The stored value, or defValues when nothing was stored, goes into the memory
                    // cache only and is not written back to SharedPreferences.
                    if (nonOrangeResult != null) {
                        resultAB.put(uniqueKey, nonOrangeResult);
                    }
                    return nonOrangeResult;
                } else {
                    // If the provider reports the experiment closed, abValue stays the caller's
                    // default and is stored as the result.
                    String abValue = defValues;
                    if (ConfigManager.getInstance().getABSolutionProvider().isABSolutionOpen(moduleName, componentName, caseName)) {
                        MessageLog.e(TAG, ">>>>>>> abIsValid ");
                        // 2.AB开关打开，取系统开关值。
                        abValue = ConfigManager.getInstance().getABSolutionProvider().activate(moduleName, componentName, caseName, "");
                        MessageLog.e(TAG, ">>>>>>> abValue " + abValue);
                        // 3.AB值为空使用上次的值。
                        if ("".equals(abValue)) {
                            String nonABResult = SharedPreferencesUtil.getStringSharedPreference(SP_NS, lastValueKey(uniqueKey), defValues);
                            MessageLog.e(TAG, ">>>>>>> nonABResult" + nonABResult);
                            // As above, this fallback is cached but not persisted.
                            if (nonABResult != null) {
                                resultAB.put(uniqueKey, nonABResult);
                            }
                            return nonABResult;
                        } else if ("B".equals(abValue)) {
                            // 开关是B，不是A，走降级逻辑。
                            enableDegrade = true;
                        }
                    }

                    // Both branches end in set, so the chosen value is cached and persisted; a "B"
                    // activation yields "B" either way, and any other non-empty activation value
                    // is kept as returned.
                    if (enableDegrade == true) {
                        result = "B";
                        set(uniqueKey, "B");
                    } else {
                        set(uniqueKey, abValue);
                        result = abValue;
                    }

                }
            } else {
                result = resultAB.get(uniqueKey);
            }

        }
        return result;
    }


    /**
     * Looks up a processor class by the joined key and runs a new instance of it; when no class is
     * registered for the key, it does nothing.
     */
    public void process(String moduleName, String component, String caseName, Map<String, String> params) {

        // ProcessWrapper's constructor takes component before module, and getApi joins its fields
        // in that same swapped order, so process("msg", "list", "case", p) looks up
        // "msg_list_case", the key the three-part register stores.
        Class<? extends IProcessor> c = ABSolution.getInstance().getProcessors().get(new ProcessWrapper(moduleName, component, caseName, params).getApi());
        if (c != null) {
            try {
                // Each call builds a new processor with its no-argument constructor.
                IProcessor processor = c.newInstance();
                processor.process(moduleName, component, caseName, params);
            } catch (InstantiationException e) {
                MessageLog.e(TAG, MessageLog.getStackTrace(e));
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                MessageLog.e(TAG, MessageLog.getStackTrace(e));
                e.printStackTrace();
            }
        }
    }

    public static class ProcessWrapper {

        public static transient volatile IpChange $ipChange;
        public String moduleName;
        public String componentName;
        public String caseName;
        public Map params;

        public ProcessWrapper(String componentName, String moduleName, String caseName, Map<String, String> params) {
            this.componentName = componentName;
            this.moduleName = moduleName;
            this.caseName = caseName;
            this.params = params;
        }

        public String getApi() {

            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getApi.()Ljava/lang/String;", new Object[]{this});
            } else {
                return getDividerCantKey(componentName, moduleName, caseName);
            }

        }
    }
}
