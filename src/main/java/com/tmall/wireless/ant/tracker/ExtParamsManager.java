/*
 * Keeps page extension arguments for the tracking SDK and the server-injected A/B test ids grouped
 * by page. Page arguments pass through three maps: register methods fill the init map, and
 * updateExtInfoOnPage merges init, url and pre into the page properties, then shifts init to url
 * (keys suffixed _url) and url to pre (suffix _url replaced by _pre). Server results are stored
 * per request id and persisted or restored through AntFileUtil. Only entries whose request id or
 * component_module key is marked validated are grouped by page name into the strings AntUTPlugin
 * reads.
 */
package com.tmall.wireless.ant.tracker;

import android.text.TextUtils;
import android.util.Log;

import com.tmall.wireless.ant.lifecycle.AntLifecycleManager;
import com.tmall.wireless.ant.utils.AntFileUtil;
import com.tmall.wireless.ant.utils.AntLogUtils;
import com.tmall.wireless.ant.utils.AntTrackCommitUtils;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ACTION数据补齐在PageProperties的上传需要按照一定的优先级上传:
 *
 * 针对于每个页面，有 _init,_url, _pre等三个对象分别处理这种默认的优先级数据合并的问题，三者的优先级为_init,_url,_pre;
 */
public class ExtParamsManager {

	private static final String TAG = "TMExtParamsManager";
	private static final String SERVER_ABTEST_INFO_FILE_NAME = "server_abtest_info";
	/**
	 * Lazily created in the synchronized getInstance, so concurrent first calls share one
	 * instance.
	 */
	private static ExtParamsManager instance;
	public static final String ABTEST = "abtest";
    private static final String PAGE_NAME = "pageName";
	private static final String COMPONENT_MODULE = "cm";
    /**
     * Arguments registered for the current page, not yet suffixed; cleared after each shift in
     * updateArgsMap.
     */
    private Map<String,String> extArgsInit=new HashMap<String,String>();
	private Map<String, String> extArgsUrl = new HashMap<String, String>();
	private Map<String, String> extArgsPre = new HashMap<String, String>();
	//生成的拼接的页面扩展参数
	private Map<String, String> extArgs = new HashMap<String, String>();
	//服务端注入的原始数据: <key:请求id，value:abtest集合的JSON数组>
    private Map<String,String> serverABTestInfo = new ConcurrentHashMap<>();
    //服务端注入的数据，经过pageName分组: <key:pageName, value:abtestId集合>
    private Map<String,String> serverABTestByPageName = new ConcurrentHashMap<>();
	//<key:请求id或component_module，value:标志位，true表示已校验>
    private Map<String,Boolean> serverABTestStatus = new ConcurrentHashMap<>();


	private ExtParamsManager() {

	}

	public static synchronized ExtParamsManager getInstance() {
		if (instance == null) {
			instance = new ExtParamsManager();
		}
		return instance;
	}

	/**
	 * Copies from into to and returns to; later calls overwrite equal keys, so in getAllExtArgs
	 * pre wins over url and url over init.
	 */
	private Map<String, String> getArgs(Map<String, String> from, Map<String, String> to) {
		if (from != null && from.size() > 0) {
			to.putAll(from);
		}
		return to;
	}

	public void updateArgsMap(){
        // Order matters: url moves into pre before init overwrites url, otherwise the previous url
        // values would be lost; e.g. key abtest becomes abtest_url after one call and abtest_pre
        // after the next.
        toNext(extArgsUrl,extArgsPre,"_pre");
        toNext(extArgsInit,extArgsUrl,"_url");
        extArgsInit.clear();
	}

	private  void toNext( Map<String,String> fromMap, Map<String,String> toMap  ,String append){
        // The target is emptied first, so each map holds only one generation of keys.
        toMap.clear();
        for (Map.Entry<String,String> entry : fromMap.entrySet()){
            String key = entry.getKey();
            key = appendString(key,append);
            if(!TextUtils.isEmpty(key)) {
                toMap.put(key, entry.getValue());
            }
        }
    }

	/**
	 * 控制_pre和_url的key如何拼接的方法
	 * @param key
	 * @param append 目前只有_pre和_url的append方法
	 * @return
     */
    private String appendString(String key, String append){
        if(TextUtils.isEmpty(key)){
            return null;
        }
        StringBuffer sb = new StringBuffer();
        //_pre的生成，要在之前的_url上直接生成
        if("_pre".equals(append)){
            // Cuts the key at its last "_url" and appends "_pre"; e.g. "abtest_url" gives
            // "abtest_pre".
            sb.append(key.substring(0,key.lastIndexOf("_url")));
            sb.append(append);
        }else{//_url的生成,要在之前的_init上直接生成
            sb.append(key);
            sb.append(append);
        }
        return sb.toString();
    }


	public Map<String, String> getExtArgs() {
		return extArgs;
	}

    /**
     * Live map read by AntUTPlugin on each event; createServerABTestByPageName rebuilds it in
     * place.
     */
    public Map<String, String> getServerABTest() { return serverABTestByPageName; }

	/**
	 * Returns null if merging throws.
	 */
	public Map<String, String> getAllExtArgs() {
		try {
			Map<String, String> result = new HashMap<String, String>();
			getArgs(extArgsInit, result);
			getArgs(extArgsUrl, result);
			getArgs(extArgsPre, result);
			return result;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return null;
	}
	
	/**
	 * extArgs is cleared, so it holds only the latest page's abtest, while extArgsInit keeps
	 * accumulating until updateArgsMap clears it.
	 */
	public void registerABTestInfoOnPage(String pageName) {
        Map<String, String> mapArgs = new HashMap<String, String>();
        String abTest = AntLifecycleManager.getInstance().getExperimentsByPageName(pageName);
        if(!TextUtils.isEmpty(abTest)){
        	mapArgs.put(ABTEST, abTest);
		}
        if (mapArgs.size() > 0) {
            extArgsInit.putAll(mapArgs);
            AntLogUtils.info("registerABTestInfoOnPage " + mapArgs.toString());
        }

        extArgs.clear();
        if(!TextUtils.isEmpty(abTest)){
			extArgs.put(ABTEST, abTest);
		}
    }
	
    public void registerCustomABTestInfoOnPage(String  abTest) {
        Map<String, String> mapArgs = new HashMap<String, String>();
        if(!TextUtils.isEmpty(abTest)){
        	mapArgs.put(ABTEST, abTest);
		}
        if (mapArgs.size() > 0){
        	extArgsInit.putAll(mapArgs);
            AntLogUtils.info("registerCustomABTestInfoOnPage " + mapArgs.toString());
        }

        extArgs.clear();
        if(!TextUtils.isEmpty(abTest)){
			extArgs.put(ABTEST, abTest);
		}
    }

	/**
	 * A null map is treated as empty, which still clears extArgs.
	 */
	public void registerExtInfoOnPage(Map<String, String> args) {
		if (args == null) {
			args = new HashMap<String, String>();
		}
		if (args.size() > 0) {
			extArgsInit.putAll(args);
			AntLogUtils.info("registerExtInfoOnPage " + args.toString());
		}

		extArgs.clear();
		extArgs.putAll(args);
	}

	public void updateExtInfoOnPage(Object pageObject) {
        try {
            Map<String, String> newArgs = new HashMap<String, String>();
            getArgs(extArgsInit, newArgs);
            getArgs(extArgsUrl, newArgs);
            getArgs(extArgsPre, newArgs);
            // Page properties get the merged maps before the shift, so current init values are
            // sent unsuffixed together with earlier pages' _url and _pre values.
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageObject,newArgs);
            updateArgsMap();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
	}

	/**
	 * 注册并校验abtest实验
	 * @param requestId 请求id
	 * @param jsonObjectStr 请求结果
     */
	public void registerAndValidateServerABTest(String requestId, String jsonObjectStr){
		if(TextUtils.isEmpty(requestId)){
			AntLogUtils.info("registerAndValidateServerABTestInfo requestId is null");
			return;
		}
		// Validation here is immediate: the request id itself is marked true, whereas
		// registerServerABTest marks it false until validateServerABTest marks an entry's
		// component_module key.
		String jsonObjectStrInCache = serverABTestInfo.get(requestId);
		// Repeating an already validated cached payload changes nothing.
		if(TextUtils.equals(jsonObjectStr,jsonObjectStrInCache) && Boolean.TRUE.equals(serverABTestStatus.get(requestId))){
			AntLogUtils.info("registerAndValidateServerABTestInfo jsonString is same, return");
			return;
		}
		// Unlike registerServerABTest, this path does not write the cache to the file.
		serverABTestInfo.put(requestId, jsonObjectStr);
		String registerId = requestId;
		serverABTestStatus.put(registerId,true);
        createServerABTestByPageName();
	}

	/**
	 * 注册实验
	 * @param requestId 请求id
	 * @param jsonObjectStr 请求结果
	 */
	public void registerServerABTest(String requestId, String jsonObjectStr){
		if(TextUtils.isEmpty(requestId)){
			AntLogUtils.info("registerServerABTestInfo requestId is null");
			return;
		}
		//当前requestId对应的返回值和缓存中相同，则直接返回
		String jsonObjectStrInCache = serverABTestInfo.get(requestId);
		// An identical payload already cached, validated or not, leaves status and file untouched.
		if(TextUtils.equals(jsonObjectStr,jsonObjectStrInCache)){
			AntLogUtils.info("registerServerABTestInfo jsonString is same, return");
			return;
		}
		serverABTestInfo.put(requestId, jsonObjectStr);
		String registerId = requestId;
		// Marked unvalidated, so its entries stay out of serverABTestByPageName until their cm key
		// is validated; the page grouping is not rebuilt here.
		serverABTestStatus.put(registerId,false);
        //持久化缓存
        AntFileUtil.persistentObject(serverABTestInfo, "/ant_abtest", SERVER_ABTEST_INFO_FILE_NAME);
	}

    /**
     * 校验实验
     */
    public void validateServerABTest(String componentKey, String moduleKey){
        if(TextUtils.isEmpty(componentKey)||TextUtils.isEmpty(moduleKey)){
            AntLogUtils.info("validateServerABTest component or module is null");
            return;
        }
        // Builds the key an entry's cm field must equal to count as validated; e.g. component
        // "home" and module "banner" give "home_banner".
        String registerId = componentKey+"_"+moduleKey;
        serverABTestStatus.put(registerId,true);
        createServerABTestByPageName();
    }

    /**
     * 注册serverABTest,将abtest集合按照page进行排序
     * 只有验证过的abtest注册过的abtest的集合 可以对外提供使用
     */
    private void createServerABTestByPageName(){
        // Cleared and refilled while readers may call get on it, so an event dispatched meanwhile
        // can find no entry for its page.
        serverABTestByPageName.clear();
        //Tmp {key:pageName value['abtest1','abtest2']}
        Map<String,Set<String>> tmp = new HashMap<>();
        for(Map.Entry<String,String> entry : serverABTestInfo.entrySet()){
            String registerId = entry.getKey();
            String value = entry.getValue();
            if(!TextUtils.isEmpty(value)){
                try{
                    JSONArray resultJSONArray = new JSONArray(value);
                    for(int i=0;i<resultJSONArray.length();i++){
                        JSONObject resultJSON = resultJSONArray.optJSONObject(i);
                        if(resultJSON!=null){
                            String abtest = resultJSON.optString(ABTEST);
                            String cm = resultJSON.optString(COMPONENT_MODULE);
                            JSONArray pageNameJSONArray = resultJSON.optJSONArray(PAGE_NAME);

                            Boolean statusByRegister = serverABTestStatus.get(registerId);
                            Boolean statusByExperiment = serverABTestStatus.get(cm);
                            // An entry counts when its whole request is validated or its own cm
                            // key is; entries without a pageName array are ignored.
                            if(pageNameJSONArray != null && ((statusByRegister !=null &&statusByRegister==true) || (statusByExperiment !=null && statusByExperiment==true))){
                                for(int j=0;j<pageNameJSONArray.length();j++){
                                    String pageName = pageNameJSONArray.optString(j);
                                    if(!TextUtils.isEmpty(pageName)){
                                        Set<String> list;
                                        if(!tmp.containsKey(pageName)){
                                            list = new HashSet<>();
                                        }else{
                                            list = tmp.get(pageName);
                                        }
                                        //parse abtest 接入规范是 aba.abb
                                        if(!TextUtils.isEmpty(abtest)){
                                            // The abtest field is split on dots into separate ids,
                                            // e.g. "a.b" yields a and b; the set drops duplicates
                                            // across entries for the same page.
                                            for (String sub:abtest.split("\\.")){
                                                list.add(sub);
                                            }
                                        }
                                        tmp.put(pageName,list);
                                    }
                                }
                            }
                        }
                    }
                }catch (JSONException e){
                    AntLogUtils.exception(e);
                }
            }
        }
        //生成好格式
        for(Map.Entry<String,Set<String>> tmpEntry:tmp.entrySet()){
            String pageName = tmpEntry.getKey();
            Set<String> abTestList = tmpEntry.getValue();
            StringBuilder abTestSb = new StringBuilder();
            for(String ss:abTestList){
                // Each id becomes "aliabtest" + id + ".", e.g. ids 1 and 2 give
                // "aliabtest1.aliabtest2." in set order, always ending with a dot.
                abTestSb.append("aliabtest");
                abTestSb.append(ss);
                abTestSb.append(".");
            }
            serverABTestByPageName.put(pageName,abTestSb.toString());
        }
        AntLogUtils.info("serverABTestByPageName " + serverABTestByPageName.toString());
    }

    /**
     * 从持久化文件中读出服务端ABTest信息
     */
    public void loadLocalServerABTestInfo(){
        try{
            Object object = AntFileUtil.restoreObject("/ant_abtest",SERVER_ABTEST_INFO_FILE_NAME);
            // Only a restored ConcurrentHashMap is accepted; its entries are merged into the
            // cache, but the page grouping is not rebuilt until the next validation.
            if (object instanceof ConcurrentHashMap) {
                ConcurrentHashMap<String, String> map=(ConcurrentHashMap<String, String>)object;
                serverABTestInfo.putAll(map);
            }
        }catch (Throwable e){
            AntTrackCommitUtils.commitAntProtectPoint(e);
        }
    }
}
