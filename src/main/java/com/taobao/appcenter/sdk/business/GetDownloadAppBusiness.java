/*
 * Asks the server through a synchronous "downloadApp" call for the download details of one app,
 * and wraps the first result packet in a DownloadAppResult. The async callbacks are empty, so
 * doSyncRequest is the only method that produces a result. It returns null for null input, for any
 * exception, or for a response with no result packet.
 */
package com.taobao.appcenter.sdk.business;

import com.taobao.appcenter.sdk.api.BaseTaoappBusiness;
import com.taobao.appcenter.sdk.api.TaoappProtoBufferUtils;
import com.taobao.appcenter.sdk.downloadmanage.model.DownloadAppResult;
import com.taobao.appcenter.sdk.downloadmanage.modelnew.DownloadAppItemNew;
import com.taobao.appcenter.sdk.log.TaoAppLog;
import com.taobao.software.api.builder.ApiRequestBuilder;
import com.taobao.software.api.message.ApiResponsePacket;
import com.taobao.software.api.message.ApiResultPacket;
import com.taobao.taoapp.api.Req_DownloadApp;
import com.taobao.taoapp.api.Res_DownloadApp;

import java.util.List;

public class GetDownloadAppBusiness extends BaseTaoappBusiness{
	private final static String TAG = "GetDownloadAppBusiness";
	
	/**
	 * Synchronized, so concurrent calls on one instance run one at a time.
	 */
	public synchronized DownloadAppResult doSyncRequest(DownloadAppItemNew downloadAppItem, boolean isForceUpdate) {
		DownloadAppResult result = null;
		if(downloadAppItem == null){
			return null;
		}
		
		Req_DownloadApp request = new Req_DownloadApp();
		request.setPackageName((downloadAppItem.packageName));
		// Ids of zero or below count as unknown and are left out of the request instead of being
		// sent as 0.
		if (downloadAppItem.softwareId > 0) {
			request.setAppId(downloadAppItem.softwareId);
		}
		if (downloadAppItem.fileId > 0) {
			request.setFileId(downloadAppItem.fileId);
		}
		if (downloadAppItem.patchId > 0) {
			request.setPatchId(downloadAppItem.patchId);
		}
		if (downloadAppItem.apkId > 0) {
			// The item's apkId is sent as the request's version id.
			request.setVersionId(downloadAppItem.apkId);
		}
		

		// The isForceUpdate argument becomes the request's isUpdate flag.
		request.setIsUpdate(isForceUpdate);
		try {
			ApiResponsePacket responsePacket = doRequestSync(new ApiRequestBuilder().addCall(0, "downloadApp", request));
			result = handleApiResponse(responsePacket);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return result;
	}

    protected void onSuccess(ApiResponsePacket packet) {
	}
    
    private DownloadAppResult handleApiResponse(ApiResponsePacket packet) {
    	DownloadAppResult downloadAppResult = null;
        if (packet != null) {
			List<ApiResultPacket> resultPacketList = packet.getApiResultsList();
			if (resultPacketList != null && !resultPacketList.isEmpty()) {
				ApiResultPacket resultPacket = resultPacketList.get(0);
				if(resultPacket != null){
					// Once a first packet exists, a non-null result is returned even if decoding
					// fails, so callers must check errorCode and downloadApp.
					downloadAppResult = new DownloadAppResult();
					TaoAppLog.Logd(TAG, "handleApiResponse errorCode = " + packet.getErrorCode() + "handleApiResponse errorMessage" + packet.getErrorMessage());
					Res_DownloadApp downLoadApp = TaoappProtoBufferUtils.getDataFromApiResult(
							Res_DownloadApp.class, resultPacket);
					// Error fields are copied only for a non-zero code and otherwise keep their
					// defaults.
					if(resultPacket.getErrorCode().intValue() != 0){
						downloadAppResult.errorCode = resultPacket.getErrorCode();
						downloadAppResult.errorMessage = resultPacket.getErrorMessage();
					}
					if(downLoadApp != null){
						// Missing sizes become 0, so callers can unbox both sizes without null
						// checks.
						if(downLoadApp.getPatchSize() == null){
							downLoadApp.setPatchSize(Long.valueOf(0));
						}
						if(downLoadApp.getFileSize() == null){
							downLoadApp.setFileSize(Long.valueOf(0));
						}
						downloadAppResult.downloadApp = downLoadApp;
					}
				}

			}
		}
        return downloadAppResult;
    }
	
	
    protected void onError(ErrorCode errorCode) {
	}
	
	
}
