/*
 * Classifies text with no extend type by scanning it for web URLs and verifying each through the
 * configured UrlVerifyAdapter. The first verified URL not found in history is reported as type
 * "copy", and so is any history URL when checkHistory is true.
 */
package com.taobao.taopassword.check;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.taobao.taopassword.data.CheckResult;
import com.taobao.taopassword.data.TaoPasswordItem;
import com.taobao.taopassword.share_sdk.check.ITPChecker;
import com.taobao.taopassword.share_sdk.check.TPGetConfig;
import com.taobao.taopassword.utils.TaoPasswordUtils;

import java.util.regex.Matcher;

public class TPUrlChecker implements ITPChecker {
	
	private static final String TAG = "TPUrlChecker";

	@Override
	public CheckResult check(Context context, TaoPasswordItem passwordItem, boolean checkHistory) {
		
		if(!TextUtils.isEmpty(passwordItem.extendType)) {
			return null;    //不是淘宝服务
		}
		

		CheckResult returnResult = new CheckResult();
		returnResult.isSelf = false;
		
		Matcher matcher = Patterns.WEB_URL.matcher(passwordItem.text);
		UrlVerifyAdapter verifyAdapter = TPGetConfig.getUrlVerifyAdapter();
		while (matcher.find()) {
			String url = matcher.group();
			url = verifyAdapter.verifyUrl(url);
			if (TextUtils.isEmpty(url)) {
				continue;
			}
			else {
				// Reset for each verified URL, so after the loop isSelf reflects only the last
				// verified URL.
				returnResult.isSelf = false;
				if(TaoPasswordUtils.isHistory(context, url)) {
					returnResult.isSelf = true;
					if(!checkHistory) {
						continue; //直接跳过
					}
				}

				Log.i(TAG, "url=" + url);
				returnResult.isTaoPassword = true;
				returnResult.tpType = "copy";
				return returnResult;
			}
		}
		
		// When only history URLs were skipped, the result still counts as a password with isSelf
		// set, but tpType is not assigned on this path.
		if(returnResult.isSelf) {
			returnResult.isTaoPassword = true;
		}
		else{
			returnResult.isTaoPassword = false;
		}
		return returnResult;
	}

}
