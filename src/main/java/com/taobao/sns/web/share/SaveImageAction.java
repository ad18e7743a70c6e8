/*
 * Acts as an image share action that only copies the share's text to the clipboard. FACTORY hands
 * out a fresh instance on each create call, and share ignores the action string.
 */
package com.taobao.sns.web.share;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.taobao.sns.share.BaseImgShareAction;
import com.taobao.sns.share.BaseShareActionFactory;
import com.taobao.sns.share.ImageShareData;

public class SaveImageAction extends BaseImgShareAction {
	
	public static BaseShareActionFactory FACTORY = new BaseShareActionFactory() {
		@Override
		public BaseImgShareAction create() {
			return new SaveImageAction();
		}
	};

	@Override
	public void share(Context context, String action, ImageShareData shareData) {
		// Null or empty text leaves the clipboard untouched.
		if(!TextUtils.isEmpty(shareData.text)) {
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			if(cmb != null) {
	            cmb.setText(shareData.text);
	        }
		}
	}
	

}
