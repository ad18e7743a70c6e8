/*
 * Builds a request that sends a live share link and title to a picture-sharing API to get a share
 * image, then hands that image to the app's image-share flow. The constructor sets the API,
 * normalizes the cover image URL and sends the link and title as a JSON scheme parameter.
 * decodeResult wraps the response body in ShareImgResponse, and result records a success or error
 * click event before sharing.
 */
package com.taobao.sns.live;

import telnenor.com.unwbase.net.ApiInfo;
import telnenor.com.unwbase.net.RxMtopRequest;
import telnenor.com.unwbase.net.RxMtopResponse;

import android.app.Activity;
import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.EtaoComponentManager;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareImgRequest extends RxMtopRequest<ShareImgResponse> implements RxMtopRequest.RxMtopResult<ShareImgResponse> {

	private static final ApiInfo SHAREAPI = new ApiInfo("mtop.etao.fe.picture.multi.share", "2.0", true, false);

	private String img;
	private String title;
	private String url;
	/**
	 * Held weakly so the request does not keep the activity alive; sharing is skipped once the
	 * activity has been collected.
	 */
	private WeakReference<Activity> activityWeakReference;

	public ShareImgRequest(Activity ac, String title, String img, String shareUrl) {
		setApiInfo(SHAREAPI);
		this.title = title;
		url = shareUrl;
		activityWeakReference = new WeakReference<>(ac);
		if (!TextUtils.isEmpty(img) && !img.startsWith("http")) {
			this.img = "https:" + img;
		}else {
			this.img = img;
		}
		JSONObject scheme = new JSONObject();
		try {
			scheme.put("liveShareUrl",shareUrl);
			scheme.put("liveTitle",title);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		appendParam("scheme",scheme.toString());
	}

	@Override
	public ShareImgResponse decodeResult(com.alibaba.fastjson.JSONObject body) {
		return new ShareImgResponse(body);
	}

	@Override
	public void result(RxMtopResponse<ShareImgResponse> response) {
		if(response != null && response.isReqSuccess) {
			if (TLiveAdapter.getInstance().getUTAdapter() != null) {
				TLiveAdapter.getInstance().getUTAdapter().track4Click("Page_Live", "ShareReqSuccess", new HashMap<String, String>());
			}
		}else {
			if (TLiveAdapter.getInstance().getUTAdapter() != null) {
				TLiveAdapter.getInstance().getUTAdapter().track4Click("Page_Live", "ShareReqError", new HashMap<String, String>());
			}
		}
		// Sharing needs a non-empty generated image URL, which is passed as the long image
		// alongside the original title, link and cover image.
		if (response != null && response.result != null && !TextUtils.isEmpty(response.result.url)) {
			SafeJSONObject safeJSONObject = new SafeJSONObject();
			safeJSONObject.put("type", "cardImg");
			safeJSONObject.put("title", title);
			safeJSONObject.put("panelTips", "");
			safeJSONObject.put("imgWidth", response.result.width);
			safeJSONObject.put("imgHeight", response.result.height);
			safeJSONObject.put("url", url);
			safeJSONObject.put("content", title);
			safeJSONObject.put("images", img);
			safeJSONObject.put("longImg", response.result.url);
			if (activityWeakReference != null && activityWeakReference.get() != null) {
				EtaoComponentManager.getInstance().shareImage(title, title, url, "", img, "", response.result.url,"");
			}
		}
	}


}
