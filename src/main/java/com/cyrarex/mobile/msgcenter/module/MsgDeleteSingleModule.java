/*
 * Handles the reply to deleting one message. It reports the outcome to the caller's handler and
 * ignores the extra strings.
 */
package com.cyrarex.mobile.msgcenter.module;

import android.os.Handler;

import com.cyrarex.mobile.msgcenter.data.DeleteCategoryResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;

import java.util.Map;

public class MsgDeleteSingleModule extends MsgCenterRequestCallBackModule {
	
	public MsgDeleteSingleModule(MtopApiInfo apiInfo,Map<String,String> dataMap,Handler handler){
		super(apiInfo,dataMap,handler);
	}
	
	/* (non-Javadoc)
	 * @see com.cyrarex.mobile.msgcenter.module.MsgCenterRequestCallBackModule#doSuccessCallBack(android.os.Handler, com.cyrarex.mobile.msgcenter.data.DeleteCategoryResult, java.lang.String[])
	 */
	public void doSuccessCallBack(Handler handler,DeleteCategoryResult deleteResult,String ...inputStr){
		
		// isOperResult chooses between the OK and ERROR messages. The handler gets only an empty
		// message carrying no result data.
		if(deleteResult.isOperResult()){
			
			handler.sendEmptyMessage(MsgCenterDataModule.MSG_DELETE_SINGLE_OK);
		}else{
			handler.sendEmptyMessage(MsgCenterDataModule.MSG_DELETE_SINGLE_ERROR);
		}
	}

}
