/*
 * Handles the reply to marking one message as read. It passes the first extra string and the
 * result's unread count to the data module singleton's readSingleMessage. Nothing is sent to the
 * handler here, and inputStr[0] throws if doRequestFlow got no strings.
 */
package com.cyrarex.mobile.msgcenter.module;

import android.os.Handler;

import com.cyrarex.mobile.msgcenter.data.DeleteCategoryResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;

import java.util.Map;

public class MsgReadSingleModule extends MsgCenterRequestCallBackModule {
	
	public MsgReadSingleModule(MtopApiInfo apiInfo,Map<String,String> dataMap,Handler handler){
		super(apiInfo,dataMap,handler);
	}
	
	/* (non-Javadoc)
	 * @see com.cyrarex.mobile.msgcenter.module.MsgCenterRequestCallBackModule#doSuccessCallBack(android.os.Handler, com.cyrarex.mobile.msgcenter.data.DeleteCategoryResult, java.lang.String[])
	 */
	public void doSuccessCallBack(Handler handler,DeleteCategoryResult deleteResult,String ...inputStr){
		
		MsgCenterDataModule.getInstance().readSingleMessage(inputStr[0],deleteResult.getUnReadCount());
	}

}
