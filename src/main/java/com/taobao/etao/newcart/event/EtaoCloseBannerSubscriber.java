/*
 * Remembers when the user closed the cart activity text banner, so that it stays hidden for a
 * while. Closing hides the component and refreshes the view. It also stores an expiry time, which
 * is now plus the "timePriod" field in milliseconds, together with the banner's "text" value in
 * local storage. isNeedShowBanner reads both values back. It shows the banner once the expiry has
 * passed, or earlier if the given URL differs from the stored one.
 */
package com.taobao.etao.newcart.event;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ILSDB;
import telnenor.com.unwbase.tools.ConvertUtils;

import android.text.TextUtils;

import com.ali.protodb.lsdb.Key;
import com.alibaba.android.alicart.core.utils.ComponentBizUtils;
import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.fastjson.JSONObject;

public class EtaoCloseBannerSubscriber extends BaseSubscriber {
	public static final String CART_ACTIVITY_TEXT_CLOSE_DATE = "cartActivityTextCloseDate";
	public static final String CART_ACTIVITY_TEXT_CLOSE_URL = "cartActivityTextCloseURL";
	private static final String URLKEY = "text";
	private static final String TIMEKEY = "timePriod";

	@Override
	public void onHandleEvent(TradeEvent event) {

		// hide component
		ComponentBizUtils.hideComponent(mComponent);
		mPresenter.getViewManager().refresh();

		if(event != null && event.getComponent() != null && event.getComponent().getFields() != null) {
			JSONObject fieldsJson = event.getComponent().getFields();
			if (fieldsJson != null) {
				String urlStr = fieldsJson.getString(URLKEY);
				String timeConfig = fieldsJson.getString(TIMEKEY);
				// An empty period defaults to 60000 ms, which is one minute of suppression.
				timeConfig = TextUtils.isEmpty(timeConfig) ? "60000" : timeConfig;
				saveCloseDate(timeConfig,urlStr);
			}
		}
	}

	public static void saveCloseDate(String timeConfig, String urlStr) {
		// Nothing is stored without a URL, so a banner with empty text is never suppressed.
		if(!TextUtils.isEmpty(urlStr)){
			// For example, timePriod "3600000" closed at time T stores an expiry of T+3600000.
			long ms = ConvertUtils.getSafeLongValue(timeConfig, 0L);
			ILSDB lsdb = UNWManager.getInstance().getService(ILSDB.class);

			if(lsdb != null) {
				lsdb.insertLong(
						new Key(CART_ACTIVITY_TEXT_CLOSE_DATE),
						System.currentTimeMillis() + ms);

				lsdb.insertString(
						new Key(CART_ACTIVITY_TEXT_CLOSE_URL),
						urlStr
				);
			}

		}
	}


	/**
	 * 判定规则：
	 * 1. 当没有存过在过期时间或者过期时间已经过了时 显示
	 * 2. 当存过去近过期时间并且过期时机没过时，但URL不同 显示
	 */
	public static boolean isNeedShowBanner(String url) {
		ILSDB lsdb = UNWManager.getInstance().getService(ILSDB.class);

		if(lsdb != null){
			long cachedDate = lsdb.getLong(new Key(CART_ACTIVITY_TEXT_CLOSE_DATE));
			long currentDate = System.currentTimeMillis();

			// For example, with a stored expiry of T+60000, a check at T+90000 shows the banner. A
			// check at T+30000 shows it only if the URL differs from the stored one.
			if(cachedDate < currentDate) {
				return true;
			}else{
				String cachedUrlStr = lsdb.getString(new Key(CART_ACTIVITY_TEXT_CLOSE_URL));
				return !TextUtils.equals(cachedUrlStr, url);
			}

		}
		//who care ,just show it
		return true;
	}
}
