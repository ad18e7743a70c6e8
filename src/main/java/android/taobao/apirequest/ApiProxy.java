/*
 * Runs API requests asynchronously on behalf of a caller. Each asyncApiCall builds a connector
 * helper (TopConnectorHelper when property.m_bTop is set, otherwise an MTOPConnectorHelper), hands
 * its URL and a ProxyListener to ApiRequestMgr, and stores the helper and property in the returned
 * ApiID. When a result with code -10 arrives, the ProxyListener registers a task with
 * AsyncMtopTaskMgr; when that task runs, it adds taskId/async headers to the same property and
 * resends through asyncRetryApiCall. Other results are parsed from raw bytes if needed, cached on
 * API success, and passed to the caller's listener together with apicontext. The listener, ch and
 * success fields are shared across every call on one proxy.
 */
package android.taobao.apirequest;

import android.taobao.apirequest.top.TopConnectorHelper;
import android.taobao.common.SDKConfig;
import android.taobao.util.Parameter;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 向上层屏蔽传输层和解析层，向上提供异步接口
 * 
 */
public class ApiProxy implements IApiProxy {
	private static final String TAG = "ApiProxy";

	/**
	 * Filled only by the constructors that take inputDO, className and listener, and read by
	 * isReadyToCall, getInputDO and getBaseUrl; asyncApiCall uses its own arguments instead.
	 */
	class ApiMetaData {
		Object inputDO;
		Class<?> className;
		String baseUrl;
		ApiProperty property;
		DataStrConvertor convertor;
	}

	/**
	 * Passed to the connector helper through setConvertor, and only when it is non-null.
	 */
	public interface DataStrConvertor {
		public String convert(String dataStr);
	}

	Object apicontext;
	TopConnectorHelper topConnectorHelp;
	/**
	 * ch is the helper of the latest non-top call and is what setExcludeDataParam changes; mych,
	 * once set through setMtopConnectHelper, is reused as ch on every later call instead of a new
	 * helper.
	 */
	MTOPConnectorHelper ch;
	MTOPConnectorHelper mych;
	private MultiTaskAsyncDataListener listener;
	/**
	 * Set to true by a ProxyListener when a parsed result is an API success; it is shared by all
	 * calls on this proxy, and only setSuccess sets it back to false.
	 */
	boolean success;
	String apiName = "";
	ApiMetaData apiMetaData = null;
	
	public ApiProxy(Object apicontext) {
		this.apicontext = apicontext;
	}

	/**
	 * 异步服务API构造函数
	 * @param inputDO 输入参数
	 * @param className 输出参数类类
	 * @param listener 异步调用监听器
	 */
	public ApiProxy(Object inputDO,Class<?> className, MultiTaskAsyncDataListener listener) {
		this.apicontext = null;
		apiName = "";
		apiMetaData = new ApiMetaData();
		apiMetaData.inputDO = inputDO;
		apiMetaData.className = className;
		this.listener = listener;
		// The base URL comes from the global SDK configuration rather than from a parameter.
		apiMetaData.baseUrl = SDKConfig.getInstance().getGlobalBaseUrl();
		apiMetaData.property = null;
		apiMetaData.convertor = null;
	}
	/**
	 * 构造函数
	 * @param apicontext
	 * @param apiName
	 */
	public ApiProxy(Object apicontext, String apiName) {
		this.apicontext = apicontext;
		this.apiName = apiName;
	}

	/**
	 * 构造函数
	 * @param apicontext
	 * @param apiName
	 * @param baseUrl
	 * @param inputDO 
	 * @param className
	 * @param listener
	 * @param property
	 * @param convertor
	 */
	public ApiProxy(Object apicontext,String apiName,String baseUrl,Object inputDO, Class<?> className, 
			MultiTaskAsyncDataListener listener,ApiProperty property,ApiProxy.DataStrConvertor convertor) {
		this.apicontext = apicontext;
		this.apiName = apiName;
		apiMetaData = new ApiMetaData();
		apiMetaData.baseUrl = baseUrl;
		apiMetaData.inputDO = inputDO;
		apiMetaData.className = className;
		this.listener = listener;
		apiMetaData.property = property;
		apiMetaData.convertor = convertor;
	}

	/**
	 * Returns the listener of the most recent asyncApiCall; each ProxyListener keeps the one that
	 * was current when it was created.
	 */
	MultiTaskAsyncDataListener getListener() {
		return listener;
	}
	Object getInputDO(){
		return (apiMetaData!=null)?apiMetaData.inputDO:null;
	}
	String getBaseUrl(){
		return (apiMetaData!=null)?apiMetaData.baseUrl:null;
	}
	
	boolean isSuccess() {
		return success;
	}

	void setSuccess(boolean suc) {
		success = suc;
	}

	boolean isReadyToCall(){
		boolean result = (apiMetaData==null)?false:true;
		return result;
	}
	
	public void setApicontext(Object apicontext) {
		this.apicontext = apicontext;
	}

	/**
	 * 异步服务API调用接口函数
	 * @param baseUrl
	 * @param inputDO
	 * @param className
	 * @param listener 异步调用监听器
	 * @return 异步调用句柄
	 */
	public ApiID asyncApiCall(String baseUrl, Object inputDO, Class<?> className,
			MultiTaskAsyncDataListener listener) {
		return asyncApiCall(baseUrl, inputDO, className, listener, new ApiProperty(), null);
	}

	public ApiID asyncApiCall(String baseUrl, Object inputDO, Class<?> className,
			MultiTaskAsyncDataListener listener, ApiProperty property, DataStrConvertor convertor) {
		return asyncApiCall(baseUrl, inputDO, className, listener, property, convertor, null, null);
	}

	public ApiID asyncApiCall(String baseUrl, Object inputDO, Class<?> className,
			MultiTaskAsyncDataListener listener, ApiProperty property, 
			DataStrConvertor convertor, String sid){
			return asyncApiCall(baseUrl, inputDO, className, listener, property, 
					            convertor, sid, null);
	}
	public ApiID asyncApiCall(String baseUrl, Object inputDO, Class<?> className,
			MultiTaskAsyncDataListener listener, ApiProperty property, 
			DataStrConvertor convertor, String sid, String ttid) {

		// A null property becomes a default ApiProperty, so the code below can write m_priority
		// and store it in the ApiID.
		if (property == null)
			property = new ApiProperty();

		// Must be stored before any ProxyListener is created, because each listener copies this
		// field when it is constructed.
		this.listener = listener;

		// The name falls back to the output class's simple name only while it is still empty, so
		// the first call fixes it for later calls.
		if (apiName.equalsIgnoreCase("")) {
			// 未指定，用类类名
			apiName = className.getSimpleName();
		}

		ApiID apiID;
		// Both branches overwrite any priority the caller set with 1. TopConnectorHelper is passed
		// where an MTOPConnectorHelper is expected, so it must be one.
		if (property.m_bTop) {
			topConnectorHelp = new TopConnectorHelper(className,baseUrl);
			topConnectorHelp.setInputObj(inputDO);
			// 请求优先级
			property.m_priority = 1;
			if (convertor != null)
				topConnectorHelp.setConvertor(convertor);
			// 发起异步调用请求
			apiID = ApiRequestMgr.getInstance().asyncConnect(topConnectorHelp.getApiUrl(),new ProxyListener(topConnectorHelp, property),property);
			apiID.m_mtopConnectorHelper = topConnectorHelp;
		} else {
			// With a preset helper, each call reconfigures that same object instead of building a
			// new one.
			if (mych != null)
				ch = mych;
			else
				ch = new MTOPConnectorHelper(className,baseUrl);
			ch.setInputObj(inputDO);
			// The ttid is always passed on, even when null; sid only replaces the helper's sid
			// when it is non-empty.
			ch.setCustomTtid(ttid);
			// 如果传入sid，则更新sid
			if (!TextUtils.isEmpty(sid))
				ch.updateSid(sid);
			
			// 请求优先级
			property.m_priority = 1;
			if (convertor != null)
				ch.setConvertor(convertor);
			ProxyListener l = new ProxyListener(ch, property);
			ch.setMachineCheck(property.getMachineCheck());
			// 发起异步调用请求
			apiID = ApiRequestMgr.getInstance().asyncConnect(
					ch.getApiUrl(), l, property);
			// Only this branch gives the listener its ApiID and proxy. The async-result task needs
			// both of them to resend a request.
			l.setApiID(apiID);
			l.setProxy(this);
			apiID.m_mtopConnectorHelper = ch;
		}
		// The retry path and addTaskIdToHeader use this same property object, so header changes
		// and the retry counter carry over between rounds.
		apiID.m_apiProperty = property;
		return apiID;
	}

	public void setMtopConnectHelper(MTOPConnectorHelper myHelper){
		mych = myHelper;
	}

	/**
	 * 异步重试API调用接口函数
	 * @param apiID
	 * @return 异步调用句柄
	 */
	@Override
	public ApiID asyncRetryApiCall(ApiID apiID) {
		return asyncRetryApiCall(apiID, listener);
	}

	/**
	 * Builds a new ProxyListener on the helper and property stored in apiID. It replaces the
	 * listener's copied listener with target and keeps the original apiID, so a later -10 result
	 * still retries with that handle. Returns the new ApiID, or null when apiID is null.
	 */
	private ApiID asyncRetryApiCall(ApiID apiID, MultiTaskAsyncDataListener target) {
		ApiID apitmp = null;
		if(apiID!=null) {
			ProxyListener l = new ProxyListener(apiID.m_mtopConnectorHelper,
					apiID.m_apiProperty);
			l.listener = target;
			l.setApiID(apiID);
			l.setProxy(this);
			apitmp = ApiRequestMgr.getInstance().asyncConnect(
					apiID.m_mtopConnectorHelper.getApiUrl(),
					l, apiID.m_apiProperty);
		}
		return apitmp;
	}

	/**
	 * 异步服务API调用接口函数
	 * @param inputDO
	 * @param className
	 * @param listener 异步调用监听器
	 * @param property api属性
	 * @return
	 */
	public ApiID asyncApiCall(Object inputDO, Class<?> className,
			MultiTaskAsyncDataListener listener, ApiProperty property) {

		// A null baseUrl is passed on to the helper's constructor.
		return asyncApiCall(null, inputDO, className, listener, property, null);
	}
	public ApiID asyncApiCall(Object inputDO, Class<?> className,
			MultiTaskAsyncDataListener listener, ApiProperty property, String ttid) {

		return asyncApiCall(null, inputDO, className, listener, property, null, null, ttid);
	}
	/**
	 * 异步服务API调用接口函数
	 * @param inputDO
	 * @param className
	 * @param listener 异步调用监听器
	 * @return
	 */
	public ApiID asyncApiCall(Object inputDO, Class<?> className,
			MultiTaskAsyncDataListener listener) {

		// The null property is turned into a default ApiProperty by the full overload.
		return asyncApiCall(null, inputDO, className, listener);
	}
	
	/**
	 * 取消异步服务API调用
	 * @param apiID 异步调用句柄
	 */
	@Override
	public boolean cancelApiCall(ApiID apiID) {
		// If an async wait is pending for this task id, removeTask marks it cancelled and runs it,
		// so the listener receives a -1 "request cancelled" result before the connection itself is
		// cancelled.
		AsyncMtopTaskMgr.getInstance().removeTask(apiID.getTaskId());
		return ApiRequestMgr.getInstance().cancelConnect(apiID);
	}

	/**
	 * Acts on the helper of the most recent non-top call, and does nothing until such a call has
	 * been made.
	 */
	void setExcludeDataParam(Parameter mParam) {
		if (ch != null)
			ch.setExcludeDataParam(mParam);
	}

	/**
	 * Receives one request's callbacks from ApiRequestMgr and forwards them to the caller's
	 * listener, adding apicontext as the first argument.
	 */
	class ProxyListener implements AsyncDataListener {
		MTOPConnectorHelper m_ch;
		ApiProperty m_property;
		ApiProxy proxy;
		ApiID apiID;
		MultiTaskAsyncDataListener listener = ApiProxy.this.listener;

		ProxyListener(MTOPConnectorHelper ch, ApiProperty property) {
			m_ch = ch;
			m_property = property;
		}

		public void setProxy(ApiProxy proxy) {
			this.proxy = proxy;
		}

		public void setApiID(ApiID apiID) {
			this.apiID = apiID;
		}
		
		public ApiID getApiID(){
			return apiID;
		}
		
		public ApiProxy getProxy() {
			return proxy;
		}

		@Override
		public void onReportStat(Object stat) {

		}

		@Override
		public void onProgress(String desc, long size, long total) {
			// Size and total are cast to int, so values above Integer.MAX_VALUE wrap around.
			if (listener != null)
				listener.onProgress(apicontext, desc, (int) size, (int) total);
		}

		/**
		 * Removes the async headers from the property once a final result is delivered, so a later
		 * reuse of the property does not send a stale taskId.
		 */
		private void clearAsyncHeaderParam(ApiProperty property) {
			if (property != null) {
				Map<String, String> heads = property.getInputConnectionHeader();
				if (heads != null) {
					heads.remove("taskId");
					heads.remove("async");
				}
			}
		}

		@Override
		public void onDataArrive(ApiResult res) {

			if (res == null) {
				res = new ApiResult(-1000, "内部错：结果对象为空", null);
			}

			if (m_property == null) {
				m_property = new ApiProperty();
			}
			// The counter lives in the shared property. Reads 0 to 4 are allowed, so five -10
			// rounds get scheduled; on the sixth, times is 5 and the result becomes the -1000
			// retry-limit error.
			int times = m_property.asymtopRetryTime++;

			// -10 means the result is not ready yet. A task is registered with the server-given
			// timeout, and the caller hears nothing until a final result arrives.
			if (res.resultCode == -10) {// 处理异步
				if (times > 4) {
					res = new ApiResult(-1000, "内部错：重试超过最大次数", null);
				} else {
					final AsyncMtopResult param = res.getAsyncResult();

					CancelableTask task = new CancelableTask() {

						@Override
						public boolean call() {

							// A cancelled task feeds a -1 result back into this method. Since that
							// code is not -10, it resets the counter, clears the headers and
							// reaches the caller.
							if (cancel) {
								onDataArrive(new ApiResult(-1, "内部错：请求被取消",
										null));
							} else if (proxy != null && apiID != null) {
								// The headers must be in place before the resend, because
								// asyncRetryApiCall sends apiID's property as it is.
								proxy.addTaskIdToHeader(apiID, param);
								proxy.asyncRetryApiCall(apiID, ProxyListener.this.listener);
							}

							return false;
						}
					};

					boolean isAdd = AsyncMtopTaskMgr.getInstance().addTask(
							param.getTaskId(), task, param.getTimeout());
					// Once the task is registered, the result is withheld; the caller is only told
					// if registration fails.
					if (isAdd) {
						return;
					} else {
						res = new ApiResult(-1000, "内部错：异步化加入任务失败", null);
					}
				}
			}

			// Every final outcome resets the retry counter and async headers, whether it is a
			// success, a failure, the retry limit or a cancellation.
			m_property.asymtopRetryTime = 0;
			clearAsyncHeaderParam(m_property);
			if (listener != null) {
				if (res != null && res instanceof ApiResult
						&& res.isSuccess()) {
					// A null data field means only raw bytes arrived. syncPaser turns them into
					// the ApiResult given to the caller, and bytedata is dropped afterwards.
					if (res.data == null) {
						ApiResult o = (ApiResult)m_ch.syncPaser(res.bytedata);
						res.bytedata = null;
						if (m_property != null && o.isApiSuccess()) {
							success = true;
							if (m_property.getCacheKey() != null) {
								// The cache keeps the shorter of the two expiry times, e.g. a
								// response value of 60 and a property value of 300 give 60.
								int i = (res.expireTime < m_property.expireTime) ? res.expireTime
										: m_property.expireTime;
								ApiCache.getInstance().setCacheData(
										m_property.getCacheKey(),
										o,
										m_property.getCachePolicy(),
										m_property.getCacheStoragePolicy(), i);
							}
						} else {
							// 接口返回码非0
							String errMsg = "Error Code,"+o.errCode+",DESC,"+o.errDescription;
							// The URL is added to the logged error message.
							if (m_ch != null) {
								errMsg = errMsg+",URL,"+m_ch.getApiUrl();
							}
							TaoLog.Loge("TaoSdk.ApiRequest", "api error caught:"+errMsg);
						}
						listener.onDataArrive(apicontext, o);
					} else {
						// The result is already parsed, so it is forwarded without parsing or
						// caching.
						listener.onDataArrive(apicontext, res);
					}
					
				} else {
					// Network-level failures are forwarded unchanged.
					listener.onDataArrive(apicontext, res);
					TaoLog.Logd(TAG,"Response obj is null or not instance of ApiResult");
				}
			}
		}
	}

	/**
	 * Creates the header map if it is absent, then sets the taskId and async values from the async
	 * result.
	 */
	public void addTaskIdToHeader(ApiID apiID, AsyncMtopResult param) {
		if (apiID != null && apiID.m_apiProperty != null && param != null) {
			if (apiID.m_apiProperty.getInputConnectionHeader() == null) {
				apiID.m_apiProperty.setInputConnectionHeader(new HashMap<String, String>());
			}

			apiID.m_apiProperty.getInputConnectionHeader().put(
					"taskId", param.getTaskId());
			apiID.m_apiProperty.getInputConnectionHeader().put(
					"async", "" + param.getAsync());

		}
	}
}
