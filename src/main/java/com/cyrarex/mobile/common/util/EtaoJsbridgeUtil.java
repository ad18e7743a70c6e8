/*
 * Exposes native functions to web pages through WindVane: each annotated method takes the bridge
 * context and a JSON string from the page and answers through WVCallJs with a JSON string. The app
 * queries report ttid and environment values under ret and value, while share, picture viewing and
 * feedback report a success flag that starts false and is set true only on the success path.
 * Picture requests go through openPicMiandian, which logs a click event for the current detail
 * screen, and then start DisplayImagesActivity from the held Activity. Feedback is sent with a
 * blocking request before the page gets its answer.
 */
package com.cyrarex.mobile.common.util;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallJs;
import android.taobao.windvane.jsbridge.WindVaneInterface;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.cyrarex.mobile.auction.DisplayImagesActivity;
import com.cyrarex.mobile.auction.data.DisplayImageParam;
import com.cyrarex.mobile.feedstream.FeedDetailActivity;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.share.ShareHelper;
import com.cyrarex.mobile.wanke.WankeShaidanFeedDetailActivity;
import com.cyrarex.mobile.wanke.YouhuiDetailBaseActivity;
import com.cyrarex.mobile.wode.FeedbackActivity;
import com.cyrarex.util.NetWorkUtil;
import com.cyrarex.util.TaoHelper;
import com.cyrarex.util.URLUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * jsbridge 工具类
 */
public class EtaoJsbridgeUtil {

    /**
     * ret and value shape the replies of isEtaoApp and getEtaoAppEnv; the other calls answer with
     * the success flag alone.
     */
    private static final String CODE_NAME = "ret";
    private static final String VALUE_NAME = "value";
    private static final String SUCCESS_KEY = "success";
    private static final String SUCCESS_VALUE = "SUCCESS";
    private static final String TEMPLATE_KEY = "templetId";

    /**
     * Starts the image viewer and is passed to ShareHelper for every share.
     */
    private Activity mActivity;


    public EtaoJsbridgeUtil(Activity activity) {
        mActivity = activity;
    }


    /**
     * 是否为 etao
     */
    @WindVaneInterface
    public void isEtaoApp(Object wvcontext, String params) {
        // params is ignored; the reply carries ret SUCCESS and a value holding ttid, and it is
        // sent as success even if building it threw.
        JSONObject resultJSON = new JSONObject();
        try {
            JSONObject objJSON = new JSONObject();
            objJSON.put("ttid", TaoHelper.getTtid());
            resultJSON.put(CODE_NAME, SUCCESS_VALUE);
            resultJSON.put(VALUE_NAME, objJSON);
        } catch (JSONException e) {
            Log.e("Etao Jsbridge", "生成返回结果失败", e);
        }
        WVCallJs.callSuccess(wvcontext, resultJSON.toString());
    }


    /**
     * 获取etao app 环境
     */
    @WindVaneInterface
    public void getEtaoAppEnv(Object wvcontext, String params) {
        JSONObject resultJSON = new JSONObject();
        try {
            JSONObject objJSON = new JSONObject();
            objJSON.put("screenWidth", TaoApplication.ScreenWidth);
            // networkType is 1 on Wi-Fi and 0 otherwise; imageQuality is 0 when low-quality images
            // are chosen and 1 otherwise.
            objJSON.put("networkType", NetWorkUtil.isWifi() ? 1 : 0);
            objJSON.put("imageQuality", ImageUtil.shouldLoadLowImageQuality() ? 0 : 1);
            resultJSON.put(CODE_NAME, SUCCESS_VALUE);
            resultJSON.put(VALUE_NAME, objJSON);
        } catch (JSONException e) {
            Log.e("Etao Jsbridge", "生成返回结果失败", e);
        }
        WVCallJs.callSuccess(wvcontext, resultJSON.toString());
    }


    /**
     * 分享到淘宝内部，第三方
     */
    @WindVaneInterface
    public void share(Object wvcontext, String params) {
        JSONObject resultJSON = new JSONObject();
        try {
            // Every failure path below sends this false reply.
            resultJSON.put(SUCCESS_KEY, false);
        } catch (JSONException e) {
        }
        if (TextUtils.isEmpty(params)) {
            WVCallJs.callFailure(wvcontext, resultJSON.toString());
        } else {
            Log.d("Etao Jsbridge", params);
            Map<String, String> paramMap = null;
            /*
             {
             "title":"...",
             "shareURL":"...",
             "imageURL":"...",
             "content":"...",
             "desc":"...",
             "templetId":"..."
             }*/
            try {
                // A parse error is logged and leaves paramMap null, which ends in the failure
                // reply.
                paramMap = JSON.parseObject(params, new TypeReference<Map<String, String>>() {
                });
            } catch (Exception e) {
                Log.e("Etao Jsbridge", "解析分享参数失败", e);
            }
            // At least two entries are needed: templetId a with title b has size 2 and shares only
            // title b with template a, while a single entry, even templetId alone, fails here.
            if (paramMap != null && paramMap.size() > 1) {
                // templetId is removed so ShareHelper receives only the content fields. Without a
                // template the call shares nothing and reports failure.
                String templateId = paramMap.remove(TEMPLATE_KEY);
                if (TextUtils.isEmpty(templateId)) {
                    WVCallJs.callFailure(wvcontext, resultJSON.toString());
                    return;
                }
                EtaoLog.d("分享模板", templateId);
                EtaoLog.d("分享参数", paramMap.toString());
                ShareHelper.getInstance().share(mActivity, templateId, paramMap);
                try {
                    resultJSON.put(SUCCESS_KEY, true);
                } catch (JSONException e) {
                }
                // Success follows the share call directly, with no result from it checked.
                WVCallJs.callSuccess(wvcontext, resultJSON.toString());
            } else {
                WVCallJs.callFailure(wvcontext, resultJSON.toString());
            }

        }
    }


    /**
     * 查看大图
     *
     * @param params    {
     *                  "url":"图片链接"
     *                  }
     */
    @WindVaneInterface
    public void displayPic(Object wvcontext, String params) {
        JSONObject resultJSON = new JSONObject();
        try {
            resultJSON.put(SUCCESS_KEY, false);
        } catch (JSONException e) {
        }
        if (TextUtils.isEmpty(params)) {
            WVCallJs.callFailure(wvcontext, resultJSON.toString());
        } else {
            Log.d("Etao Jsbridge", params);
            JSONObject paramJSON = null;
            try {
                // Invalid JSON leaves paramJSON null and, like a missing or empty url, reaches the
                // failure call below.
                paramJSON = new JSONObject(params);
            } catch (JSONException e) {
            }
            if (paramJSON != null) {
                String url = paramJSON.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    openDisplayPicComponent(url);
                    try {
                        resultJSON.put(SUCCESS_KEY, true);
                    } catch (JSONException e) {
                    }
                    // The return keeps the failure call below from also running.
                    WVCallJs.callSuccess(wvcontext, resultJSON.toString());
                    return;
                }
            }
            WVCallJs.callFailure(wvcontext, resultJSON.toString());
        }
    }


    /**
     * H5 传入 图片数据，滑动查看
     *
     * @param params    {
     *                  "lists": ["xxx","xxx"...(图片url集合)],
     *                  "index":x (滚动图片到显示索引,可为空)
     *                  }
     */
    @WindVaneInterface
    public void setImageUrlList(Object wvcontext, String params) {
        JSONObject resultJSON = new JSONObject();
        try {
            resultJSON.put(SUCCESS_KEY, false);
        } catch (JSONException e) {
        }
        if (TextUtils.isEmpty(params)) {
            WVCallJs.callFailure(wvcontext, resultJSON.toString());
        } else {
            Log.d("Etao Jsbridge", params);
            JSONObject paramJSON = null;
            try {
                // The page string goes through URLUtil.decode with UTF-8 before it is parsed,
                // which displayPic does not do.
                paramJSON = new JSONObject(URLUtil.decode(params, "utf-8"));
            } catch (JSONException e) {
            }
            if (paramJSON != null) {
                try {
                    // Any exception while reading the list is swallowed and ends in the failure
                    // reply.
                    JSONArray urlListJSON = paramJSON.optJSONArray("lists");
                    if (urlListJSON != null && urlListJSON.length() > 0) {
                        List<String> urls = new ArrayList<String>(urlListJSON.length());
                        for (int i = 0; i < urlListJSON.length(); i++) {
                            urls.add(urlListJSON.getString(i));
                        }
                        // index is optional; optInt gives 0 when it is missing or not a number, so
                        // the viewer then opens on the first image.
                        int showIndex = paramJSON.optInt("index");
                        openDisplayPicComponent(urls, showIndex);

                        try {
                            resultJSON.put(SUCCESS_KEY, true);
                        } catch (JSONException e) {
                        }
                        WVCallJs.callSuccess(wvcontext, resultJSON.toString());
                        return;
                    }
                } catch (Exception e) {
                }
            }
            WVCallJs.callFailure(wvcontext, resultJSON.toString());
        }
    }


    /**
     * Wraps the single URL in a one-element list and opens the viewer on it with type 1, without
     * setting a current item.
     */
    private void openDisplayPicComponent(String url) {
        openPicMiandian();
        List<String> urls = new ArrayList<String>(1);
        urls.add(url);

        Intent intent = new Intent(mActivity, DisplayImagesActivity.class);
        DisplayImageParam param = new DisplayImageParam();
        param.setType(1);
        param.setImages(urls);
        intent.putExtra("imageParam", param);
        mActivity.startActivity(intent);
    }

    /**
     * Unlike the single-URL overload, this one sets the starting position from showIndex.
     */
    private void openDisplayPicComponent(List<String> urls, int showIndex) {
        openPicMiandian();

        Intent intent = new Intent(mActivity, DisplayImagesActivity.class);
        DisplayImageParam param = new DisplayImageParam();
        param.setType(1);
        param.setImages(urls);
        param.setCurrentItem(showIndex);
        intent.putExtra("imageParam", param);
        mActivity.startActivity(intent);
    }

    /**
     * Logs an OpenPic click with site and wanke IDs on a WankeShaidanFeedDetailActivity, or with
     * the feed ID on a FeedDetailActivity; on any other screen, or with no active one, nothing is
     * logged.
     */
    private void openPicMiandian() {
        //miandian
        if (TaoApplication.activeActivity != null) {
            if (TaoApplication.activeActivity instanceof WankeShaidanFeedDetailActivity) {
                // The casts rely on both screen classes being YouhuiDetailBaseActivity subclasses,
                // which hold these ID fields.
                long wankeId = ((YouhuiDetailBaseActivity) TaoApplication.activeActivity).wankeId;
                String siteId = ((YouhuiDetailBaseActivity) TaoApplication.activeActivity).siteId;
                TBS.Adv.ctrlClicked(CT.Button, "OpenPic", "site_id=" + siteId + ",wanke_id=" + wankeId);
            } else if (TaoApplication.activeActivity instanceof FeedDetailActivity) {
                String feedId = ((YouhuiDetailBaseActivity) TaoApplication.activeActivity).feedId;
                TBS.Adv.ctrlClicked(CT.Button, "OpenPic", "feed_id=" + feedId);
            }
        }
    }

    @WindVaneInterface
    public void sendFeedBack(Object wvcontext, String params) {
        JSONObject result  = new JSONObject();
        JSONObject param  = new JSONObject();
        try {
            // This success flag is the string false or true, not a boolean as in the other
            // replies.
            result.put(SUCCESS_KEY, "false");
            // Invalid JSON is only printed and leaves param empty, so content and attachment are
            // then sent as empty strings.
            param = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EtaoMtopConnector connector = new EtaoMtopConnector(MtopApiInfo.FEED_BACK);
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("content", param.optString("content"));
        dataMap.put("attachment", param.optString("attachment"));
        dataMap.put("appType", "etao_android");
        dataMap.put("appInfo", FeedbackActivity.buildAppInfo());
        dataMap.put("channel", "etaomobile");
        // syncRequest blocks the calling thread until the feedback request returns; a null or
        // failed result gives the failure reply.
        EtaoMtopResult mtopResult = connector.syncRequest(dataMap);
        if(mtopResult != null && mtopResult.isSuccess()) {
            try {
                result.put(SUCCESS_KEY, "true");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            WVCallJs.callSuccess(wvcontext, result.toString());
        } else {
            WVCallJs.callFailure(wvcontext, result.toString());
        }
    }
}
