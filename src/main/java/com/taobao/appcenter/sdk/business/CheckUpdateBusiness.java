/*
 * Sends a "checkUpdate" call for a list of APK descriptions and reports which apps have updates,
 * either through a listener or as a return value. The asynchronous doRequest first fills md6Map
 * from the input and then sends the request. The base class then calls back onSuccess or onError
 * on this object, which registered itself in the constructor. onSuccess passes the parsed update
 * list and that map on to the CheckUpdateBusinessListener. doSyncRequest uses neither the map nor
 * the listener and returns the list directly. Both paths read only the first result packet.
 */
package com.taobao.appcenter.sdk.business;

import android.text.TextUtils;

import com.taobao.appcenter.sdk.api.BaseTaoappBusiness;
import com.taobao.appcenter.sdk.api.TaoappProtoBufferUtils;
import com.taobao.appcenter.sdk.log.TaoAppLog;
import com.taobao.software.api.builder.ApiRequestBuilder;
import com.taobao.software.api.message.ApiResponsePacket;
import com.taobao.software.api.message.ApiResultPacket;
import com.taobao.taoapp.api.ApkFileInfo;
import com.taobao.taoapp.api.Req_CheckUpdate;
import com.taobao.taoapp.api.Res_CheckUpdate;
import com.taobao.taoapp.api.SoftwareInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckUpdateBusiness extends BaseTaoappBusiness implements BaseTaoappBusiness.TaoappBusinessListener{

	private static final String TAG = "CheckUpdateBusiness";
	private CheckUpdateBusinessListener mListener;
	/**
	 * Cleared and refilled on each asynchronous doRequest and handed to the listener by reference,
	 * so a later request changes the map an earlier callback received.
	 */
	private Map<String, String> md6Map = new HashMap<String, String>();
	
	public CheckUpdateBusiness(){
		super();
		// Routes the base class's completion callbacks into onSuccess and onError below.
		setTaoappBusinessListener(this);
	}
	
	public interface CheckUpdateBusinessListener{
		public void onSuccess(List<SoftwareInfo> updateList,Map<String, String> md6Map);
		public void onError();
	}
	
	public void setListener(CheckUpdateBusinessListener listener){
		mListener = listener;
	}
	
	public synchronized void doRequest(List<ApkFileInfo> appInfoList ){
		int count = appInfoList!=null?appInfoList.size():0;
		
		TaoAppLog.Logi(TAG, "doRequest appInfoList.size=" + count);
		
		// Null or empty input fails at once with onError and makes no network call.
		if(count==0){
			if(mListener != null){
				mListener.onError();
			}
			return;
		}
		
		md6Map.clear();
		for(ApkFileInfo info : appInfoList){
			// Entries without a package name or md6 value are still sent but left out of the map;
			// a repeated package name keeps the last value.
			if(info!=null && !TextUtils.isEmpty(info.getPackageName()) && !TextUtils.isEmpty(info.getFileMd6())){
				md6Map.put(info.getPackageName(), info.getFileMd6());
			}
		}
		Req_CheckUpdate req = new Req_CheckUpdate();
		req.setToCheckList(appInfoList);
		
		try {
			// Call index 0 is the single call, and handleApiResponse reads only result 0.
			doRequest(new ApiRequestBuilder().addCall(0, "checkUpdate", req));
		} catch (IllegalArgumentException e) {
			// the request could not be built (its parameter did not serialize): nothing is sent
			if(mListener != null){
				mListener.onError();
			}
		}
	}
	
	public List<SoftwareInfo> doSyncRequest(List<ApkFileInfo> appInfoList ){
		int count = appInfoList!=null?appInfoList.size():0;
		
		TaoAppLog.Logi(TAG, "doRequest appInfoList.size=" + count);
		
		// Unlike doRequest, empty input just returns null, which callers cannot tell apart from a
		// failed request.
		if(count==0){
			return null;
		}
		Req_CheckUpdate req = new Req_CheckUpdate();
		req.setToCheckList(appInfoList);
		List<SoftwareInfo> restList = null;
		try {
			ApiResponsePacket response =doRequestSync(new ApiRequestBuilder().addCall(0, "checkUpdate", req));
			restList = handleApiResponse(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return restList;
	}
	
	@Override
	public void onSuccess(ApiResponsePacket response) {
		TaoAppLog.Logi(TAG, "onSuccess");
		
		try{
			// May be null when there are no results or nothing decodes, and it is passed to the
			// listener as is.
			List<SoftwareInfo> restList = handleApiResponse(response);
			TaoAppLog.Logi(TAG, "doRequest restList.size=" + (restList==null?0:restList.size()));
			
			if(mListener != null){
				mListener.onSuccess(restList,md6Map);
			}
		}catch(Exception e){
			if(mListener != null){
				mListener.onError();
			}
			TaoAppLog.printStackTrace(e);
			e.printStackTrace();
		}
	}

	/**
	 * Decodes only the first result as Res_CheckUpdate and returns its update list, or null when
	 * there are no results or decoding yields null.
	 */
	private List<SoftwareInfo> handleApiResponse(ApiResponsePacket response) {
		List<ApiResultPacket> resultList = response.getApiResultsList();
		
		List<SoftwareInfo> restList = null;
		if(resultList!=null && !resultList.isEmpty()){
			ApiResultPacket result = resultList.get(0);
			
			Res_CheckUpdate checkUpdate = TaoappProtoBufferUtils.getDataFromApiResult(Res_CheckUpdate.class, result);
			
			if(checkUpdate!=null){
				restList = checkUpdate.getUpdateAppsList();
			}
		}
		return restList;
	}

	@Override
	public void onError(ErrorCode errorCode) {
		TaoAppLog.Logi(TAG, "onError " + errorCode);
		
		if(mListener!=null){
			mListener.onError();
		}
	}

}
