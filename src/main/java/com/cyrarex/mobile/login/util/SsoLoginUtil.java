/*
 * Connects the app to a shared single sign-on service. The singleton registers an SsoLogin client
 * and a state listener the first time it is created. If that throws, mSsoLogin stays null: sharing
 * and logout then do nothing, and login reports a load failure. Sharing and logout run on new
 * threads, while doSsoLogin runs on the caller's thread. The listener reacts to a sign-in
 * elsewhere by logging out a different local user and starting an automatic login.
 */
package com.cyrarex.mobile.login.util;

import android.text.TextUtils;
import android.util.Log;

import com.cyrarex.mobile.login.EtaoSsoLoginResult;
import com.cyrarex.mobile.login.EtaoSsoRequest;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.SsoLoginData;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.taobao.android.ssologin.SsoLogin;
import com.taobao.android.ssologin.SsoStatesChangedListener;
import com.taobao.tao.TaoApplication;

public class SsoLoginUtil {

	private static SsoLoginUtil instance;
	private SsoLogin mSsoLogin;
	private SsoLoginUtil(){
		
	}
	
	/**
	 * Synchronized so that concurrent first calls create and register only one instance.
	 */
	public static synchronized SsoLoginUtil getInstance(){
		if(instance==null){
			instance = new SsoLoginUtil();
			instance.registerSsoService();
		}
		return instance;
	}
	
	private void registerSsoService(){
		try {
			EtaoSsoRequest request = new EtaoSsoRequest();
			mSsoLogin = new SsoLogin(request, TaoApplication.context);
			mSsoLogin.regSsoStateListener(new SsoListener());
		} catch (Exception e) {
			Log.e(SsoLoginUtil.class.getName(), "注册SSO服务异常", e);
		}
	}
	
	/**
	 * A null nick skips sharing, and the outcome is only logged, never returned.
	 */
	public void shareSsoToken(final String ssoToken,final String nick){
		if(mSsoLogin!=null&&nick!=null){
			Thread t = new Thread(){
				@Override
				public void run() {
					Log.d("SSO", "授权用户信息");
					boolean shared = false;
					try {
						shared = mSsoLogin.shareSsoToken(ssoToken, nick);
					}catch (Exception e) {
						Log.e("SSO", "授权用户登录异常");
					}
					Log.d("SSO","授权用户信息成功："+shared);
				}
			};
			t.start();
		}
	}
	
	public EtaoMtopResult<SsoLoginData> doSsoLogin(){
		EtaoMtopResult<SsoLoginData> result = new EtaoMtopResult<SsoLoginData>();
		if(mSsoLogin==null){
			result.setMessage("SSO服务加载失败");
		}else{
			EtaoSsoLoginResult ssoLoginResult = null;
			try {
				ssoLoginResult = (EtaoSsoLoginResult)mSsoLogin.Login();
			}catch (Exception e) {
				result.setMessage("SSO登录失败");
				Log.e("SSO", "SSO登录失败");
			}
			// Only a successful SSO result replaces the default. An unsuccessful one that threw
			// nothing returns a result with no message set.
			if(ssoLoginResult!=null&&ssoLoginResult.isSuccess()){
				result = ssoLoginResult.getMtopResult();
			}
		}
		return result;
	}
	
	public void doSsoLogout(final String nick){
		if(mSsoLogin!=null){
			Thread t = new Thread(){
				@Override
				public void run() {
					try {
						mSsoLogin.logout(nick);
					}catch (Exception e) {
						Log.e("SSO", "注销授权用户异常");
					}
				}
			};
			t.start();
		}
	}
	
	class SsoListener implements SsoStatesChangedListener{

		@Override
		public void onSsoLogin(String userNick) {
			if(!TextUtils.isEmpty(userNick)){
				Log.d("SSO","SSO提示账户自动登录");
				String curUserNick = LoginInfo.getInstance().getNick();
				// Nothing happens when the signed-in nick matches the current one. Otherwise, if
				// another user is logged in locally, userChanged is set and that user is logged
				// out first. autoLogin then runs on a new thread.
				if(!userNick.equals(curUserNick)){
					if(!TextUtils.isEmpty(curUserNick)){
						TaoApplication.userChanged = true;
						Log.i("SSO", "其他淘系客户端有用户登录");
						LoginComponent.getInstance().logout(true);
					}
					Thread thread = new Thread(){
						@Override
						public void run() {
							LoginComponent.getInstance().autoLogin();
						}
					};
					thread.start();
				}
			}
		}

		@Override
		public void onSsoLogout() {
		}
		
	}
}
