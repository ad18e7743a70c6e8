/*
 * Lazy singleton that pages the index feed through ListDataModel and registers itself on the event
 * bus. On a successful response it posts GrouponDataEvent for the first page, appends the items to
 * the page info and posts BestDataEvent. The raw JSON is written to disk under a key built from
 * the sorted, URL-encoded request params. When a request fails, the same key is read back and the
 * data is parsed without caching, then passed through the same result handling.
 */
package com.cyrarex.mobile.haitao.dao;

import android.text.TextUtils;

import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.groupon.event.NoMoreDataEvent;
import com.cyrarex.mobile.haitao.event.BestDataEvent;
import com.cyrarex.mobile.haitao.event.GrouponDataEvent;
import com.cyrarex.mobile.haitao.usertrack.HaitaoUsertrack;
import com.cyrarex.mobile.haitao.util.EtaoResponseCache;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据管理类
 */
public class HaitaoDataModel extends ListDataModel<HaitaoFeedItem>{

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static HaitaoDataModel mHaitaoDataModel = null;

    public HaitaoIndexResult mHaitaoIndexResult = null;

    private static int PAGE_SIZE = 10;

    private HaitaoDataModel() {
        super(MtopApiInfo.HAITAO_INDEX, new HaitaoQuery(), PAGE_SIZE, true);
        BusProvider.getInstance().register(this);
    }

    public static HaitaoDataModel getInstance() {
        if (mHaitaoDataModel == null) {
            mHaitaoDataModel = new HaitaoDataModel();
        }
        return mHaitaoDataModel;
    }

    /**
     * Joins the entries as key=value pairs separated by "&", in the map's iteration order, with
     * each key and value URL-encoded as UTF-8. For example, a TreeMap {n=10, s=0} gives
     * "n=10&s=0".
     */
    static String urlEncodeUTF8(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) sb.append("&");
            sb.append(String.format("%s=%s",
                    urlEncodeUTF8(entry.getKey().toString()),
                    urlEncodeUTF8(entry.getValue().toString())));
        }
        return sb.toString();
    }


    static String urlEncodeUTF8(String s) {
        try {
            return URLEncoder.encode(s,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the platform, so the checked exception is only rethrown
            // unchecked.
            throw new UnsupportedOperationException(e);
        }
    }

    public List<HaitaoFeedItem> getAllData(){
        return mPageInfo.getDataList();
    }
    @Override
    protected void prepareFirstParams() {
        // The params are cleared so no leftover keys from an earlier page change the request or
        // its cache key.
        mParams.clear();
        mParams.put("s","0");
        mParams.put("n",String.valueOf(PAGE_SIZE));
    }

    @Override
    protected void prepareNextParams() {
        HaitaoUsertrack.HaitaoScroll();
        // The offset comes from the page info, which resultHandle advances through updateListInfo.
        int s = mPageInfo.getStart();
        mParams.put("s",String.valueOf(s));
        mParams.put("n",String.valueOf(PAGE_SIZE));
    }

    @Override
    protected void mtopRequestSuceess(EtaoMtopResult mtopResult) {
        HaitaoIndexResult result = (HaitaoIndexResult) mtopResult.getData();
        mHaitaoIndexResult = result;
        // This runs before the cache write, so a failed disk write cannot stop the list from
        // updating.
        resultHandle(mtopResult.isSuccess(), result);
        //缓存数据
        String url = paramToString(mParams);
        try {
            EtaoResponseCache.getInstance().putDataToDisk(url, result.dataJsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void mtopRequestFailed(EtaoMtopResult mtopResult) {
        String url = paramToString(mParams);
        // Starts empty, so a failed or missing cache read skips the fallback parse through the
        // isEmpty check.
        String data = "";
        try {
            data = EtaoResponseCache.getInstance().getDataFromDisk(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(data)) {
            HaitaoIndexResultParser parser = new HaitaoIndexResultParser();
            try {
                // needCache is false because this JSON already came from disk and does not need
                // storing again.
                HaitaoIndexResult result = (HaitaoIndexResult) parser.paraseDataAndCache(new JSONObject(data), false);
                resultHandle(true, result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void resultHandle(boolean result, HaitaoIndexResult data) {
        // Stored before the checks, so a null result still replaces the previous value.
        mHaitaoIndexResult = data;
        if (result && data != null) {  //防止服务端返回success,但是没返回数据造成奔溃
            // Checked before updateListInfo, so the groupon event fires only for the page that
            // resets the list.
            if (mPageInfo.isFirstPage()) {
                BusProvider.getInstance().post(new GrouponDataEvent());
            }
            mPageInfo.updateListInfo(data.haitaoFeedResult.itemList,data.haitaoFeedResult.total);
            BusProvider.getInstance().post(new BestDataEvent());
        }
    }

    private String paramToString(Map<String, String> params) {
        TreeMap<String, String> treeMap = new TreeMap<String, String>(params);
        String url = urlEncodeUTF8(treeMap);
        return url;
    }

    @Override
    protected void noMoreDataEvent() {
        BusProvider.getInstance().post(new NoMoreDataEvent());
    }
}
