package com.cyrarex.mobile.webview.urlprocess;

import android.os.Bundle;

import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.jump.JumpModule;

public class EtaoSchemaHandler extends UrlFilterHandler{
	
	public static final String ETAO_SCHEMA = "etao://";
	@Override
	public boolean handlerFilterRequest(String condition, JumpRefer jumpRefer) {
		boolean bFlag = false;
		Bundle bundle = new Bundle();
		// 跳转失败时交给下一个处理器
		if(condition.startsWith(ETAO_SCHEMA) && JumpModule.jumpToPageByEtaoSchema(condition, jumpRefer)){
			bFlag = true;
		}else{
			if(this.getNextFilterHandler() !=null){
				bFlag = this.getNextFilterHandler().handlerFilterRequest(condition,jumpRefer);
			}
			
		}
		return bFlag;
	}
	
}
