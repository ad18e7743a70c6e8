/*
 * Handles the reply to deleting a top category. On success it removes the category named by the
 * first extra string from the data module singleton. On failure it sends MSG_DELETE_CATEGORY_ERROR
 * to the handler.
 */
package com.cyrarex.mobile.msgcenter.module;

import android.os.Handler;

import com.cyrarex.mobile.msgcenter.data.DeleteCategoryResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;

import java.util.Map;

public class MsgDeleteTopCategoryModule extends MsgCenterRequestCallBackModule {
	
	public MsgDeleteTopCategoryModule(MtopApiInfo apiInfo,Map<String,String> dataMap,Handler handler){
		super(apiInfo,dataMap,handler);
	}
	
	/* (non-Javadoc)
	 * @see com.cyrarex.mobile.msgcenter.module.MsgCenterRequestCallBackModule#doSuccessCallBack(android.os.Handler, com.cyrarex.mobile.msgcenter.data.DeleteCategoryResult, java.lang.String[])
	 */
	public void doSuccessCallBack(Handler handler,DeleteCategoryResult deleteResult,String ...inputStr){
		
		if(deleteResult.isOperResult()){
			// Requires at least one string from doRequestFlow; with none, indexing inputStr[0]
			// throws.
			MsgCenterDataModule.getInstance().removeTopCategory(inputStr[0]);
		}else{
			handler.sendEmptyMessage(MsgCenterDataModule.MSG_DELETE_CATEGORY_ERROR);
		}
	}

}
