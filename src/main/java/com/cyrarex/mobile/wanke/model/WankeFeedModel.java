/*
 * Feed-level helpers for joining a site, sending report actions, checking the admin role and
 * setting the digg icon and count. doJoin logs the user in first when needed, then sends the join
 * request. Join and report are asynchronous mtop calls whose outcome is shown only as a toast.
 * isAdmin reads a static role map shared by all instances.
 */
package com.cyrarex.mobile.wanke.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.util.LoginUtil;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.util.ToastUtil;
import com.taobao.etao.R;

import java.util.HashMap;
import java.util.Map;

public class WankeFeedModel {

	private Activity activity;

	private LayoutInflater inflater;

	/**
	 * Keyed by site id, where a role value of 1 means admin. The map is static, so every instance
	 * and the static methods see the same map.
	 */
	private static Map<String, Integer> CHECK_RULE = new HashMap<String, Integer>();

	public WankeFeedModel(Activity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns false both for unknown ids and for any role other than 1. For example, role 1 gives
	 * true, while role 2 or no entry gives false.
	 */
	public static boolean isAdmin(String innId) {
		boolean result = false;
		if (CHECK_RULE != null) {
			Integer roleId = CHECK_RULE.get(innId);
			if (roleId != null && roleId.intValue() == 1) {
				result = true;
			}
		}
		return result;
	}

	private static void sendJoin(final String innId) {
		EtaoMtopConnector connector = new EtaoMtopConnector(MtopApiInfo.WANKE_ACTION_JOIN);

		Map<String, String> param = new HashMap<String, String>();
		param.put("site_id", innId);
		// Both outcomes are reported by toast, with the server message appended.
		connector.asyncRequest(param, new EtaoMtopStandardHandler() {
			@Override
			public void onSuccessInUI(EtaoMtopResult mtopResult) {
				ToastUtil.getInstance().showSimpleToast("入驻成功:\n" + mtopResult.getMessage());
			}

			@Override
			public void onErrorInUI(EtaoMtopResult mtopResult) {
				ToastUtil.getInstance().showSimpleToast("入驻失败:\n" + mtopResult.getMessage());
			}
		});
	}

	public static void doReport(String objId, String act, String actionType) {
		EtaoMtopConnector connector = new EtaoMtopConnector(MtopApiInfo.WANKE_REPORT);

		Map<String, String> param = new HashMap<String, String>();
		param.put("obj_id", objId);
		param.put("act", act);
		param.put("action_type", actionType);
		// Success is silent; only a failure shows the server message.
		connector.asyncRequest(param, new EtaoMtopStandardHandler() {
			@Override
			public void onSuccessInUI(EtaoMtopResult mtopResult) {
				// do nothing
			}

			@Override
			public void onErrorInUI(EtaoMtopResult mtopResult) {
				ToastUtil.getInstance().showSimpleToast(mtopResult.getMessage());
			}
		});
	}

	/**
	 * Sets the icon and the count color for the on or off state, then shows digNum as plain text.
	 */
	private void handleDigg(ImageView mDiggIcon, TextView mDiggNum, boolean isDigg, int digNum) {
		if (isDigg) {
			mDiggNum.setTextColor(Color.parseColor("#ff4444"));
			mDiggIcon.setImageResource(R.drawable.ic_digg_true);
		} else {
			mDiggNum.setTextColor(Color.parseColor("#999999"));
			mDiggIcon.setImageResource(R.drawable.ic_digg_false);
		}
		mDiggNum.setText(String.valueOf(digNum));
	}

	public void doJoin(final String innId) {
		// Without a login, the join waits for the login callback, so the request is sent only
		// after login.
		if (!LoginUtil.isLogin()) {
			LoginComponent.getInstance().login(activity, new LoginComponent.LoginResult() {

				@Override
				public void onLoginResult() {
					sendJoin(innId);
				}
			});
		} else {
			sendJoin(innId);
		}
	}

}
