/*
 * Base class for message-center requests. doRequestFlow sends the stored parameter map
 * asynchronously for the stored API. A MsgOperateHandler carries the caller's handler and any
 * extra strings through to the reply. On success, in the background, the reply data is cast to
 * DeleteCategoryResult and passed with those strings to the subclass's doSuccessCallBack. On
 * error, in the UI thread, only a session-invalid code is handled, by sending MSG_LOGIN_INVALID.
 */
package com.cyrarex.mobile.msgcenter.module;

import android.os.Handler;

import com.cyrarex.mobile.msgcenter.data.DeleteCategoryResult;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;

import java.util.Map;

import mtopsdk.mtop.util.ErrorConstant;

public abstract class MsgCenterRequestCallBackModule {

	private MtopApiInfo apiInfo;
	private Map<String,String> dataMap;
	private Handler handler;
	
	public MsgCenterRequestCallBackModule(MtopApiInfo apiInfo,Map<String,String> dataMap,Handler handler){
		this.apiInfo = apiInfo;
		this.dataMap = dataMap;
		this.handler = handler;
	}
	
	/**
	 * 异步发送请求，在子类的doSuccessCallBack方法中处理返回结果
	 * @param inputStr
	 */
	public void doRequestFlow(String ...inputStr){
		
		EtaoMtopConnector ctor = new EtaoMtopConnector(apiInfo);
		// A new connector is built for every call, so each call to doRequestFlow sends its own
		// request.
		ctor.asyncRequest(dataMap, new MsgOperateHandler(handler,inputStr));
	}
	
	class MsgOperateHandler extends EtaoMtopStandardHandler{
		
		private Handler handler;
		private String[] inputStr;
		
		public MsgOperateHandler(Handler handler,String ...inputStr){
			this.handler = handler;
			this.inputStr = inputStr;
		}
		@Override
		public void onSuccessInUI(EtaoMtopResult mtopResult) {}
		
		@Override
		public void onErrorInUI(EtaoMtopResult mtopResult) {
			if(ErrorConstant.isSessionInvalid(mtopResult.getCode())){
				handler.sendEmptyMessage(MsgCenterDataModule.MSG_LOGIN_INVALID);
				}
			}

			@Override
		public void onSuccessInBackground(EtaoMtopResult mtopResult) {
			// This cast requires the API's data to be a DeleteCategoryResult; any other type
			// throws here.
			DeleteCategoryResult delResult = (DeleteCategoryResult) mtopResult.getData();
			doSuccessCallBack(handler,delResult,inputStr);
		}
		
		
	}
	
	abstract public void doSuccessCallBack(Handler handler,DeleteCategoryResult deleteResult,String ...inputStr);
}
