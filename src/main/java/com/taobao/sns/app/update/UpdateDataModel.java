/*
 * Sends the update-check request and turns its reply into an UpdateDataEvent posted on
 * EventCenter. checkUpdate first registers ISUpdateController so the posted event reaches the
 * dialog code, then adds query parameters from buildParamMap and sends. A successful reply posts
 * an event built from the response's "data" object. A failure posts an event with null data, whose
 * hasUpdate is false, so no prompt appears.
 */
package com.taobao.sns.app.update;

import android.os.Build;

import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ISSimpleRequest;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.util.NetworkStatusManager;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.RequestJsonHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 升级信息数据驱动层
 */
public class UpdateDataModel {
    private static final String KEY_ANDROID_VERSION = "androidVersion";
    private static final String KEY_GROUP = "group";
	private static final String GROUP_VALUE = "etao4android";
	private static final String KEY_NET_STATUS = "netStatus";
    private static final String KEY_NAME = "name";
    private static final String KEY_VERSION = "version";


	/**
	 * Process-wide flag that limits automatic checks to one; it is never reset here.
	 */
	private static boolean sHasChecked;

    public static void checkUpdate(boolean performNow) {
        // For example, a first checkUpdate(false) sends a request, a second checkUpdate(false)
        // does nothing, and checkUpdate(true) sends again.
        if (!sHasChecked || performNow) {
            sHasChecked = true;

            // The subscriber is registered before sending so that it is in place when the reply's
            // event is posted.
            ISUpdateController.getInstance().tryToRegister();

            RequestJsonHandler handler = new RequestJsonHandler() {
                @Override
                public JsonData processOriginData(JsonData originJsonData) {
                    return super.processOriginData(originJsonData);
                }

                @Override
                public void onRequestFinish(JsonData jsonData) {
                    EventCenter.getInstance().post(new UpdateDataEvent(jsonData.optJson("data")));
                }

                @Override
                public void onRequestFail(FailData failData) {
                    EventCenter.getInstance().post(new UpdateDataEvent(null));
                }
            };

            ISSimpleRequest<JsonData> request = new ISSimpleRequest<JsonData>();
            request.setApiInfo(ApiInfo.API_CHECK_UPDATE);
            request.setRequestHandler(handler);

            RequestData requestData = request.getRequestData();
            requestData.addQueryData(buildParamMap());
            request.send();
        }
    }
    
    /**
     * Collects the query parameters: SDK level, fixed group name, network status code, channel id
     * and the app's versionName.
     */
    private static Map<String, Object> buildParamMap(){
    	String netStatusValue = "";
    	Map<String, Object> dataMap = new HashMap<String, Object>();
    	
		if(NetworkStatusManager.getInstance() != null){
			// map the network type code to the server's netStatus value
			switch(NetworkStatusManager.getInstance().getNetworkType()){
			case 0:
				netStatusValue = "1";
				break;
			case 1:
				netStatusValue = "1";
				break;
			case 2:
				netStatusValue = "2";
				break;
			case 3:
				netStatusValue = "4";
				break;
			case 999:
				netStatusValue = "10";
				break;
			// Any other type leaves netStatusValue at its initial value.
			default:
				break;
			}
		}else{
            // Without a NetworkStatusManager, the status is reported as "1".
            netStatusValue = "1";
        }
		
		ConfigDataModel dataModel = ConfigDataModel.getInstance(); 
		dataMap.put(KEY_ANDROID_VERSION, Build.VERSION.SDK_INT);
		dataMap.put(KEY_GROUP, GROUP_VALUE);
		dataMap.put(KEY_NET_STATUS, netStatusValue);
		
		dataMap.put(KEY_NAME, dataModel.getChannelId());
		dataMap.put(KEY_VERSION, dataModel.getPackageInfo().versionName);
		
		return dataMap;
    }
}
