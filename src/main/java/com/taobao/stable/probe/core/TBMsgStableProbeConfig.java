/*
 * Serves the stable probe's settings from two sources. Remote switches, filters, intervals and DAI
 * link sizes come from one OrangeConfig namespace and are read on each call; link sizes are the
 * exception and are read only until a table has been built. The node-creation, element-recording
 * and log switches live in shared preferences and are mirrored into public static fields.
 * initStableProbeConfig copies each persisted switch into its field, so code that reads those
 * fields before it runs sees Java's default false, and each setter keeps field and preference in
 * step. Every method first checks the static $ipChange and, when it is set, returns the result of
 * ipc$dispatch instead of running its own body.
 */
package com.taobao.stable.probe.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.service.StableProbeRegistService;
import com.taobao.stable.probe.util.TBMsgStableProbeSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so the cached switches and the link-size table are shared by all callers
 * in the process.
 */
public class TBMsgStableProbeConfig {

	/**
	 * When this holds an IpChange, each method hands its call to ipc$dispatch with a signature
	 * string and the argument array, and returns that result. The instanceof check is false for
	 * null, so the local body runs whenever the field is unset.
	 */
	public static transient volatile IpChange $ipChange;
	private static final String TAG = "TBMsgBubbleStableProbeConfig";
	/**
	 * Cached copies of the persisted switches. Each holds false until initStableProbeConfig or its
	 * setter assigns it, even though every preference default except the log switch is true.
	 */
	public static boolean logSwitch;
	public static boolean createNodeSwitch;
	public static boolean createRootNodeSwitch;
	public static boolean createBranchNodeSwitch;
	public static boolean createLeafNodeSwitch;
	public static boolean recordElementSwitch;
	public static boolean recordRootElementSwitch;
	public static boolean recordBranchElementSwitch;
	public static boolean recordLeafElementSwitch;

	/**
	 * Appended to the lists from getAppkeyFilter and getUtdidFull respectively, so each list has
	 * that entry even when no remote list is configured.
	 */
	public static final String DEMO_APP_KEY = "DEMO_APP_KEY_PLACEHOLDER";
	public static final String DEMO_UTDID = "DEMO_APP_KEY_PLACEHOLDER";
	
	/**
	 * Namespace and keys for the remote config. Every OrangeConfig read in this class uses this
	 * namespace with one of these keys.
	 */
	private static final String ORANGE_MSG_SP_NAMESPACE = "tb_message_stable_probe";
	private static final String ORANGE_MSG_SP_SWITCH = "stable_probe_switch_v2";
	private static final String ORANGE_MSG_DAI_SWITCH = "dai_switch_v2";
    private static final String ORANGE_MSG_DAI_MONITOR_SWITCH = "dai_monitor_switch_v2";
	private static final String ORANGE_MSG_DAI_SAMPLING = "dai_sampling";
	private static final String ORANGE_MSG_DAI_LINK_SIZE = "dai_link_size";
	private static final String ORANGE_MSG_SP_EXCEPTION_SWITCH = "exception_switch";
	private static final String ORANGE_MSG_SP_SLS_SWITCH = "sls_switch";
	private static final String ORANGE_MSG_SP_TLOG_SWITCH = "tlog_switch";
	private static final String ORANGE_MSG_SP_APPKEY_FILTER = "appkey_filter";
	private static final String ORANGE_MSG_SP_UTDID_FULL = "utdid_full";
	private static final String ORANGE_MSG_SP_CASE_FILTER = "case_filter";
	private static final String ORANGE_MSG_SP_APP_VERSION_FILTER = "app_version_filter";
	private static final String ORANGE_MSG_SP_SAME_CASE_INTERVAL_TIME = "same_case_interval_time";
	private static final String ORANGE_MSG_SP_CREATE_NODE_PERIOD_TIME = "create_node_period_time";
	private static final String ORANGE_MSG_SP_CHECK_ELEMENT_INTERVAL_TIME = "check_element_interval_time";
	private static final String ORANGE_MSG_SP_ANALYZER_VIEW_SWITCH = "analyzer_view_switch";
	private static final String ORANGE_MSG_SP_RECORD_ELEMENT_PERIOD_TIME = "record_element_period_time";
    private static final String ORANGE_MSG_DAI_LEARNING_MODEL_SWITCH = "dai_learning_model_switch";

	/**
	 * Shared-preference keys for the cached switches. A getter and its setter must use the same
	 * key, or a value that was stored is not the value that is read back.
	 */
	private static String SP_CONFIG_LOG_SWITCH = "sp_config_log_switch";

	private static String SP_CONFIG_CREATE_NODE_SWITCH = "sp_config_create_node_switch";
	private static String SP_CONFIG_CREATE_ROOTNODE_SWITCH = "sp_config_create_rootnode_switch";
	private static String SP_CONFIG_CREATE_BRANCHNODE_SWITCH = "sp_config_create_branchnode_switch";
	private static String SP_CONFIG_CREATE_LEAFNODE_SWITCH = "sp_config_create_leafnode_switch";

	private static String SP_CONFIG_RECORD_ELEMENT_SWITCH = "sp_config_record_element_switch";
	private static String SP_CONFIG_RECORD_ROOTELEMENT_SWITCH = "sp_config_record_rootelement_switch";
	private static String SP_CONFIG_RECORD_BRANCHLEMENT_SWITCH = "sp_config_record_branchlement_switch";
	private static String SP_CONFIG_RECORD_LEAFELEMENT_SWITCH = "sp_config_record_leafelement_switch";

    /**
     * Key read by PhenixLifeCycleDegrade, in the same namespace as the other remote switches.
     */
    private static String ORANGE_MSG_PHENIX_SWITCH = "phenix_switch";

	// Default link sizes per link name, used when no remote config is present
	private static String DAI_DEFAULT_DATA = "{"+
		"\"Message_Flow.messageFlowBubbles\":10,"+
		"\"Message_Flow.messageFlow\":10,"+
		"\"Message_Flow\":50}";

	/**
	 * Link-size table built on the first getDAILinkSize call that finds a non-empty config string,
	 * then reused. While the string is empty it stays null, and the next call tries again.
	 */
	private static Map<String, Integer> daiMap;

	/**
	 * Returns true only when the remote value is "1", ignoring case. The default "0", any other
	 * text, or an exception during the read all give false, so the probe stays off when the config
	 * cannot be read.
	 */
	public  static boolean isOpenStableProbe() {
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return (boolean)ipChange.ipc$dispatch("isOpenStableProbe.()Z",new Object[]{});
		}
		try {
			String b = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_SWITCH, "0");
			return "1".equalsIgnoreCase(b);
		} catch (Exception e) {
			StableProbeLog.link(e.getMessage());
			return false;
		}
    }

    /**
     * Same rule as isOpenStableProbe for the exception key: only "1" turns it on, and a failed
     * read is logged and treated as off.
     */
    public static boolean isOpenException(){
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return (boolean)ipChange.ipc$dispatch("isOpenException.()Z",new Object[]{});
		}
        try {
            String b = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_EXCEPTION_SWITCH, "0");
            return "1".equalsIgnoreCase(b);
        } catch (Exception e) {
            StableProbeLog.link("TBMsgBubbleStableProbeConfig isOpenException : " + e.getMessage());
            return false;
        }
    }

	/**
	 * Same "1"-only rule for the SLS key, with failures logged and read as false.
	 */
	public static boolean isOpenSLS(){
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return (boolean)ipChange.ipc$dispatch("isOpenSLS.()Z",new Object[]{});
		}
		try {
			String b = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_SLS_SWITCH, "0");
			return "1".equalsIgnoreCase(b);
		} catch (Exception e) {
			StableProbeLog.link("TBMsgBubbleStableProbeConfig isOpenSLS : " + e.getMessage());
			return false;
		}
	}

	/**
	 * Same "1"-only rule for the TLog key, with failures logged and read as false.
	 */
	public static boolean isOpenTLog(){
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return (boolean)ipChange.ipc$dispatch("isOpenTLog.()Z",new Object[]{});
		}
		try {
			String b = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_TLOG_SWITCH, "0");
			return "1".equalsIgnoreCase(b);
		} catch (Exception e) {
			StableProbeLog.link("TBMsgBubbleStableProbeConfig isOpenTLog : " + e.getMessage());
			return false;
		}
	}

	/**
	 * Parses the remote value as a JSON string array and then appends DEMO_UTDID. With no remote
	 * value, the result is a one-entry list holding DEMO_UTDID. With ["a"], it is [a, DEMO_UTDID].
	 * If parsing throws, the add is skipped and the empty list is returned, so the demo entry is
	 * missing in that case.
	 */
	public static List<String> getUtdidFull(){
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return (List<String>)ipChange.ipc$dispatch("getUtdidFull.()Ljava/util/List;",new Object[]{});
		}
		List<String> utdidFull = new ArrayList<String>();
		try {
			String config = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_UTDID_FULL, "");
			if(!TextUtils.isEmpty(config)) {
				List<String> array = JSONArray.parseArray(config,String.class);
				utdidFull = array;
			}
			// Runs after the optional parse, so it appends to the parsed list when there is one
			// and to the fresh empty list otherwise.
			utdidFull.add(DEMO_UTDID);
		} catch (Exception e) {
			StableProbeLog.link("TBMsgBubbleStableProbeConfig getUtdidFull : " + e.getMessage());
		}
		return utdidFull;
	}

	/**
	 * Same parsing as getUtdidFull, but nothing is appended. An absent or empty value gives the
	 * new empty list, and a parse failure is logged and also returns that empty list.
	 */
	public static List<String> getCaseFilter(){
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return (List<String>)ipChange.ipc$dispatch("getCaseFilter.()Ljava/util/List;",new Object[]{});
		}
		// The local keeps the name utdidFull but holds the case filter.
		List<String> utdidFull = new ArrayList<String>();
		try {
			String config = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_CASE_FILTER, "");
			if(!TextUtils.isEmpty(config)) {
				List<String> array = JSONArray.parseArray(config,String.class);
				utdidFull = array;
			}
		} catch (Exception e) {
			StableProbeLog.link("TBMsgBubbleStableProbeConfig getCaseFilter : " + e.getMessage());
		}
		return utdidFull;
	}

	/**
	 * Works like getUtdidFull for the appkey_filter key, appending DEMO_APP_KEY after the optional
	 * parse. A parse failure again skips the append and returns an empty list.
	 */
	public static List<String> getAppkeyFilter(){
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return (List<String>)ipChange.ipc$dispatch("getAppkeyFilter.()Ljava/util/List;",new Object[]{});
		}
		List<String> utdidFull = new ArrayList<String>();
		try {
			String config = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_APPKEY_FILTER, "");
			if(!TextUtils.isEmpty(config)) {
				List<String> array = JSONArray.parseArray(config,String.class);
				utdidFull = array;
			}
			utdidFull.add(DEMO_APP_KEY);
		} catch (Exception e) {
			StableProbeLog.link("TBMsgBubbleStableProbeConfig getAppkeyFilter : " + e.getMessage());
		}
		return utdidFull;
	}

	/**
	 * Works like getCaseFilter for the app_version_filter key: parsed list when set, empty list
	 * when unset or unparsable, nothing appended.
	 */
	public static List<String> getAppVersionFilter(){
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return (List<String>)ipChange.ipc$dispatch("getAppVersionFilter.()Ljava/util/List;",new Object[]{});
		}
		List<String> utdidFull = new ArrayList<String>();
		try {
			String config = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_APP_VERSION_FILTER, "");
			if(!TextUtils.isEmpty(config)) {
				List<String> array = JSONArray.parseArray(config,String.class);
				utdidFull = array;
			}
		} catch (Exception e) {
			StableProbeLog.link("TBMsgBubbleStableProbeConfig getAppVersionFilter : " + e.getMessage());
		}
		return utdidFull;
	}

	/**
	 * Parses the remote value as an int. The string default and the fallback are both 3600000
	 * (60*60*1000), so a missing key and a malformed value give the same result. Only
	 * NumberFormatException is caught, so any other exception from the config read reaches the
	 * caller.
	 */
	public static int getSameCaseIntervalTime(){
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return ((Number)ipChange.ipc$dispatch("getSameCaseIntervalTime.()I",new Object[]{})).intValue();
		}
		try {
			String config = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_SAME_CASE_INTERVAL_TIME, "3600000");
			return Integer.parseInt(config);
		} catch (NumberFormatException e) {
			StableProbeLog.link("TBMsgBubbleStableProbeConfig getSameCaseIntervalTime : " + e.getMessage());
		}
		// Reached only after a NumberFormatException, for example with "1h" or a number larger
		// than Integer.MAX_VALUE.
		return 60 * 60 * 1000;
	}

	/**
	 * Same int pattern, with 10 as both string default and fallback. A zero or negative value
	 * parses normally and is returned unchanged.
	 */
	public static int getCreateNodePeriodTime(){
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return ((Number)ipChange.ipc$dispatch("getCreateNodePeriodTime.()I",new Object[]{})).intValue();
		}
		try {
			String config = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_CREATE_NODE_PERIOD_TIME, "10");
			return Integer.parseInt(config);
		} catch (NumberFormatException e) {
			StableProbeLog.link("TBMsgBubbleStableProbeConfig getCreateNodePeriodTime : " + e.getMessage());
		}
		return 10;
	}

    /**
     * Same "1"-only rule for the DAI key; failures are logged and read as off.
     */
    public static boolean isOpenDAI(){
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return (boolean)ipChange.ipc$dispatch("isOpenDAI.()Z",new Object[]{});
		}
        try {
            String b = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_DAI_SWITCH, "0");
            return "1".equalsIgnoreCase(b);
        } catch (Exception e) {
            StableProbeLog.link("TBMsgBubbleStableProbeConfig isOpenDAI : " + e.getMessage());
            return false;
        }
    }

    /**
     * Same "1"-only rule for the DAI monitor key.
     */
    public static boolean isMonitorDAI(){
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return (boolean)ipChange.ipc$dispatch("isMonitorDAI.()Z",new Object[]{});
		}
        try {
            String b = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_DAI_MONITOR_SWITCH, "0");
            return "1".equalsIgnoreCase(b);
        } catch (Exception e) {
            StableProbeLog.link("TBMsgBubbleStableProbeConfig isMonitorDAI : " + e.getMessage());
            return false;
        }
    }

    /**
     * Same "1"-only rule for the DAI learning-model key.
     */
    public static boolean isOpenDAILearningModel(){
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return (boolean)ipChange.ipc$dispatch("isOpenDAILearningModel.()Z",new Object[]{});
		}
        try {
            String b = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_DAI_LEARNING_MODEL_SWITCH, "0");
            return "1".equalsIgnoreCase(b);
        } catch (Exception e) {
            StableProbeLog.link("TBMsgBubbleStableProbeConfig isMonitorDAI : " + e.getMessage());
            return false;
        }
    }

    /**
     * Same int pattern as getCreateNodePeriodTime: 10 when the key is unset or the value is not a
     * valid int.
     */
    public static int getDAISampling(){
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return ((Number)ipChange.ipc$dispatch("getDAISampling.()I",new Object[]{})).intValue();
		}
        try {
            String config = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_DAI_SAMPLING, "10");
            return Integer.parseInt(config);
        } catch (NumberFormatException e) {
            StableProbeLog.link("TBMsgBubbleStableProbeConfig getDAISampling : " + e.getMessage());
        }
        return 10;
    }

    /**
     * Looks the link name up in daiMap, building that map on first use from the remote JSON object
     * or, when the key is unset, from DAI_DEFAULT_DATA. With the default data, "Message_Flow"
     * gives 50 and "Message_Flow.messageFlow" gives 10. An unknown name gives 0, as does any
     * exception during parsing or lookup, which is logged.
     */
    public static int getDAILinkSize(String link){
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return ((Number)ipChange.ipc$dispatch("getDAILinkSize.(Ljava/lang/String;)I",new Object[]{link})).intValue();
		}
        try {
            // Once the map is non-null it is never rebuilt, so later remote changes to link sizes
            // are not read again by this method.
            if(daiMap == null){
                String config = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_DAI_LINK_SIZE, DAI_DEFAULT_DATA);
                if(!TextUtils.isEmpty(config)) {
                    daiMap = JSONObject.parseObject(config,HashMap.class);
                }
            }
            // containsKey is checked first so that a missing name returns 0 instead of calling
            // intValue on a null.
            if(daiMap != null && daiMap.containsKey(link)){
                return daiMap.get(link).intValue();
            }
        } catch (Exception e) {
            StableProbeLog.link("TBMsgBubbleStableProbeConfig getDAIPatchSize : " + e.getMessage());
        }
        return 0;
    }

    /**
     * Same int pattern as getSameCaseIntervalTime: 3600000 for an unset key or a malformed value.
     * Only NumberFormatException is caught.
     */
    public static int getCheckElementIntervalTime(){
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return ((Number)ipChange.ipc$dispatch("getCheckElementIntervalTime.()I",new Object[]{})).intValue();
		}
        try {
            String config = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_CHECK_ELEMENT_INTERVAL_TIME, "3600000");
            return Integer.parseInt(config);
        } catch (NumberFormatException e) {
            StableProbeLog.link("TBMsgBubbleStableProbeConfig getCheckElementIntervalTime : " + e.getMessage());
        }
        return 60 * 60 * 1000;
    }

    /**
     * Same "1"-only rule for the analyzer view key; failures are logged and read as off.
     */
    public static boolean isOpenAnalyzerView(){
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return (boolean)ipChange.ipc$dispatch("isOpenAnalyzerView.()Z",new Object[]{});
		}
        try {
            String b = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_ANALYZER_VIEW_SWITCH, "0");
            return "1".equalsIgnoreCase(b);
        } catch (Exception e) {
            StableProbeLog.link("TBMsgBubbleStableProbeConfig isOpenAnalyzerView : " + e.getMessage());
            return false;
        }
    }

	/**
	 * Same int pattern as getCreateNodePeriodTime: 10 for an unset key or a malformed value.
	 */
	public static int getRecordElementPeriodTime(){
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return ((Number)ipChange.ipc$dispatch("getRecordElementPeriodTime.()I",new Object[]{})).intValue();
		}
		try {
			String config = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_RECORD_ELEMENT_PERIOD_TIME, "10");
			return Integer.parseInt(config);
		} catch (NumberFormatException e) {
			StableProbeLog.link("TBMsgBubbleStableProbeConfig getRecordElementPeriodTime : " + e.getMessage());
		}
		return 10;
	}

	/**
	 * Loads each persisted switch into its static field. The log switch is also passed to
	 * StableProbeRegistService right after it is read; the other switches are only cached. Calling
	 * this again re-reads the preferences and overwrites any field that was assigned directly
	 * without its setter.
	 */
	public static void initStableProbeConfig(){
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			ipChange.ipc$dispatch("initStableProbeConfig.()V",new Object[]{});
			return;
		}
		logSwitch = isLogSwitch();
		// Registers the value just read, so it must stay after the logSwitch assignment.
		StableProbeRegistService.getInstance().registStableProbeConfig(logSwitch);
		createNodeSwitch = isCreateNodeSwitch();
		createRootNodeSwitch = isCreateRootNodeSwitch();
		createBranchNodeSwitch = isCreateBranchNodeSwitch();
		createLeafNodeSwitch = isCreateLeafNodeSwitch();
		recordElementSwitch = isRecordElementSwitch();
		recordRootElementSwitch = isRecordRootElementSwitch();
		recordBranchElementSwitch = isRecordBranchElementSwitch();
		recordLeafElementSwitch = isRecordLeafElementSwitch();
	}

	/**
	 * 日志开关
	 * true:打印稳定性埋点日志,false:不打印稳定性埋点日志
	 * 设置默认值为false，不开启打印稳定性埋点日志
	 * 可动态配置，在需要打印日志时可以开启打印
     */
	public static boolean isLogSwitch() {
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return (boolean)ipChange.ipc$dispatch("isLogSwitch.()Z",new Object[]{});
		}
		// Reads only the shared preference; the remote config plays no part in this switch.
		return TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_LOG_SWITCH, false);
	}

	/**
	 * 设置日志开关
	 * true:打印稳定性埋点日志,false:不打印稳定性埋点日志
	 * 设置默认值为false，不开启打印稳定性埋点日志
	 * 可动态配置，在需要打印日志时可以开启打印
	 */
	public static void setLogSwitch(boolean logSwitch) {
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			ipChange.ipc$dispatch("setLogSwitch.(Z)V",new Object[]{logSwitch});
			return;
		}
		// Updates the field, then the registered service, then the stored preference, so a later
		// initStableProbeConfig reloads the same value.
		TBMsgStableProbeConfig.logSwitch = logSwitch;
		StableProbeRegistService.getInstance().registStableProbeConfig(logSwitch);
		TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_LOG_SWITCH, logSwitch);
	}

	/**
	 * 构造稳定性节点开关
	 * true:开启构造稳定性埋点事件节点，false:关闭构造稳定性埋点事件节点
	 * 设置默认值为true，开启构造稳定性埋点事件节点
	 * 可动态配置，在需要关闭稳定性埋点事件节点时可以关闭构造。（谨慎开启或者关闭稳定性埋点事件节点）
     */
	public static boolean isCreateNodeSwitch() {
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return (boolean)ipChange.ipc$dispatch("isCreateNodeSwitch.()Z",new Object[]{});
		}
		// Falls back to true when nothing is stored, unlike the log switch.
		return TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_CREATE_NODE_SWITCH, true);
	}

	/**
	 * Updates the cached field and persists the value. Unlike setLogSwitch, it does not notify
	 * StableProbeRegistService.
	 */
	public static void setCreateNodeSwitch(boolean createNodeSwitch) {
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			ipChange.ipc$dispatch("setCreateNodeSwitch.(Z)V",new Object[]{createNodeSwitch});
			return;
		}
		TBMsgStableProbeConfig.createNodeSwitch = createNodeSwitch;
		TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_CREATE_NODE_SWITCH, createNodeSwitch);
	}

	/**
	 * 构造稳定性root节点开关构造稳定性root节点
	 * true:开启构造稳定性埋点事件root节点，false:关闭构造稳定性埋点事件root节点
	 * 设置默认值为true，开启构造稳定性埋点事件root节点
	 * 可动态配置，在需要关闭稳定性埋点事件root节点时可以关闭root节点构造。（谨慎开启或者关闭稳定性埋点事件节点）
     */
	public static boolean isCreateRootNodeSwitch() {
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return (boolean)ipChange.ipc$dispatch("isCreateRootNodeSwitch.()Z",new Object[]{});
		}
		return TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_CREATE_ROOTNODE_SWITCH, true);
	}

	/**
	 * Same field-then-preference order as setCreateNodeSwitch, using the root node key.
	 */
	public static void setCreateRootNodeSwitch(boolean createRootNodeSwitch) {
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			ipChange.ipc$dispatch("setCreateRootNodeSwitch.(Z)V",new Object[]{createRootNodeSwitch});
			return;
		}
		TBMsgStableProbeConfig.createRootNodeSwitch = createRootNodeSwitch;
		TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_CREATE_ROOTNODE_SWITCH, createRootNodeSwitch);
	}

	/**
	 * 构造稳定性branch节点开关
	 * true:开启构造稳定性埋点事件branch节点，false:关闭构造稳定性埋点事件branch节点
	 * 设置默认值为true，开启构造稳定性埋点事件branch节点
	 * 可动态配置，在需要关闭稳定性埋点事件branch节点时可以关闭branch节点构造。（谨慎开启或者关闭稳定性埋点事件branch节点）
	 */
	public static boolean isCreateBranchNodeSwitch() {
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return (boolean)ipChange.ipc$dispatch("isCreateBranchNodeSwitch.()Z",new Object[]{});
		}
		return TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_CREATE_BRANCHNODE_SWITCH, true);
	}

	/**
	 * Same field-then-preference order, using the branch node key.
	 */
	public static void setCreateBranchNodeSwitch(boolean createBranchNodeSwitch) {
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			ipChange.ipc$dispatch("setCreateBranchNodeSwitch.(Z)V",new Object[]{createBranchNodeSwitch});
			return;
		}
		TBMsgStableProbeConfig.createBranchNodeSwitch = createBranchNodeSwitch;
		TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_CREATE_BRANCHNODE_SWITCH, createBranchNodeSwitch);
	}

	/**
	 * 构造稳定性leaf节点开关
	 * true:开启构造稳定性埋点事件leaf节点，false:关闭构造稳定性埋点事件leaf节点
	 * 设置默认值为true，开启构造稳定性埋点事件leaf节点
	 * 可动态配置，在需要关闭稳定性埋点事件leaf节点时可以关闭leaf节点构造。（谨慎开启或者关闭稳定性埋点事件leaf节点）
	 */
	public static boolean isCreateLeafNodeSwitch() {
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return (boolean)ipChange.ipc$dispatch("isCreateLeafNodeSwitch.()Z",new Object[]{});
		}
		return TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_CREATE_LEAFNODE_SWITCH, true);
	}

	/**
	 * Same field-then-preference order, using the leaf node key.
	 */
	public static void setCreateLeafNodeSwitch(boolean createLeafNodeSwitch) {
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			ipChange.ipc$dispatch("setCreateLeafNodeSwitch.(Z)V",new Object[]{createLeafNodeSwitch});
			return;
		}
		TBMsgStableProbeConfig.createLeafNodeSwitch = createLeafNodeSwitch;
		TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_CREATE_LEAFNODE_SWITCH, createLeafNodeSwitch);
	}

	/**
	 * 数据存储开关
	 * true:开启数据存储缓存，false:关闭数据存储缓存
	 * 设置默认值为true，开启稳定性埋点数据存储
	 * 可动态配置，在需要关闭稳定性埋点数据存储时可以关闭数据存储缓存。（谨慎开启或者关闭稳定性埋点数据存储）
     */
	public static boolean isRecordElementSwitch() {
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return (boolean)ipChange.ipc$dispatch("isRecordElementSwitch.()Z",new Object[]{});
		}
		return TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_RECORD_ELEMENT_SWITCH, true);
	}

	/**
	 * Updates the cached field and persists the value under the record element key, with no
	 * service registration.
	 */
	public static void setRecordElementSwitch(boolean recordElementSwitch) {
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			ipChange.ipc$dispatch("setRecordElementSwitch.(Z)V",new Object[]{recordElementSwitch});
			return;
		}
		TBMsgStableProbeConfig.recordElementSwitch = recordElementSwitch;
		TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_RECORD_ELEMENT_SWITCH, recordElementSwitch);
	}

	/**
	 * Defaults to true when nothing is stored, like every record switch. Its key is separate from
	 * the branch and leaf keys, so the three are set independently.
	 */
	public static boolean isRecordRootElementSwitch() {
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return (boolean)ipChange.ipc$dispatch("isRecordRootElementSwitch.()Z",new Object[]{});
		}
		return TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_RECORD_ROOTELEMENT_SWITCH, true);
	}

	/**
	 * Same field-then-preference order, using the root element key.
	 */
	public static void setRecordRootElementSwitch(boolean recordRootElementSwitch) {
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			ipChange.ipc$dispatch("setRecordRootElementSwitch.(Z)V",new Object[]{recordRootElementSwitch});
			return;
		}
		TBMsgStableProbeConfig.recordRootElementSwitch = recordRootElementSwitch;
		TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_RECORD_ROOTELEMENT_SWITCH, recordRootElementSwitch);
	}

	public static boolean isRecordBranchElementSwitch() {
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return (boolean)ipChange.ipc$dispatch("isRecordBranchElementSwitch.()Z",new Object[]{});
		}
		return TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_RECORD_BRANCHLEMENT_SWITCH, true);
	}

	/**
	 * Same field-then-preference order, using the branch element key.
	 */
	public static void setRecordBranchElementSwitch(boolean recordBranchElementSwitch) {
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			ipChange.ipc$dispatch("setRecordBranchElementSwitch.(Z)V",new Object[]{recordBranchElementSwitch});
			return;
		}
		TBMsgStableProbeConfig.recordBranchElementSwitch = recordBranchElementSwitch;
		TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_RECORD_BRANCHLEMENT_SWITCH, recordBranchElementSwitch);
	}

	public static boolean isRecordLeafElementSwitch() {
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return (boolean)ipChange.ipc$dispatch("isRecordLeafElementSwitch.()Z",new Object[]{});
		}
		return TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_RECORD_LEAFELEMENT_SWITCH, true);
	}

	/**
	 * Same field-then-preference order, using the leaf element key.
	 */
	public static void setRecordLeafElementSwitch(boolean recordLeafElementSwitch) {
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			ipChange.ipc$dispatch("setRecordLeafElementSwitch.(Z)V",new Object[]{recordLeafElementSwitch});
			return;
		}
		TBMsgStableProbeConfig.recordLeafElementSwitch = recordLeafElementSwitch;
		TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_RECORD_LEAFELEMENT_SWITCH, recordLeafElementSwitch);
	}

    // Reads the phenix switch from the stable probe namespace
    public static boolean PhenixLifeCycleDegrade(){
		// Compares with TextUtils.equals, so unlike the other remote switches the match is
		// case-sensitive: only "1" gives true, and the default "0" or any other text gives false.
		IpChange ipChange = $ipChange;
		if(ipChange instanceof IpChange){
			return (boolean)ipChange.ipc$dispatch("PhenixLifeCycleDegrade.()Z",new Object[]{});
		}
        // There is no try/catch here, so a failing config read reaches the caller instead of
        // yielding false.
        return TextUtils.equals("1",
                OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_PHENIX_SWITCH, "0"));
    }
}
