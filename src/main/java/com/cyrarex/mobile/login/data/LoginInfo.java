/*
 * Holds the signed-in user's session fields and profile details in one process-wide object,
 * created lazily by the synchronized getInstance and dropped by clear so the next call builds an
 * empty one. The user counts as logged in only when both sid and ecode are non-empty. Observers
 * registered through java.util.Observable hear about logo and level changes, each as a one-entry
 * map keyed "logo" or "level". The other setters change fields without notifying anyone.
 * getAgooBindUser falls back to the sid and nick saved in the "UserLoginInfo" shared preferences
 * when the in-memory sid or nick is empty.
 */
package com.cyrarex.mobile.login.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.common.util.TokenUtil;
import com.taobao.tao.TaoApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * 存储用户登录后的信息
 *
 */
public class LoginInfo extends Observable {

	/**
	 * SAVE_NAME is the preference file that getAgooBindUser opens, and SID_NAME and NICK_NAME are
	 * the keys it reads from that file.
	 */
	public static final String SAVE_NAME = "UserLoginInfo";
	public static final String TOKEN_NAME = "USER_TOKEN";
	public static final String SID_NAME = "SID";
	public static final String NICK_NAME = "NICK";

	private String userId;
	private String nick;
	private String sid;
	private String ecode;
	private String token;
	private String[] cookies;

	private String logo; // 头像链接
	private String levelTitle; // 淘宝等级
	private int levelId; // 淘宝等级id
	private int rateNum; // 评价数
	private boolean isLoginning;

	private static LoginInfo instance;

	private LoginInfo() {
		super();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. After clear, this
	 * returns a fresh object with every field unset and no registered observers.
	 */
	public static synchronized LoginInfo getInstance() {
		if (instance == null) {
			instance = new LoginInfo();
		}
		return instance;
	}

	/**
	 * 清理实例缓存
	 */
	public static void clear() {
		// Code that still holds the old reference keeps its values, while later getInstance calls
		// see an empty object.
		instance = null;
	}

	/**
	 * Replaces all five session fields together and leaves token and profile fields untouched. The
	 * cookies array is stored as passed, not copied.
	 */
	public void setUserInfo(String userId, String nick, String sid,
			String ecode, String[] cookies) {
		this.userId = userId;
		this.nick = nick;
		this.sid = sid;
		this.ecode = ecode;
		this.cookies = cookies;
	}

	/**
	 * 用户是否登录
	 */
	public boolean isLogin() {
		// Both values must be present: with sid set but ecode null this returns false, and nick
		// and userId play no part.
		return !TextUtils.isEmpty(sid) && !TextUtils.isEmpty(ecode);
	}

	public String getUserId() {
		return userId;
	}

	public String getNick() {
		return nick;
	}

	public String getSid() {
		return sid;
	}

	public String getEcode() {
		return ecode;
	}

	public String[] getCookies() {
		return cookies;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		EtaoLog.e("logo ---:", logo);
		this.logo = logo;
		// Notifies after the field is assigned, so an observer calling getLogo sees the new value.
		notifyLogoChange(logo);
	}

	public String getLevelTitle() {
		return levelTitle;
	}

	public void setLevelTitle(String levelTitle) {
		this.levelTitle = levelTitle;
	}

	public int getLevelId() {
		return levelId;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
		// Observers receive the level as text, e.g. 3 arrives as "3" under key "level".
		notifyLevelChange(levelId);
	}

	public int getRateNum() {
		return rateNum;
	}

	public void setRateNum(int rateNum) {
		this.rateNum = rateNum;
	}

	public AgooBindUser getAgooBindUser() {
		AgooBindUser user = new AgooBindUser();
		// Either field being empty triggers the fallback. For example, a set sid with an empty
		// nick still takes both values from preferences, ignoring the in-memory sid.
		if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(nick)) {
			SharedPreferences sharedPreferences = TaoApplication.context
					.getSharedPreferences(LoginInfo.SAVE_NAME,
							Context.MODE_PRIVATE);
			// If no preferences are returned, the user object goes back with neither sid nor nick
			// set.
			if (sharedPreferences != null) {
				// A missing key yields "", and only a non-empty saved sid is passed through
				// TokenUtil.decodeToken. The nick is used as stored.
				String savedSid = sharedPreferences.getString(LoginInfo.SID_NAME, "");
				if (!TextUtils.isEmpty(savedSid)) {
					savedSid = TokenUtil.decodeToken(savedSid);
				}
				String savedNick = sharedPreferences.getString(LoginInfo.NICK_NAME, "");
				user.setSid(savedSid);
				user.setNick(savedNick);
			}

		} else {
			user.setSid(sid);
			user.setNick(nick);
		}
		return user;
	}

	private void notifyLogoChange(String data) {
		// notifyObservers does nothing unless setChanged was called first, so this call must
		// precede it.
		this.setChanged();
		Map<String, String> map = new HashMap<String, String>();
		map.put("logo", data);
		this.notifyObservers(map);
	}

	private void notifyLevelChange(int level) {
		this.setChanged();
		Map<String, String> map = new HashMap<String, String>();
		map.put("level", String.valueOf(level));
		this.notifyObservers(map);
	}

	public boolean isLoginning() {
		return isLoginning;
	}

	public void setLoginning(boolean isLoginning) {
		this.isLoginning = isLoginning;
	}

}
