/*
 * Warns a logged-in user whose rebate cookie is missing when a tracked shopping link is opened.
 * checkUnbCookie first matches the URL by prefix against NEED_UNB_CHECK_URLS, then requires
 * LoginInfo to report a login, then looks in the WebView CookieManager for a unb cookie holding
 * the current user id. A modal dialog appears only when the URL matches, the user is logged in and
 * that cookie is absent. The dialog offers a fresh login through LoginComponent or carrying on
 * without one.
 */
package com.cyrarex.mobile.login.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.cyrarex.mobile.common.uicomponent.dialog.SafeDailogBuilder;
import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.common.util.StringUtil;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

public class CookieCheckUtil {

	public static final String SHOP_URL = "http://shop.cyrarex.com";
	public static final String TAOKE_URL = "http://s.click.taobao.com";
	public static String[]  NEED_UNB_CHECK_URLS = new String[]{TAOKE_URL,SHOP_URL};
	private static CookieCheckUtil instance;
	private CookieCheckUtil(){}
	
	public static CookieCheckUtil getInstance(){
		if(instance==null){
			instance = new CookieCheckUtil();
		}
		return instance;
	}
	
	/**
	 * Always reads the cookies stored for TAOKE_URL, whatever URL is being opened, splits them on
	 * ';', trims each part and needs an exact "unb=" plus user id entry. For example, user id 42
	 * matches "unb=42" but not "unb=420". Any exception, or a null split result, yields false.
	 */
	private boolean hasUnbCookie(){
		try {
			String url = TAOKE_URL;
			CookieManager cookieManager = CookieManager.getInstance();
			String cookieStr = cookieManager.getCookie(url);
			String[] cookies = StringUtil.split(cookieStr, ";");
			if(cookies!=null){
				String target = "unb="+LoginInfo.getInstance().getUserId();
				EtaoLog.d("CookieCheckUtil","target:"+target);
				int len = cookies.length;
				for(int i=0;i<len;i++){
					String tmp = cookies[i];
					tmp = StringUtil.trim(tmp);
					if(target.equals(tmp)){
						EtaoLog.d("CookieCheckUtil","check result:"+Boolean.toString(true));
						return true;
					}
				}
				EtaoLog.e("CookieCheckUtil","check result:"+Boolean.toString(false));
			}
		} catch (Exception ex) {
			EtaoLog.e("CookieCheckUtil","检查返利cookie异常");
		}
		return false;
	}
	
	private void showAlert(final Activity activity,final LoginComponent.LoginResult loginResult){
		SafeDailogBuilder builder = new SafeDailogBuilder(activity);
		String message = "您的登录已过期，可能无法获得返利，请重新登录后继续购买";
		builder.setMessage(message);
		// Back cannot dismiss the dialog, so the user must pick one of the two buttons.
		builder.setCancelable(false);
		builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LoginComponent.getInstance().login(activity, loginResult);
			}
		});
		builder.setNegativeButton("不要返利，继续购买", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The decline button only logs a ToBuy click event and closes the dialog, leaving
				// the cookie as it is.
				TBS.Adv.ctrlClicked(CT.Button, "ToBuy");
				dialog.cancel();
			}
		});
		builder.show();
	}
	
	/**
	 * This is a prefix match, so TAOKE_URL followed by any path or query counts. A null or empty
	 * position returns false.
	 */
	public boolean needCheckUnbCookie(String position){
		boolean result = false;
		if(!TextUtils.isEmpty(position)){
			for(String url:NEED_UNB_CHECK_URLS){
				if(position.startsWith(url)){
					result = true;
					break;
				}
			}
			return result;
		}
		return result;
	}
	

	public void checkUnbCookie(final String url,final Activity activity,final LoginComponent.LoginResult loginResult){
		if(needCheckUnbCookie(url)){
			if(LoginInfo.getInstance().isLogin()){
				EtaoLog.i("CookieCheckUtil","url:"+url);
				EtaoLog.i("CookieCheckUtil","checking cookie");
				if(!hasUnbCookie()){
					showAlert(activity,loginResult);
				}
			}
		}
	}
}
