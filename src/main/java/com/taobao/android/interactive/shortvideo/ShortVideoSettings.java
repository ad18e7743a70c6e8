/*
 * Decides whether full-screen short video auto-scroll is on by combining a user choice stored
 * through SharedPreferencesHelper with a per-user Orange switch, and lets callers watch preference
 * changes. setUserAutoScrollEnabled stores "1" or "2", and isAutoScrollEnabled reads the value
 * back, asking Orange only when the stored state is an empty string. Each observer is wrapped in a
 * SharedPreferences listener that holds it weakly. listenerMap pairs each caller listener with its
 * wrapper so cancelObserveAutoScroll can find and unregister it.
 */
package com.taobao.android.interactive.shortvideo;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.text.TextUtils;

import com.taobao.android.interactive.utils.SharedPreferencesHelper;
import com.taobao.orange.OrangeConfig;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 存储fullscreen shortvideo的独有设置. 目前只有autoscroll.
 */
public class ShortVideoSettings {
	/**
	 * The observer wrapper compares change keys against this value. The stored state is read and
	 * written under SETTINGS_AUTO_SCROLL2.
	 */
	private static final String SETTINGS_AUTO_SCROLL = "com.taobao.android.interactive.shortvideo.ShortVideoSettings.SETTINGS_AUTO_SCROLL";
	private static final String SETTINGS_AUTO_SCROLL2 = "video_fullpage_";
	/**
	 * Weak keys let an entry disappear once the caller drops its listener. Until then the value
	 * keeps the wrapper reachable, which matters because SharedPreferences keeps only weak
	 * references to registered listeners.
	 */
	private static Map<OnBooleanValueChangedListener, OnSharedPreferenceChangeListener> listenerMap = new WeakHashMap<OnBooleanValueChangedListener, SharedPreferences.OnSharedPreferenceChangeListener>();


	/**
	 * 根据用户设置及相关配置返回是否自动滚动.
     * 用户未设置时返回配置值，参数为空时返回false
     */

	public static boolean isAutoScrollEnabled(String userId) {
		if (TextUtils.isEmpty(userId)) {
			return false;
		}

		// Any state other than "1" or "", for example "2" from setUserAutoScrollEnabled(false) or
		// a null, ends at the final return false.
		String userState = getUserAutoPlayState(userId);
		if("1".equals(userState)) {   //用户开启的状态
			return true;
		}else if( "".equals(userState)) {// 用户未设置开启的状态
			return isConfigAutoEnabled(userId);
		}



		return false;
	}

	public static void setUserAutoScrollEnabled(boolean enabled, String userId){
		String userStatus = enabled ? "1" : "2";
		setUserAutoPlayState(userStatus, userId);
	}

	public static boolean isConfigAutoEnabled(String userId){
		// The key is the prefix plus the user id, so user "42" reads video_fullpage_42. Only the
		// exact text "true" enables, and a missing key gives the "false" default.
		String config = OrangeConfig.getInstance().getConfig("hiv_android", SETTINGS_AUTO_SCROLL2 + userId, "false");
		boolean isAutoEnable = "true".equals(config) ? true : false;
		return isAutoEnable;
	}

	public static String getUserAutoPlayState(String userId){
		return SharedPreferencesHelper.getString(SETTINGS_AUTO_SCROLL2);
	}

	public static void setUserAutoPlayState(String status, String userId){
		SharedPreferencesHelper.setString(SETTINGS_AUTO_SCROLL2, status);
	}

	/**
	 * 当本地值有更改时会被通知
	 */
	public static interface OnBooleanValueChangedListener {
		void onValueChanged(boolean newValue);
	}

	/**
	 * 当本地值有更改时会被通知. 该方法内部持有引用方式为WeakReference, 所以调用者要自己保持强引用.
	 * 
	 * @see #cancelObserveAutoScroll(OnBooleanValueChangedListener)
	 */
	public static void observeAutoScroll(final OnBooleanValueChangedListener listener) {
		final WeakReference<OnBooleanValueChangedListener> listenerRef = new WeakReference<OnBooleanValueChangedListener>(listener);
		OnSharedPreferenceChangeListener localListener = new OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
				if (!SETTINGS_AUTO_SCROLL.equals(key)) {
					return ;
				}
				boolean newAutoScroll = prefs.getBoolean(key, false);
				// This is null once the caller's listener has been collected, and the change is
				// then dropped without notice.
				OnBooleanValueChangedListener target = listenerRef.get();
				if (target != null) {
					target.onValueChanged(newAutoScroll);
				}
			}
		};
		listenerMap.put(listener, localListener);
		SharedPreferencesHelper.getPrefs().registerOnSharedPreferenceChangeListener(localListener);
	}

	/**
	 * 取消注册一个Listener
	 * 
	 * @see #observeAutoScroll(OnBooleanValueChangedListener)
	 */
	public static void cancelObserveAutoScroll(OnBooleanValueChangedListener listener) {
		OnSharedPreferenceChangeListener localListener = listenerMap.get(listener);
		// An unknown or already cancelled listener returns here, so repeated cancels do nothing.
		if (localListener == null) {
			return ;
		}
		// Removing the entry drops the only reference this class holds to the wrapper, after which
		// it is also unregistered from the preferences.
		listenerMap.remove(listener);
		SharedPreferencesHelper.getPrefs().unregisterOnSharedPreferenceChangeListener(localListener);
	}

}
