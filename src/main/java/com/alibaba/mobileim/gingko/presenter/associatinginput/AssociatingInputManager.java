/*
 * A singleton facade over AssociatingInputDataCache that converts user ids to main account ids
 * with AccountUtils before every cache call. asyncRequest starts background task 13 with the
 * keyword and account, skips a request when the same account and keyword pair is already in
 * flight, and passes the result or null to the single registered callback.
 */
package com.alibaba.mobileim.gingko.presenter.associatinginput;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.lib.model.associatinginput.AssociatingInputBean;
import com.alibaba.mobileim.lib.model.associatinginput.AssociatingInputDBModel;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.TaskReceiverMgr;
import com.alibaba.wxlib.util.IWxCallback;

import java.util.HashMap;
import java.util.HashSet;

public class AssociatingInputManager implements IAssociatingInputManager {
	private static final String TAG = "AssociatingInputManager";

	private AssociatingInputManager() {
	}

	public static class AssociatingInputManagerHolder {
		public static AssociatingInputManager INSTANCE = new AssociatingInputManager();
	}

	public static AssociatingInputManager getInstance() {
		return AssociatingInputManagerHolder.INSTANCE;
	}

	public void initCache(Account account) {
		AssociatingInputDataCache.getInstance().initCache(account);
		WxLog.d(TAG, "initCache finished");
	}

	public void asyncRequest(String userId, final String keyword) {
		final String account = AccountUtils.getMainAccouintId(userId);
		// Ids that pass neither AccountUtils check are ignored, and no callback is made.
		if (AccountUtils.isCnhHupanUserId(account)
				|| AccountUtils.isCnTaobaoUserId(account)) {
			if (AssociatingInputDataCache.getInstance()
					.needRequest(account)) {
				// The key is the account followed by the keyword. It is removed in both onSuccess
				// and onError, so the same pair can be requested again once either callback fires.
				if (requestCache.contains(account + keyword)) {
					return;
				}
				requestCache.add(account + keyword);
				final IWxCallback callback = new IWxCallback() {
					@Override
					public void onSuccess(Object... result) {
						requestCache.remove(account + keyword);
						// A result that is not an AssociatingInputBean is dropped without
						// notifying the callback.
						if (requestCallback != null
								&& result[0] instanceof AssociatingInputBean) {
							requestCallback
									.onAssociatingInputRequestRsp((AssociatingInputBean) result[0]);
						}
					}

					@Override
					public void onProgress(int progress) {
					}

					@Override
					public void onError(int errCode, String description) {
						requestCache.remove(account + keyword);
						// Errors reach the callback as null, so listeners must handle a null bean.
						if (requestCallback != null) {
							requestCallback
									.onAssociatingInputRequestRsp(null);
						}
					}
				};

				// The receiver for task 13 reads the keyword from "param" and the main account id
				// from "param1".
				HashMap<String, Object> taskMap = new HashMap<String, Object>();
				taskMap.put("callback", callback);
				taskMap.put("param", (Object) keyword);
				taskMap.put("param1", account);
				TaskReceiverMgr.getInstance().beginTask(
						13, taskMap, null);
			}
		}
	}

	/**
	 * Holds only one listener; setRequestCallback replaces the previous one, and setting null
	 * stops notifications.
	 */
	public AssociatingInputRequestCallback requestCallback;
	public HashSet<String> requestCache = new HashSet<String>();

	public void setRequestCallback(AssociatingInputRequestCallback requestCallback) {
		this.requestCallback = requestCallback;
	}

	@Override
	public void addItem(String userId, AssociatingInputDBModel pAssociatingInputDBModel) {
		// Entries are keyed by the main account id, so getItem must normalise its id in the same
		// way to find them.
		String mainAccouint = AccountUtils.getMainAccouintId(userId);
		AssociatingInputDataCache.getInstance().addItem(mainAccouint,pAssociatingInputDBModel);
	}

	@Override
	public AssociatingInputDBModel getItem(String userId) {
		String mainAccouint = AccountUtils.getMainAccouintId(userId);
		return AssociatingInputDataCache.getInstance().getItem(mainAccouint);
	}

}
