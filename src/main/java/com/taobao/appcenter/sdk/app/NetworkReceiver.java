/*
 * Broadcast receiver that tells registered Handlers whether the network is reachable. Handlers sit
 * in one static list shared by all instances. On each broadcast, every non-null handler gets an
 * MSG_NETWORK_CHANGED message carrying the result. sNetworkStatus is set only when an instance is
 * constructed, not on later broadcasts.
 */
package com.taobao.appcenter.sdk.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.taobao.util.NetWork;

import com.taobao.appcenter.sdk.AppCenterSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 访问网络情况，以判断是否可访问网络。
 * */
public class NetworkReceiver extends BroadcastReceiver {
	
	public static final int MSG_NETWORK_CHANGED = 9001;			// 网络发生变化
	
	public static String sNetworkStatus;

	private static List<Handler> mHandlers;

	public NetworkReceiver() {
		updateNetInfo();
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Availability is checked with the SDK's stored context, not the context passed to
		// onReceive.
		boolean hasNet = NetWork.isNetworkAvailable(AppCenterSdk.getContext());

		if (mHandlers != null && mHandlers.size() > 0) {
			for (Handler h : mHandlers) {// 提醒哪些类网络发生变化了
				if (h != null) {
					Message msg = Message.obtain();
					msg.what = MSG_NETWORK_CHANGED;
					// hasNet is autoboxed, so receivers read msg.obj as a Boolean.
					msg.obj = hasNet;
					h.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Stores and returns null when no network is available, otherwise the string from
	 * NetWorkStatusUtils.getNetInfo; the constructor ignores the return value.
	 */
	private String updateNetInfo() {
		boolean isNetworkAvailable = NetWork
				.isNetworkAvailable(AppCenterSdk.getContext());
		if (isNetworkAvailable) {
			sNetworkStatus = NetWorkStatusUtils.getNetInfo(AppCenterSdk.getContext());
		} else {
			sNetworkStatus = null;
		}
		return sNetworkStatus;
	}

	public static void registerNetworkReceiver(Handler h) {

		if (mHandlers == null) {
			mHandlers = new ArrayList<Handler>();
		}
		// contains compares with equals, so registering the same handler twice keeps one entry and
		// it gets one message per broadcast.
		if (!mHandlers.contains(h)) {
			try {
				mHandlers.add(h);
			} catch (Exception e) {
			}
		}
	}

	public static void unregisterNetworkReceiver(Handler h) {
		if (mHandlers != null) {
			try {
				mHandlers.remove(h);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Clears the static list, which every instance shares; a later registerNetworkReceiver call
	 * creates a fresh list.
	 */
	public void destroy() {
		if (mHandlers != null) {
			mHandlers.clear();
			mHandlers = null;
		}

	}

}
