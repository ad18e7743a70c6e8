/*
 * Collects several ApiProxy requests, keyed by the public API_NAME field of each proxy's input
 * object. It then sends them either as one combined "bigpipe" request through ApiRequestMgr or,
 * when the static downgrade flag is set, as separate calls that each use the proxy's own listener.
 * Listeners sit in listenerMap under the same key as their proxy, and CombineListener passes
 * progress and failed results of the combined request on to every registered listener. A failed
 * combined response sets the static downgrade flag, which then applies to every instance. Proxies
 * must be added with addProxy before asyncApiCall, and a retry reuses both maps but leaves out
 * proxies already marked successful.
 */
package android.taobao.apirequest;

import android.taobao.util.Parameter;
import android.taobao.util.TaoLog;

import com.taobao.tao.timestamp.TimeStampManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

/**
 * mtopsdk pipeline前端流程
 * 
 */
public class CombineApiProxy implements IApiProxy{

	// 监听器
	private Map<String, MultiTaskAsyncDataListener> listenerMap;
	// api请求包装器
	private Map<String,ApiProxy> proxyMap;
	private Object context;
	// bigpipe请求地址
	private static String defaultBigPipeUrl = "http://api.m.mall.example:9999/rest/bigPipe.do";
	// 是否降级非bigpipe模式.
	private static boolean mDowngrade=false;
	
	//设置降级模式
	public static void setmDowngrade(boolean b){
		mDowngrade=b;
	}
	
	public static void setDefaultUrl(String url){
		defaultBigPipeUrl = url;
	}
	
	public Object getContext() {
		return context;
	}

	public void setContext(Object context) {
		this.context = context;
	}
	/**
	 * 构造函数
	 */
	public CombineApiProxy() {
		proxyMap = new ConcurrentHashMap<String, ApiProxy>();
		listenerMap = new ConcurrentHashMap<String, MultiTaskAsyncDataListener>();
	}
	/**
	 * 增加一个api request封装
	 * @param proxy api封装对象
	 * @return boolean add proxy is successful
	 */
	public boolean addProxy(ApiProxy proxy) throws BadApiProxyException{
		// Null or not-ready proxies and duplicate names throw, while a missing or empty API_NAME
		// only logs and returns false, so callers must handle both the exception and the return
		// value.
		boolean ret = false;
		if (proxy == null || !proxy.isReadyToCall()) {
			throw new BadApiProxyException("proxy miss param!");
		}
		Object inputObj=proxy.getInputDO();
		// Because of the cast, an API_NAME field that is not a String fails with
		// ClassCastException instead of returning false.
		String key = (String) ReflectUtil.getPublicFieldValueByName("API_NAME", inputObj);
		if (key == null || key.length() == 0) {
			TaoLog.Loge("TaoSdk.ApiRequest", "addProxy failed.proxy="+proxy.toString());
		} else {
			// Both maps are keyed by API name, so a second proxy with the same name would replace
			// the first one's entries.
			if(proxyMap.containsKey(key)){
				throw new BadApiProxyException("duplicated proxy!");
			}
			proxyMap.put(key, proxy);
			// A proxy without a listener is still stored and included in the combined request, but
			// it gets no callbacks and is not sent in downgrade mode.
			if (proxy.getListener() != null) {
				listenerMap.put(key, proxy.getListener());
			}
			ret = true;
		}
		return ret;
	}
	/**
	 * 发起api调用
	 * @return ApiId 返回请求id
	 */
	public ApiID asyncApiCall(){
		return _asyncApiCall(false,null);
	}
	public ApiID asyncApiCall(String ttid)
    {
        return _asyncApiCall(false,ttid);
    }

	/**
	 * Each proxy that has a listener is sent on its own, using the request data kept in its
	 * apiMetaData. Every returned ID is gathered into one CombineApiID so that cancelApiCall can
	 * cancel them together. An exception from one proxy is printed and the loop moves on, so the
	 * other proxies are still sent.
	 */
	public ApiID _asyncDowngradeCall(boolean retry) {
		TaoLog.Logv("TaoSdk.ApiRequest", "_asyncDowngradeCall ");
		CombineApiID comApiID=new CombineApiID(null,null);
		for (Entry<String, ApiProxy> entry : proxyMap.entrySet()) {
			if (entry.getValue() != null) {
				ApiProxy apiProxy = entry.getValue();
				String key = entry.getKey();
				MultiTaskAsyncDataListener lis = listenerMap.get(key);
				if (lis != null && apiProxy != null) {
					try {
						// 每个请求单独发出，使用各自的监听器
					    ApiID apiID = apiProxy.asyncApiCall(apiProxy.apiMetaData.baseUrl, apiProxy.apiMetaData.inputDO, apiProxy.apiMetaData.className, lis, apiProxy.apiMetaData.property, apiProxy.apiMetaData.convertor);
					    comApiID.add(apiID);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return comApiID;
	}

	/**
	 * 发起合并请求，降级时改为逐个请求
	 * @param retry 是否为重试
	 * @param ttid 自定义ttid
	 */
	private ApiID _asyncApiCall(boolean retry,String ttid) {
		ApiID id;
		if(mDowngrade){
			id= _asyncDowngradeCall(retry);
		}else{
			ApiProperty property = new ApiProperty();
			property.setBigPipeMode(true);
			property.m_bigPipeListener = new BigPipeListenerImp();
			// The timestamp is divided by 1000 and truncated (5999 becomes 5), and this one value
			// is used for every API signature and for the combined URL so they agree.
			long time = TimeStampManager.instance().getCurrentTimeStamp() / 1000L;
			List<String> apisList = _genBigPipeHttpParamsMap(proxyMap,retry,time);
			// apis参数
			String apis = convertApisListToStr(apisList);
			// 构造请求url
			MTOPBigPipeConnectorHelper mtopHelper = new MTOPBigPipeConnectorHelper(null, defaultBigPipeUrl);
			// Only the combined URL goes unsigned; each API entry carries its own sign computed in
			// _genBigPipeHttpParamsMap.
			mtopHelper.setSign(false);//整体请求不签名，每个api单独签名
            mtopHelper.setCustomTtid(ttid);
			Parameter mParam = new Parameter();
			mParam.putParam("apis", apis);
			mtopHelper.setExcludeDataParam(mParam);//exclude data & apis
			String requestUrl = mtopHelper.getApiUrlBigPipe(time);
			TaoLog.Logw("bigpipe", "url=" + requestUrl);
			// The returned ID identifies the single combined connection; its outcome reaches
			// CombineListener, while received chunks go to the BigPipeListenerImp set on the
			// property.
			id = ApiRequestMgr.getInstance().asyncConnect(requestUrl, new CombineListener(), property);
		}
		return id;
	}
	/**
	 * check if cancel api request
	 * @param apiID apiID
	 * @return boolean
	 */
	public boolean cancelApiCall(ApiID apiID) {
		// IDs from the downgrade path are cancelled as a group; any other ID is treated as one
		// connection held by ApiRequestMgr.
		if(apiID instanceof CombineApiID){
			CombineApiID ids=(CombineApiID)apiID;
			return CombineApiID.cancelConnect(ids);
		}
		return ApiRequestMgr.getInstance().cancelConnect(apiID);
	}
	/**
	 * The retry is rebuilt from the current proxyMap with retry=true, so in combined mode proxies
	 * already marked successful are left out; in downgrade mode every proxy with a listener is
	 * sent again.
	 */
	public ApiID asyncRetryApiCall(ApiID apiID) {
		return _asyncApiCall(true,null);
	}

	private List<String> _genBigPipeHttpParamsMap(Map<String,ApiProxy> proxyMap,boolean isRetry,long time){
		//所有api使用同一个时间戳签名
		List<String> apiList=null;
		// A null or empty map yields null, which convertApisListToStr turns into "[]".
		if (proxyMap != null && proxyMap.size() >= 1){
			apiList = new ArrayList<String>();
			for (Entry<String, ApiProxy> entry : proxyMap.entrySet()) {
				if(entry.getValue()!=null){
					Map<String, String> paramMap = new HashMap<String, String>();
					ApiProxy apiProxy=entry.getValue();
					// A first call clears every success flag so that a later retry is judged only
					// by this round's results.
					if(isRetry){
						if(apiProxy.isSuccess()){
							//something is successful already.
							continue;
						}
					}else{
						apiProxy.setSuccess(false);
					}
					Object inputObj=apiProxy.getInputDO();
					Object versionObject = ReflectUtil.getPublicFieldValueByName("VERSION", inputObj);
					if (versionObject != null) {
						paramMap.put("v", versionObject.toString());
					}
					Object apiObject = ReflectUtil.getPublicFieldValueByName("API_NAME", inputObj);
					if (apiObject != null) {
						paramMap.put("api", apiObject.toString());
					}
					// NEED_ECODE is optional and defaults to false; if present it must be a
					// Boolean or the cast throws.
					boolean bNeedEcode = false;
					Object o = ReflectUtil.getPublicFieldValueByName("NEED_ECODE", inputObj);
					if (o != null) {
						bNeedEcode = (Boolean) o;
					}
					MTaoApiRequest request = ReflectUtil.convert(inputObj);
					// processDataParam runs first because it fills the "data" entry read on the
					// next line.
					request.processDataParam();
					String dataStr = request.params.get("data");
					paramMap.put("data", dataStr);
					@SuppressWarnings("unchecked")
					Map<String,String> signMap=(HashMap<String,String>)((HashMap<String,String>)paramMap).clone();
					request.addSysParamBigPipe(signMap, time, bNeedEcode);
					String sign = request.doSign(defaultBigPipeUrl, signMap);
					paramMap.put("sign", sign);
					String ecode=signMap.get("ecode");
					if(bNeedEcode && ecode!=null){
						paramMap.put("ecode", ecode);
					}
					String apiParamUrl = null;
					if (apiParamUrl != null && apiParamUrl.length() > 0) {
						apiList.add(apiParamUrl);
					}
				}
			}
		}
		return apiList;
    }
	/**
	 * Joins the non-empty entries with commas inside brackets and drops the trailing comma: ["a",
	 * "", "b"] gives "[a,b]", and a null or empty list gives "[]".
	 */
	private String convertApisListToStr(List<String> apisList) {
		StringBuilder sb = new StringBuilder();
		String dataStr = "[";
		if (apisList != null && apisList.size() > 0) {
			for (String apiStr : apisList) {
				if (apiStr != null && apiStr.length() > 0) {
					sb.append(apiStr).append(",");
				}
			}
			if (sb.toString().length() > 1) {
				dataStr += sb.substring(0, sb.toString().length() - 1);// 去掉最后多余的,号
			}
		}
		return dataStr + "]";
	}

	// 合并请求的回调，分发给各个api的监听器
	class CombineListener implements AsyncDataListener {
		public void onProgress(String desc, long size, long total) {
			for (Entry<String, ApiProxy> entry : proxyMap.entrySet()) {
				if (entry.getValue() != null) {
					ApiProxy apiProxy = entry.getValue();
					String key = entry.getKey();
					MultiTaskAsyncDataListener lis = listenerMap.get(key);
					if (lis != null && apiProxy != null) {
						try {
							// size and total are narrowed to int, so values above
							// Integer.MAX_VALUE wrap around.
							lis.onProgress(apiProxy.apicontext, desc, (int) size, (int) total);
						} catch (Exception e) {
							e.printStackTrace();
					 }
					} else {
						TaoLog.Logw("TaoSdk.ApiRequest", "null listener or aproxy!");
					}
				}
			}
		}
		public void onDataArrive(ApiResult res) {
		    TaoLog.Logv("TaoSdk.ApiRequest", "CombineListener "+res);	
			for (Entry<String, ApiProxy> entry : proxyMap.entrySet()) {
				if (entry.getValue() != null) {
					ApiProxy apiProxy = entry.getValue();
					String key=entry.getKey();
					MultiTaskAsyncDataListener lis = listenerMap.get(key);
					if (lis != null && apiProxy != null) {
						// Listeners receive the combined result only when it is not an API
						// success; on success this loop just logs a warning per proxy.
						if(!res.isApiSuccess()){
							try {
								lis.onDataArrive(apiProxy.apicontext, res);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							TaoLog.Logw("TaoSdk.ApiRequest", "null listener or aproxy!");
						}
					}

				}
			}
			 // A network failure switches later calls to downgrade mode unless timeoutTime is
			 // nonzero or the description is the network-unavailable message. Any API-level
			 // failure also switches it, for every instance.
			 if(!res.isSuccess()){
				   if( res.timeoutTime == 0 &&!res.getDescription().equalsIgnoreCase("网络不可用，请检查您的手机是否联网！")){
					   mDowngrade=true;
				   }
            }	
			if(!res.isApiSuccess()){
            	mDowngrade=true;
            }
             
		}

		public void onReportStat(Object object) {
		}
	}

	// 得到异步结果回调
	class BigPipeListenerImp implements BigPipeListener {
		/**
		 * The chunk is decoded with the platform default charset for the log. The result starts
		 * with status 200, and an exception while parsing a ret array stores
		 * FAIL_INTERNAL_EXCEPTION with the exception message.
		 */
		public ApiResult onApiReceived(int len, byte[] data) {
			ApiResult result=null;
			String dataText=new String(data);
			TaoLog.Logv("bigpipe", "onApiReceived " + len + ", Data："+dataText);
			String key=null;
			if(key==null){
				result=new ApiResult(200);
				String[] ret=null;
			try{
				if(ret!=null && ret.length>0){
					ApiResponse response=new ApiResponse();
					response.parserRet(ret);
					result.setErrCode(response.errCode);
					result.setErrDescription(response.errInfo);
				}
			}catch(Exception e){
				result.setErrCode("FAIL_INTERNAL_EXCEPTION");
				result.setErrDescription(e.getMessage());}
			}else{
				ApiProxy proxy=null;
				proxy=proxyMap.get(key);
				MultiTaskAsyncDataListener lis = listenerMap.get(key);
				// When both a proxy and a listener are registered under the key, the chunk is
				// parsed into that proxy's result class and handed straight to its listener, and
				// null is returned.
				if(proxy!=null && lis!=null){
					ApiResult res=MTOPConnectorHelper.syncParser(data, proxy.apiMetaData.className);
					try {
						lis.onDataArrive(proxy.apicontext, res);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					TaoLog.Logw("TaoSdk.ApiRequest", "null listener or aproxy in onApiReceived api ="+"!" + key);
				}
			}
			return result;
		}
	}
	
}
