/*
 * Sends MTOP API calls through the Mtop SDK, either blocking in syncRequest or on a priority
 * thread pool via asyncRequest. Both build a request from the business parameters and run
 * doRequestFlow. That method waits out a login in progress, calls doBizRequest, retries once after
 * an automatic login when the session is invalid, and triggers reward handling. For async calls
 * the handler first gets a background callback on the worker thread, then a message to a
 * main-looper Handler delivers the UI callbacks. Each async call runs on its own connector copy,
 * since the handler fields are per-instance state read across threads.
 */
package com.cyrarex.mobile.mtop;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.mtop.util.EtaoMtopResultUtil;
import com.cyrarex.mobile.reward.RewardModule;
import com.cyrarex.mobile.stat.EtaoTBSExt;
import com.cyrarex.mobile.util.MonkeyUtil;
import com.cyrarex.util.TaoHelper;
import com.taobao.tao.TaoApplication;

import in.srain.cube.util.CLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONObject;

public class EtaoMtopConnector {

	/**
	 * Message codes telling CallbackHandler whether to call the standard success or error callback
	 * or the plain onResult.
	 */
	private static final int MESSAGE_ERROR = 0;
	private static final int MESSAGE_SUCCESS = 1;
	private static final int MESSAGE_NORMAL = 2;
	/**
	 * Upper bound in milliseconds for waiting on a login already in progress before the request
	 * goes ahead anyway.
	 */
	private static final long LOGIN_LOCK_TIMEOUT = 20000; // 登录超时时间

	private MtopApiInfo mApiInfo;
	private Handler mCallbackHandler;
	private EtaoMtopProperties mProperties;
	/**
	 * When set, takes precedence over the parser and data model from MtopApiInfo when responses
	 * are parsed.
	 */
	private EtaoMtopDataParser mCustomizedDataParser;


	public EtaoMtopConnector(MtopApiInfo apiInfo,
			EtaoMtopDataParser customizedDataParser) {
		this.mApiInfo = apiInfo;
		this.mCustomizedDataParser = customizedDataParser;
	}

	public EtaoMtopConnector(MtopApiInfo apiInfo) {
		this.mApiInfo = apiInfo;
	}

	/**
	 * 异步
	 * 
	 * @param bizParams
	 *            请求参数
	 * @param mtopHandler
	 * @return null if the handler.onPreExecute return true; otherwise
	 *         operation can be cancel
	 */
	public TaskController asyncRequest(Map<String, String> bizParams,
			EtaoMtopHandler mtopHandler) {
		EtaoLog.v("EtaoMtopConnector: " + this, "start invoke：" + mApiInfo.getApiName());
		// Each asyncRequest runs on its own connector copy, so its callbacks use only its own
		// handler.
		EtaoMtopConnector requestConnector = new EtaoMtopConnector(mApiInfo, mCustomizedDataParser);
		// The copy shares this properties object by reference, so a later setMtopProperties call
		// on this connector does not reach a request already started.
		requestConnector.mProperties = mProperties;
		requestConnector.mtopHandler = mtopHandler;
	    EtaoMtopRequest mtopRequest = null;
	    //扫描条码特殊处理
	    if("com.taobao.mtop.login.scan.discern".equals(mApiInfo.getApiName())){
	    	mtopRequest=buildMtopRequest(bizParams, true);
	    }else{
	    	mtopRequest=buildMtopRequest(bizParams, false);
	    }

		// 请求之前的回调
		// With a null handler the request is submitted; null is returned only when onPreExecute
		// returns true.
		if (mtopHandler != null && mtopHandler.onPreExecute()) {
			return null;
		}

		// 任务提交
		EtaoMtopTask mtopTask = requestConnector.new EtaoMtopTask(mtopRequest);
		EtaoThreadPoolExecutorFactory.PriorityExecutor executor = (EtaoThreadPoolExecutorFactory.PriorityExecutor) EtaoThreadPoolExecutorFactory
				.getDefaulThreadPoolExecutor();
		// Priority comes from MtopApiInfo, and the Future is wrapped in a TaskController for the
		// caller.
		Future<EtaoMtopResult> future = (Future<EtaoMtopResult>) executor.submit(mtopTask,
				mApiInfo.getPriority());
		TaskController controller = new TaskController(future);
		return controller;
	}

	/**
	 * 同步
	 * 
	 * @param bizParams
	 *            参数
	 * @return
	 */
	public EtaoMtopResult syncRequest(Map<String, String> bizParams) {
		// Runs the whole flow on the calling thread with async false, so no handler callbacks
		// fire. It blocks until the response and any auto-login retry complete.
		EtaoMtopRequest mtopRequest = buildMtopRequest(bizParams, false);
		EtaoMtopResult mtopResult = doRequestFlow(mtopRequest, false);

		return mtopResult;
	}

	/**
	 * 同步
	 * 
	 * @param bizBean
	 *            参数
	 * @return
	 */
	public EtaoMtopResult syncRequest(IMTOPDataObject bizBean) {
		// Bean fields are flattened to a string map by the SDK's ReflectUtil before the map-based
		// path runs.
		Map<String, String> bizParams = ReflectUtil.parseDataParams(bizBean);
		return syncRequest(bizParams);
	}

	/**
	 * 异步
	 * 
	 * @param bizBean
	 *            参数
	 * @param mtopHandler
	 * @return
	 */
	public TaskController asyncRequest(IMTOPDataObject bizBean,
			EtaoMtopHandler mtopHandler) {
		Map<String, String> dataParams = ReflectUtil.parseDataParams(bizBean);
		return asyncRequest(dataParams, mtopHandler);
	}


	/**
	 * Set only on the per-request copies made by asyncRequest.
	 */
	private EtaoMtopHandler mtopHandler;
	/**
	 * Holds mtopHandler cast to the standard type once doRequestFlow sees that it is one;
	 * CallbackHandler reads it for success and error messages.
	 */
	private EtaoMtopStandardHandler mtopStandardHandler;

	/**
	 * 构造请求对象
	 * 
	 * @param bizParams
	 * @return
	 */
	private EtaoMtopRequest buildMtopRequest(Map<String, String> bizParams,boolean needTransfer) {
		Map<String, String> bizParams1;
		if(bizParams!=null){
			// Copying leaves the caller's map unchanged when src is added; a null map yields a
			// request whose only parameter is src=android.
			bizParams1 = new HashMap<String, String>(bizParams);
		}else{
			bizParams1 = new HashMap<String, String>();
		}
		
		if (bizParams1 != null && !bizParams1.containsKey("src")) {
			bizParams1.put("src", "android");
		}
		EtaoMtopRequest mtopRequest = new EtaoMtopRequest();
		mtopRequest.setApiName(mApiInfo.getApiName());
		mtopRequest.setVersion(mApiInfo.getApiVersion());
		mtopRequest.setNeedSession(mApiInfo.needSid());
		mtopRequest.setNeedEcode(mApiInfo.needEcode());
		mtopRequest.setBizParams(bizParams1);
		if (bizParams1 != null) {
			JSONObject jso=new JSONObject(bizParams1);
			String jsoStr=jso.toString();
			if(needTransfer){
				// The regex \\\\ matches one literal backslash, so every backslash in the JSON
				// text is removed, whether it came from a value or from escaping added during
				// serialization.
				jsoStr=jsoStr.replaceAll("\\\\", "");
			}
			mtopRequest.setData(jsoStr);
		}
		EtaoLog.v("EtaoMtopConnector: " + this, "url--->" + mtopRequest.toString());
		return mtopRequest;
	}

	/**
	 * MTOP请求流程，包括须登录检测，登录，登录后重新调用服务，回调处理
	 * 
	 * @param mtopRequest
	 * @param async
	 *            是否异步
	 * @return
	 */
	private EtaoMtopResult doRequestFlow(EtaoMtopRequest mtopRequest,
			boolean async) {
		EtaoMtopResult mtopResult;

		// 登录等待
		if (mApiInfo.needSid() && LoginComponent.getInstance().isLogining()) {
			EtaoLog.d("EtaoMtopConnector.syncLogin", "api request pause："
					+ mApiInfo.getApiName());

			// Waiting requests share the class monitor; wait releases it, so several requests can
			// wait at once, and each resumes when woken on this monitor or after the timeout.
			synchronized (EtaoMtopConnector.class) {
				// 登录状态检测
				try {
					EtaoLog.d("EtaoMtopConnector.syncLogin", "api request wait："
							+ mApiInfo.getApiName());
					EtaoMtopConnector.class.wait(LOGIN_LOCK_TIMEOUT);// 其他请求没有登录就进入等待，等登录完成后再处理

					// Still logging in after the wait counts as a timeout; clearing the flag keeps
					// later requests from waiting again on the same stuck login.
					if (LoginComponent.getInstance().isLogining()) {
						EtaoLog.d("EtaoMtopConnector.syncLogin",
								"api wait timeout：" + mApiInfo.getApiName());
						LoginComponent.getInstance().markAsNotLogining();
					}
				} catch (InterruptedException e) {
					EtaoLog.d("EtaoMtopConnector.syncLogin",
							"interrupted while waiting："
									+ mApiInfo.getApiName());
				}

				EtaoLog.d("EtaoMtopConnector.syncLogin", "api request resume："
						+ mApiInfo.getApiName());
			}
		}

		EtaoLog.v("EtaoMtopConnector: " + this, "start request：" + mApiInfo.getApiName());
		mtopResult = doBizRequest(mtopRequest);
		EtaoLog.v("EtaoMtopConnector: " + this, "request success：" + mApiInfo.getApiName());


		// normal处理
		if (needAutoLogin(mtopResult)) {
			EtaoLog.v("EtaoMtopConnector: " + this, "need to login：" + mApiInfo.getApiName());
			boolean loginSuccess = LoginComponent.getInstance()
					.autoLoginWhenInvalid();

			if (loginSuccess) {
				// 再次调用业务接口
				mtopResult = doBizRequest(mtopRequest);
			}
		}

		// Callbacks fire only on the async path with a handler; the main-looper Handler is created
		// lazily on the first such result.
		if (async && mtopHandler != null) {
			if (this.mCallbackHandler == null) {
				mCallbackHandler = new CallbackHandler(Looper.getMainLooper());
			}

			if (mtopHandler instanceof EtaoMtopStandardHandler) {
				// 标准回调处理
				mtopStandardHandler = (EtaoMtopStandardHandler) mtopHandler;
				if (mtopResult.isSuccess()) {
					doSuccessCallback(mtopResult);
				} else {
					doErrorCallback(mtopResult);
				}
			} else {
				// 普通回调处理
				doNormalCallback(mtopResult);
			}
		}

	    //处理激活，自动发奖
	    RewardModule.getInstance().rewardHandle(mtopResult);
		return mtopResult;
	}

	/**
	 * 普通回调
	 * 
	 * @param mtopResult
	 */
	private void doNormalCallback(EtaoMtopResult mtopResult) {
		// 回调
		mtopHandler.onResultInBackground(mtopResult);

		EtaoLog.v("EtaoMtopConnector: " + this, "callback in UI thread：" + mApiInfo.getApiName());
		Message msg = new Message();
		msg.what = MESSAGE_NORMAL;
		msg.obj = mtopResult;
		mCallbackHandler.sendMessage(msg);
	}

	/**
	 * 成功回调
	 * 
	 * @param mtopResult
	 */
	private void doSuccessCallback(EtaoMtopResult mtopResult) {
		// 回调
		mtopStandardHandler.onSuccessInBackground(mtopResult);

		EtaoLog.v("EtaoMtopConnector: " + this, "callback success in child thread："
				+ mApiInfo.getApiName());
		Message msg = new Message();
		msg.what = MESSAGE_SUCCESS;
		msg.obj = mtopResult;

		mCallbackHandler.sendMessage(msg);
	}

	/**
	 * 异常回调
	 * 
	 * @param mtopResult
	 */
	private void doErrorCallback(EtaoMtopResult mtopResult) {
		// 回调
		mtopStandardHandler.onErrorInBackground(mtopResult);

		EtaoLog.v("EtaoMtopConnector: " + this, "callback error in child thread："
				+ mApiInfo.getApiName());
		Message msg = new Message();
		msg.what = MESSAGE_ERROR;
		msg.obj = mtopResult;

		mCallbackHandler.sendMessage(msg);
	}


	/**
	 * 
	 * @Title: doBizRequest
	 * @Description: 请求服务器，获取返回数据并解析，记录统计信息
	 * @param mtopRequest
	 * @return
	 */
	private EtaoMtopResult doBizRequest(EtaoMtopRequest mtopRequest) {
		EtaoMtopResult mtopResult = null;

		// 测试
		mtopResult = MonkeyUtil.getMonkeyResult(mtopRequest);

		if (mtopResult == null) {

			// 开启统计
			EtaoTBSExt.commitMTOPEventBegin();

			MtopBuilder mtopBuilder = generateMtopBuilder(mtopRequest);
			MtopResponse response = null;
			try {
				// 阻塞当前线程
				response = mtopBuilder.syncRequest();
				System.out.println("EtaoMtopResult.api---- "+response.getApi());
			} catch (Exception e) {
				EtaoLog.e("EtaoMtopConnector: " + this, "Mtop SDK执行失败");
				mtopResult = new EtaoMtopResult(EtaoMtopError.ERROR_MTOP_SDK_CODE,
						EtaoMtopError.ERROR_MTOP_SDK_MESSAGE);
			}

			if (mtopResult == null) {
				// Parser choice order: the connector's own parser, then the API info parser, then
				// the API info data model, else default parsing.
				if (this.mCustomizedDataParser != null) {
					// 自定义data解析
					mtopResult = EtaoMtopResultUtil.parse(
							response.getBytedata(), this.mCustomizedDataParser);
				} else if (mApiInfo.getDataParser() != null) {
					// MtopApiInfo中定义的data解析
					mtopResult = EtaoMtopResultUtil.parse(
							response.getBytedata(), mApiInfo.getDataParser());
				} else if (mApiInfo.getDataModel() != null) {
					// MtopApiInfo中定义的data的model
					mtopResult = EtaoMtopResultUtil.parse(
							response.getBytedata(), mApiInfo.getDataModel());
				} else {
					mtopResult = EtaoMtopResultUtil.parse(response
							.getBytedata());
				}
				CLog.d("EtaoMtopConnector: " + this, "parse: %s", mtopResult);

				// 结束统计
				EtaoTBSExt.commitMTOPEventEnd(mApiInfo, mtopResult, response);
			}
		}

		return mtopResult;
	}

	/**
	 * 
	 * @Title: generateMtopBuilder
	 * @Description: 构建MtopBuilder
	 * @param mtopRequest
	 * 
	 */
	private MtopBuilder generateMtopBuilder(EtaoMtopRequest mtopRequest) {
		MtopBuilder mtopBuilder = Mtop.instance(TaoApplication.context).build(
				mtopRequest, TaoHelper.getTtid());

		if (mProperties != null) {
			// A retry time of zero or below leaves the SDK default in place; EtaoMtopProperties
			// starts at 3.
			if (mProperties.getRetryTime() > 0) {
				mtopBuilder.retryTime(mProperties.getRetryTime());
			}
			// needSM maps to useWua, needCache to useCache, and isPost switches the method to
			// POST; with no properties set, the builder keeps SDK defaults.
			if (mProperties.isNeedSM()) {
				mtopBuilder.useWua();
			}
			if (mProperties.isNeedCache()) {
				mtopBuilder.useCache();
			}
			if (mProperties.isPost()) {
				mtopBuilder.reqMethod(MethodEnum.POST);
			}
		}

		return mtopBuilder;
	}

	/**
	 * True only for a non-empty code that the SDK's ErrorConstant treats as session-invalid. The
	 * autologin API itself is excluded, so its own failure does not trigger another login.
	 */
	private boolean needAutoLogin(EtaoMtopResult mtopResult) {
		if (mtopResult == null) {
			return false;
		}
		// 如果是自动登录api就略过
		if ("com.taobao.client.sys.autologin".equals(mtopResult.getApiName())) {
			return false;
		}
		String errorCode = mtopResult.getCode();
		if (!TextUtils.isEmpty(errorCode)) {
			try {
				// mtop 定义的errorCode
				return ErrorConstant.isSessionInvalid(errorCode);
			} catch (Exception e) {
				// do nothing
			}
		}

		return false;
	}

	/**
	 * 任务实体
	 */
	private class EtaoMtopTask implements Callable<EtaoMtopResult> {
		private EtaoMtopRequest mtopRequest;

		public EtaoMtopTask(EtaoMtopRequest mtopRequest) {
			this.mtopRequest = mtopRequest;
		}

		@Override
		public EtaoMtopResult call() throws Exception {
			return doRequestFlow(mtopRequest, true);
		}
	}

	/**
	 * 回调到主线程
	 */
	private class CallbackHandler extends Handler {
		public CallbackHandler(Looper mainLooper) {
			super(mainLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			CLog.d("EtaoMtopConnector: " + EtaoMtopConnector.this, "handleMessage: %s %s", this,
					mApiInfo.getApiName());
			// onAfterExecute runs first for every message type, before the success, error or plain
			// result callback.
			mtopHandler.onAfterExecute();

			if (msg.what == MESSAGE_SUCCESS) {
				EtaoLog.v("EtaoMtopConnector: " + EtaoMtopConnector.this,
						"callback success in UI thread：" + mApiInfo.getApiName());
				mtopStandardHandler.onSuccessInUI((EtaoMtopResult) msg.obj);
			} else if (msg.what == MESSAGE_ERROR) {
				EtaoLog.v("EtaoMtopConnector: " + EtaoMtopConnector.this,
						"callback error in UI thread：" + mApiInfo.getApiName());
				mtopStandardHandler.onErrorInUI((EtaoMtopResult) msg.obj);
			} else if (msg.what == MESSAGE_NORMAL) {
				EtaoLog.v("EtaoMtopConnector: " + EtaoMtopConnector.this,
						"callback in UI thread：" + mApiInfo.getApiName());
				mtopHandler.onResult((EtaoMtopResult) msg.obj);
			}
		}
	}

	/**
	 * Returns this for chaining; it affects requests started after the call, since asyncRequest
	 * copies the reference at submission.
	 */
	public EtaoMtopConnector setMtopProperties(
			EtaoMtopProperties mtopProperties) {
		this.mProperties = mtopProperties;

		return this;
	}


}
