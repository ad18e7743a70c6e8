/*
 * Decides whether the register hint view in the favourites page is shown, at most once per
 * logged-in nick. The single instance caches the last flag and the nick it was read for. On a
 * cache miss it reads a private SharedPreferences entry keyed by the nick. The first showing
 * writes true so later calls hide the hint. For example, nick A's first visit shows the hint and
 * stores true, and A's next visit hides it. Switching to nick B reads B's own entry and shows it
 * once more.
 */
package com.cyrarex.mobile.favorite.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.cyrarex.mobile.login.data.LoginInfo;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

/**
 * 收藏夹注册提示类
 * 单例模式，判断是否显示注册提示并在第一次登录显示后记录用户状态
 *
 */
public class FavoriteRegisterHintUtil {

	/**
	 * Name of the preferences file; each key inside it is a user nick.
	 */
	private static final String STORE_NAME = "etao_collect_register_hint";
	
	//提示是否已经显示过
	private boolean hintDisplayed;
	
	//hintDisplayed对应的用户nick
	private String hintNick;
	
	private static FavoriteRegisterHintUtil instance;
	
	private FavoriteRegisterHintUtil(){
		
	}
	
	/**
	 * 获得FavoriteRegisterHintUtil单例
	 * @return
	 */
	public static FavoriteRegisterHintUtil getInstance(){
		if(instance == null){
			instance = new FavoriteRegisterHintUtil();
		}
		return instance;
	}
	
	/**
	 * 在收藏夹主页面显示注册提示
	 * 
	 * @param fragmentView (判断当前需不需要显示注册提示)
	 */
	public void displayRegisterHint(View fragmentView){
		//显示一个提示，仅显示一次
		View registeredHint = fragmentView.findViewById(R.id.register_alert);
		// Once set, the flag applies only to the nick it was read for; another nick is checked again.
		if(hintDisplayed && TextUtils.equals(LoginInfo.getInstance().getNick(), hintNick)){
			registeredHint.setVisibility(View.GONE);
		}else{
			String nick = LoginInfo.getInstance().getNick();
			// With no logged-in nick the hint stays hidden, and nothing is read or stored.
			if(TextUtils.isEmpty(nick)){
				registeredHint.setVisibility(View.GONE);
			}else{
				SharedPreferences sharedPreferences 
					= TaoApplication.context.getSharedPreferences(STORE_NAME,
							Context.MODE_PRIVATE);
				if(sharedPreferences != null){
					hintDisplayed = sharedPreferences.getBoolean(nick, false);
					// The nick is saved with the flag so the cached value is only reused for the
					// same user.
					hintNick = nick;
				}
				
				if(hintDisplayed){
					registeredHint.setVisibility(View.GONE);
				}else{
					registeredHint.setVisibility(View.VISIBLE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean(nick, true);
					// commit writes synchronously, so the flag is stored before the method
					// returns.
					editor.commit();
				}
			}
		}
	}
	
}
