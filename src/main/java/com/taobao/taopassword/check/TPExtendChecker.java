/*
 * Classifies text carrying an extend type by scanning it for web URLs and verifying each through
 * the configured UrlVerifyAdapter. The first verified URL that differs from the one stored locally
 * under the picture-save key makes the text a password. Items with no extend type get null, the
 * reverse of TPUrlChecker's rule.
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
import com.taobao.taopassword.utils.TBShareUtils;

import java.util.regex.Matcher;

public class TPExtendChecker implements ITPChecker {
	
	private static final String TAG = "TPExtendChecker";

	@Override
	public CheckResult check(Context context, TaoPasswordItem passwordItem, boolean checkHistory) {
		
		if(TextUtils.isEmpty(passwordItem.extendType)) {
			return null;
		}
		
		CheckResult returnResult = new CheckResult();
		returnResult.isSelf = false;
		returnResult.tpType = passwordItem.extendType;
		
		Matcher matcher = Patterns.WEB_URL.matcher(passwordItem.text);
		UrlVerifyAdapter verifyAdapter = TPGetConfig.getUrlVerifyAdapter();
		while (matcher.find()) {
			String url = matcher.group();
			url = verifyAdapter.verifyUrl(url);
			if (TextUtils.isEmpty(url)) {
				continue;
			}
			else {
				// Reread for each verified URL; a match only marks isSelf, and the scan moves on
				// to the next URL.
				String localSave = TBShareUtils.get(context, "tb_taopassword_from_pic_save_key");
				returnResult.isSelf = false;
				if(url.equals(localSave)) {
					// URL saved locally from our own picture share; keep looking
					returnResult.isSelf = true;
				}
				else {
					Log.i(TAG, "url=" + url);
					returnResult.isTaoPassword = true;
					return returnResult;
				}
			}
		}
		// Reached when no verified URL differed from the saved one, so isTaoPassword is false even
		// when isSelf is true.
		returnResult.isTaoPassword = false;
		return returnResult;
	}

}
