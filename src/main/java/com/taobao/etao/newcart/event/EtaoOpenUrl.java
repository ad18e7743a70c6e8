/*
 * Handles an open-URL event from the cart. The event's fields are parsed into a page type, URL,
 * params and method, and the page is opened through the navigation service with a new request code
 * so that the result can be matched later. H5 pages go by GET or POST, native pages get their
 * params copied into a Bundle, and Weex pages are not opened. Before navigating it records the
 * current event on the presenter; after navigating it stores the component id, text and color on
 * the cart fragment once.
 */
package com.taobao.etao.newcart.event;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.event.model.OpenUrlEventModel;
import com.alibaba.android.ultron.trade.utils.UmbrellaUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.AliNavServiceFetcher;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.etao.newcart.EtaoCartFragment;
import com.taobao.etao.newcart.EtaoNewCartPresenter;

import java.util.HashMap;
import java.util.Map;

public class EtaoOpenUrl extends BaseSubscriber
{
	private static final String TAG = "UNWCart_OpenUrlSubscriber";
	public static final String TYPE_OPEN_URL_NATIVE = "Native";
	public static final String TYPE_OPEN_URL_H5 = "H5";
	public static final String TYPE_OPEN_URL_WEEX = "Weex";

	public static final String KEY_OPEN_URL_H5_IS_POST_URL = "isPostUrl";
	public static final String KET_OPEN_URL_H5_OLD_COMPONENT = "__oldComponent";
	public static final String KEY_H5_POST_DATA = "postdata";
	public static final String KEY_H5_QUERY_DATA = "querydata";
	public static final String KEY_H5_DATA_PREFIX = "data=";

    //跳转方式，可选自于get和post, 默认是post
	public static final String TYPE_OPEN_URL_METHOD_POST = "post";
	public static final String TYPE_OPEN_URL_METHOD_GET = "get";

	/**
	 * Shared by every jump from this instance and raised before each navigation. The first jump
	 * uses 101, the next 102, and each value goes both to forResult and to the event's
	 * activityRequestCode.
	 */
	public int currRequestCode = 100;

	public EtaoOpenUrl(){
		enableControlFrequency();
	}

	@Override
	public void onHandleEvent(TradeEvent event) {
		IDMEvent idmEvent = getIDMEvent();
		if(idmEvent != null && idmEvent.getFields() != null) {
			JSONObject fields = idmEvent.getFields();
			mPresenter.getTradeEventHandler().setCurrentEvent(event);
			// Only when etaoItemStatus is exactly "1" and the presenter is the eTao cart presenter
			// are the component and event also stored on that presenter.
			if (mComponent.getFields() != null && TextUtils.equals(mComponent.getFields().getString("etaoItemStatus"), "1")
					&& mPresenter instanceof EtaoNewCartPresenter) {
				EtaoNewCartPresenter presenter = (EtaoNewCartPresenter) mPresenter;
				presenter.setCurrentComponent(mComponent);
				presenter.setCurrentEvent(event);
			}
			OpenUrlEventModel openUrlEventModel = null;
			try {
				// A parse failure is logged and leaves the model null, so nothing is opened; the
				// raw JSON is also size-checked here.
				String data = fields.toJSONString();
				openUrlEventModel = JSON.parseObject(data, OpenUrlEventModel.class);
				addUmbrellaPoint(data);
			} catch (Exception e) {
				UnifyLog.e("OpenUrlSubscriber", "onHandleEvent JSON.parseObject failed");
			}

			if (openUrlEventModel != null) {
				String pageType = openUrlEventModel.getPageType();
				String url = openUrlEventModel.getUrl();
				JSONObject params = openUrlEventModel.getParams();

				// This return comes before the request code is raised, so an event without a page
				// type or URL uses no code.
				if (pageType == null || url == null) {
					return;
				}
				currRequestCode++;
				event.setExtraData("activityRequestCode", currRequestCode);
				// An unknown page type opens nothing but still uses a request code and still
				// reaches the fragment bookkeeping below.
				switch (pageType) {
					case TYPE_OPEN_URL_H5:
						UnifyLog.e("OpenUrlSubscriber", "跳转到h5页面", url);
						jumpToH5(url, params, openUrlEventModel.getMethod());
						break;
					case TYPE_OPEN_URL_WEEX:
						UnifyLog.e("OpenUrlSubscriber", "跳转到weex页面", url);
						jumpToWeex(url, params);
						break;
					case TYPE_OPEN_URL_NATIVE:
						UnifyLog.e("OpenUrlSubscriber", "跳转到native页面", url);
						jumpToNative(url, params);
						break;
					default:
						break;
				}
				if(mPresenter != null) {
					// Expects the presenter to be a CartPresenter. The fragment's map is filled
					// only while it is null, so the first jump's id, text and color are kept and
					// later jumps don't replace them.
					Fragment fragment = ((CartPresenter) mPresenter).getFragment();
					if(fragment instanceof EtaoCartFragment) {
						EtaoCartFragment fragment1 = (EtaoCartFragment) fragment;
						HashMap<String, String> hashMap = new HashMap<>();
						hashMap.put("id", event.getComponent().getId());
						hashMap.put("text", fields.getString("text"));
						hashMap.put("color", fields.getString("color"));
						if(fragment1.map == null){
							fragment1.map = hashMap;
						}
					}
				}
				if(mPresenter != null) {
					mPresenter.getTradeEventHandler().setCurrentEvent(event);
				}
			}
		}
	}

	public void jumpToH5(String url, JSONObject params, String method) {
		String oldComponent = null;
		if (params != null) {
			oldComponent = params.getString(KET_OPEN_URL_H5_OLD_COMPONENT);
		}
		if (TextUtils.isEmpty(method)) {
			method = TYPE_OPEN_URL_METHOD_POST;
		}
        // GET is forced when params or __oldComponent is absent; otherwise the method decides, and
        // an empty method means POST. For example, params {"__oldComponent":"{...}"} with no
        // method take the POST branch.
        if (TYPE_OPEN_URL_METHOD_GET.equals((oldComponent == null || params == null) ? TYPE_OPEN_URL_METHOD_GET : method)) {
            AliNavServiceFetcher.getNavService().from(mContext).forResult(currRequestCode).toUri(url);
        } else {
            Bundle bundle = new Bundle();
            if (oldComponent != null) {
                try {
                    // Sent as postdata in the form data=<URL-encoded component>.
                    bundle.putString(KEY_H5_POST_DATA, KEY_H5_DATA_PREFIX + Uri.encode(oldComponent));
                } catch (Exception e) {
                    UnifyLog.e("OpenUrlSubscriber", "oldComponent encode 失败", oldComponent);
                }
            }
            bundle.putBoolean(KEY_OPEN_URL_H5_IS_POST_URL, true);
            JSONObject jsonObject;
            try {
                // If the component is not valid JSON, an empty object is used so the post URI is
                // still built.
                jsonObject = JSON.parseObject(oldComponent);
            } catch (Throwable t) {
                jsonObject = new JSONObject();
            }
            Uri uri = AliNavServiceFetcher.getNavService().from(mContext).createPostUri(url, jsonObject);
            AliNavServiceFetcher.getNavService().from(mContext).forResult(currRequestCode).withExtras(bundle).toUri(uri);
        }
	}

	public void jumpToNative(String url, JSONObject params) {
		Bundle bundle = new Bundle();
		if (params != null) {
			// Only Boolean, Integer, Double, Long and String values are copied. Other values, such
			// as nested objects or arrays, and entries with empty keys are dropped.
			for (String key : params.keySet()) {
				if (!TextUtils.isEmpty(key)) {
					Object v = params.get(key);
					if (v instanceof Boolean)
					{
						bundle.putBoolean(key, (Boolean) v);
					} else if (v instanceof Integer) {
						bundle.putInt(key, (Integer) v);
					} else if (v instanceof Double) {
						bundle.putDouble(key, (Double) v);
					} else if (v instanceof Long) {
						bundle.putLong(key, (Long) v);
					} else if (v instanceof String) {
						bundle.putString(key, (String) v);
					}
				}
			}
		}
		AliNavServiceFetcher.getNavService().from(mContext).forResult(currRequestCode).withExtras(bundle).toUri(url);
	}

	// Weex pages are not opened by this subscriber
	public void jumpToWeex(String url, JSONObject params) {
	}

	/**
	 * Threshold in characters: 200 * 1024 = 204800.
	 */
	private int COUNT_KB = 200 * 1024;

	/**
	 * Reports an oversized payload to monitoring, e.g. a 250000-character payload with intent_size
	 * 250000; the jump still goes ahead.
	 */
	private void addUmbrellaPoint(String intentJson) {
		if (intentJson != null && intentJson.length() >= COUNT_KB) {
			Map<String, String> mapData = new HashMap<String, String>();
			mapData.put("intent_size", String.valueOf(intentJson.length()));
			UmbrellaUtils.commitOpenUrlFail("FAIL_BINDER_TRANSATION",
					"intent has to many data in jump to native ",
					mapData);
		}
	}
}
