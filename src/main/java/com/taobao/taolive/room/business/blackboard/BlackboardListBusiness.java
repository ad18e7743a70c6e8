/*
 * Turns the live-room blackboard JSON into one flat list of typed rows: an intro, a banner
 * carousel, and a timeline header followed by either the host's posts or a no-posts placeholder.
 * responseConvert builds that list from the network bytes, or from the built-in default JSON that
 * onLoadDefault supplies, and onExtractList hands it to the base list class. A notice listener
 * registered in the no-argument constructor inserts each pushed notice into mDataList as the
 * newest post and forces the page to reload. destroy must be called to unregister that listener.
 * Cloning and parcelling carry only the request and the row list.
 */
package com.taobao.taolive.room.business.blackboard;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taolive.room.business.BaseListBusiness;
import com.taobao.taolive.room.business.common.AdLayerBannerDataObj;
import com.taobao.taolive.room.business.common.AdLayerBannerItem;
import com.taobao.taolive.room.business.common.AdLayerHostSaysDataObj;
import com.taobao.taolive.room.business.common.AdLayerHostSaysHeadObj;
import com.taobao.taolive.room.business.common.AdLayerHostSaysItem;
import com.taobao.taolive.room.business.common.AdLayerHostSaysNoneObj;
import com.taobao.taolive.room.business.common.AdLayerLiveIntroDataObj;
import com.taobao.taolive.room.business.common.Saveable;
import com.taobao.taolive.room.business.common.TypedObject;
import com.taobao.taolive.room.business.mess.LiveDetailMessinfoRequest;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TLiveMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BlackboardListBusiness extends BaseListBusiness<LiveDetailMessinfoRequest, BlackboardListResponse, TypedObject> implements Saveable {
    /**
     * Fallback payload for onLoadDefault, shaped like a real response. Traced through
     * responseConvert it yields [intro with empty text, timeline header, no-posts placeholder]:
     * the empty banner array makes fetchBannerObj return null, so no banner row is added.
     * isNoContent reports true for that list.
     */
    private String defaultDataStr = "{\n" +
            " \"api\": \"mtop.mediaplatform.livedetail.messinfo\",\n" +
            " \"v\": \"1.0\",\n" +
            " \"ret\": [\"SUCCESS::调用成功\"],\n" +
            " \"data\": {\n" +
            " \"blackboard\": {\n" +
            " \"dataList\": [\n" +
            "  {\n" +
            " \"data\": \"\",\n" +
            " \"type\": \"liveInfo\"\n" +
            " },\n" +
            "  {\n" +
            " \"data\": [],\n" +
            " \"type\": \"banner\"\n" +
            " },\n" +
            "  {\n" +
            " \"data\": [],\n" +
            " \"type\": \"timeline\"\n" +
            " }\n" +
            "  ]\n" +
            " }\n" +
            "}\n" +
            "}";

    // 1023: notice message topic
    private TBMessageProvider.IMessageListener notice = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int topic, Object object) {
            if (topic == 1023) {
                // Notices are dropped until a request has been made, because before that there is
                // no timeline in mDataList to insert into.
                if (object != null && mHasRequest) {
                    try {
                        TLiveMsg liveMsg = (TLiveMsg) object;
                        // The payload bytes are decoded with the platform default charset. Only
                        // its "notice" field is used, paired with the message's own timestamp. Any
                        // cast or parse failure is caught below and logged, and the list is left
                        // unchanged.
                        JSONObject jsObject = JsonUtils.parseObject(new String(liveMsg.data));
                        if (jsObject != null) {
                            String txtInfo = jsObject.getString("notice");
                            long timestamp = liveMsg.timestamp;
                            addHostSaysItem(txtInfo, timestamp);
                        }
                    } catch (Exception e) {
                        if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                            TLiveAdapter.getInstance().getTLogAdapter().loge(e.toString(), "parser notice error");
                        }
                    }
                }
            }
        }
    };

    public BlackboardListBusiness() {
        // Only this constructor registers; the Parcel constructor does not. The filter passes
        // topic 1023 alone, the same topic onMessageReceived checks.
        TBLiveVideoEngine.getInstance().registerMessageListener(notice, new MessageTypeFilter() {
            @Override
            public boolean filter(int topic) {
                return topic == 1023;
            }
        });
    }

    /**
     * The url plays no part here; switching is just a reload through the base class.
     */
    public void switchLoad(String url) {
        reload();
    }


    @Override
    public List<TypedObject> onExtractList(BlackboardListResponse response) {
        // Every response that responseConvert returns has a data object, but dataList stays null
        // when the blackboard object is missing or its dataList array is missing or empty.
        return response.getData().dataList;
    }

    //总简介
    private AdLayerLiveIntroDataObj fetchIntroductionObj(org.json.JSONObject jObj) {
        AdLayerLiveIntroDataObj introDataObj = new AdLayerLiveIntroDataObj();
        // optString gives "" when "data" is absent, so an intro row is always produced, even an
        // empty one. isNoContent treats empty text as no content.
        introDataObj.data = jObj.optString("data");
        return introDataObj;
    }

    //广告轮播图
    private AdLayerBannerDataObj fetchBannerObj(org.json.JSONObject jObj) {
        // Returns null when the array is missing or empty, and responseConvert then adds no banner
        // row. If an element is malformed, the items parsed before it are kept and the rest are
        // skipped.
        AdLayerBannerDataObj bannerObj = new AdLayerBannerDataObj();
        JSONArray jBannerLst = jObj.optJSONArray("data");
        if (jBannerLst != null && jBannerLst.length() > 0) {
            bannerObj.bannerList = new ArrayList<AdLayerBannerItem>();
            try {
                for (int i = 0; i < jBannerLst.length(); i++) {
                    org.json.JSONObject jBannerObj = jBannerLst.getJSONObject(i);
                    AdLayerBannerItem bannerItem = new AdLayerBannerItem();
                    bannerItem.subTitle = jBannerObj.optString("subTitle");
                    bannerItem.title = jBannerObj.optString("title");
                    bannerItem.adUrl = jBannerObj.optString("adUrl");
                    bannerItem.picUrl = jBannerObj.optString("picUrl");
                    bannerObj.bannerList.add(bannerItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return bannerObj;
        }

        return null;
    }

    //说说
    private AdLayerHostSaysDataObj fetchHostSaysObj(org.json.JSONObject jObj) {
        // Unlike the banner, an object is always returned. hostSaysList stays null when the array
        // is missing or empty, which isHostSaysNone reads as no posts.
        AdLayerHostSaysDataObj hostSaysObj = new AdLayerHostSaysDataObj();
        JSONArray jsSaysLst = jObj.optJSONArray("data");
        if (jsSaysLst != null && jsSaysLst.length() > 0) {
            hostSaysObj.hostSaysList = new ArrayList<AdLayerHostSaysItem>();
            try {
                for (int i = 0; i < jsSaysLst.length(); i++) {
                    org.json.JSONObject json = jsSaysLst.getJSONObject(i);
                    AdLayerHostSaysItem item = new AdLayerHostSaysItem();
                    item.timestamp = json.optString("timestamp");
                    // The raw timestamp string is parsed to a long and replaced by its formatted
                    // date-time text.
                    item.timestamp = StringUtil.parseAdDataAndTime(StringUtil.parseLong(item.timestamp));
                    item.txtInfo = json.optString("txtInfo");
                    JSONArray jImgUrlLst = json.optJSONArray("imgUrlList");
                    // imgUrlList stays null when the post has no "imgUrlList" array.
                    if (jImgUrlLst != null) {
                        item.imgUrlList = new ArrayList<String>();
                        for (int j = 0; j < jImgUrlLst.length(); j++) {
                            item.imgUrlList.add(jImgUrlLst.optString(j));
                        }
                    }
                    hostSaysObj.hostSaysList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return hostSaysObj;
    }

    //添加说说头
    private void addHostSaysHeader(BlackboardListResponseData ret) {
        AdLayerHostSaysHeadObj hostSays = new AdLayerHostSaysHeadObj();
        ret.dataList.add(hostSays);
    }

    private boolean isHostSaysNone(BlackboardListResponseData ret, AdLayerHostSaysDataObj hostSaysObj) {
        // True when there is no list or it is empty.
        if (hostSaysObj.hostSaysList == null || hostSaysObj.hostSaysList.size() <= 0) {
            return true;
        }

        return false;
    }

    //添加无说说
    private void addHostSaysNone(BlackboardListResponseData ret) {
        AdLayerHostSaysNoneObj hostSaysNone = new AdLayerHostSaysNoneObj();
        ret.dataList.add(hostSaysNone);
    }

    //添加新说说后的刷新功能(调用前应确保mHasRequest=true)
    // 1014: no-says placeholder, 1015: says item
    public void addHostSaysItem(String txtInfo, long stamp) {
        // Nothing can be inserted before a list has been loaded.
        if (mDataList == null) {
            return;
        }
        int dataCount = mDataList.size();
        // Finds the first row that is the placeholder or a post. If it is the placeholder, it is
        // removed and the new post takes its slot. If it is a post, its first-item mark is cleared
        // and the new post goes in front of it. Example: [intro, header, none] becomes [intro,
        // header, new], and [intro, header, p1, p2] becomes [intro, header, new, p1, p2]. Other
        // rows are skipped, and if no such row exists nothing is added.
        for (int i = 0; i < dataCount; i++) {
            TypedObject obj = mDataList.get(i);
            if (1014 == obj.dataType) {
                mDataList.remove(i);
            } else if (1015 == obj.dataType) {
                AdLayerHostSaysItem hostSaysItem = (AdLayerHostSaysItem) obj;
                hostSaysItem.mFirstItemFlg = 0;
            } else {
                continue;
            }
            AdLayerHostSaysItem item = new AdLayerHostSaysItem();
            item.txtInfo = txtInfo;
            item.mFirstItemFlg = 1;
            item.timestamp = StringUtil.parseAdDataAndTime(stamp);
            mDataList.add(i, item);
            // The list was changed in place, so the page is told to force a reload to redraw it.
            // The return stops the walk after a single insertion.
            mPageListener.OnPageForceReload();
            return;
        }
    }

    //添加说说
    private void addHostSaysItemLst(BlackboardListResponseData ret, AdLayerHostSaysDataObj hostSaysObj) {
        // Posts are appended in server order. The first and last are then marked so the view can
        // draw the ends of the timeline; a single post carries both marks. The marks can be set
        // after the add because the list holds the same objects.
        int listSize = hostSaysObj.hostSaysList.size();
        for (int i = 0; i < listSize; i++) {
            ret.dataList.add(hostSaysObj.hostSaysList.get(i));
        }
        if (listSize > 0) {
            hostSaysObj.hostSaysList.get(0).mFirstItemFlg = 1;
            hostSaysObj.hostSaysList.get(listSize - 1).mLstItemFlg = 1;
        }
    }

    @Override
    public BlackboardListResponse responseConvert(NetResponse response) {
        // A null response or a null body gives a null result.
        String json = response != null && response.getBytedata() != null ? new String(response.getBytedata()) : null;
        if (!TextUtils.isEmpty(json)) {
            try {
                BlackboardListResponse ret = new BlackboardListResponse();
                BlackboardListResponseData retData = new BlackboardListResponseData();
                ret.setData(retData);
                org.json.JSONObject jsReponse = new org.json.JSONObject(json);
                org.json.JSONObject data = jsReponse.optJSONObject("data");
                // A missing "data" object is a failed conversion (null). A missing blackboard or
                // an empty dataList instead returns a response whose dataList is null.
                if (data == null) {
                    return null;
                }
                org.json.JSONObject jsblackBoard = data.optJSONObject("blackboard");
                if (jsblackBoard == null) {
                    return ret;
                }
                JSONArray jsDataList = jsblackBoard.optJSONArray("dataList");
                if (jsDataList == null || jsDataList.length() <= 0) {
                    return ret;
                }
                retData.dataList = new ArrayList<TypedObject>();
                for (int i = 0; i < jsDataList.length(); i++) {
                    // getJSONObject throws if an element is not an object, and that aborts the
                    // whole conversion into the null return below.
                    org.json.JSONObject jsObj = jsDataList.getJSONObject(i);
                    if (jsObj == null) {
                        continue;
                    }
                    // Rows keep the order of the server entries; entries of unknown type are
                    // skipped.
                    String type = jsObj.optString("type");
                    if ("liveInfo".equals(type)) {
                        AdLayerLiveIntroDataObj introDataObj = fetchIntroductionObj(jsObj);
                        if (introDataObj != null) {
                            retData.dataList.add(introDataObj);
                        }
                    } else if ("banner".equals(type)) {
                        AdLayerBannerDataObj bannerDataObj = fetchBannerObj(jsObj);
                        if (bannerDataObj != null) {
                            retData.dataList.add(bannerDataObj);
                        }
                    } else if("timeline".equals(type)) {
                        AdLayerHostSaysDataObj hostSaysDataObj = fetchHostSaysObj(jsObj);
                        // The header is added for every timeline entry, and then comes either the
                        // placeholder or the posts.
                        addHostSaysHeader(retData);
                        if (hostSaysDataObj != null) {
                            if (isHostSaysNone(retData, hostSaysDataObj)) {
                                addHostSaysNone(retData);
                            } else {
                                addHostSaysItemLst(retData, hostSaysDataObj);
                            }
                        }
                    }
                }

                return ret;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public NetResponse onLoadDefault() {
        NetResponse response = new NetResponse();
        // Encoded with the platform default charset, matching how responseConvert decodes it.
        response.setBytedata(defaultDataStr.getBytes());
        return response;
    }

    /*-----------------begin Parcelable-----------------*/
    @Override
    public Object clone() throws CloneNotSupportedException {
        // ArrayList.clone is shallow, so the copy shares its row objects with the original while
        // the request itself is cloned. The copy starts not at the end, with no running task and
        // no page listener.
        BlackboardListBusiness object = (BlackboardListBusiness) super.clone();
        if (mDataList != null) {
            object.mDataList = (ArrayList) mDataList.clone();
        }
        if (mListRequest != null) {
            object.mListRequest = (LiveDetailMessinfoRequest) mListRequest.clone();
        }
        object.mIsEnd = false;
        object.mRequestTask = null;
        object.mPageListener = null;
        return object;
    }

    public BlackboardListBusiness(Parcel in) {
        // The read order must match writeToParcel: request first, then the row list. List elements
        // are loaded with the request class's loader.
        mListRequest = (LiveDetailMessinfoRequest) in.readParcelable(LiveDetailMessinfoRequest.class.getClassLoader());
        mDataList = in.readArrayList(LiveDetailMessinfoRequest.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is mirrored by the Parcel constructor.
        dest.writeParcelable(mListRequest, flags);
        dest.writeList(mDataList);
    }

    public static final Parcelable.Creator<BlackboardListBusiness> CREATOR = new Parcelable.Creator<BlackboardListBusiness>() {
        @Override
        public BlackboardListBusiness createFromParcel(Parcel source) {
            return new BlackboardListBusiness(source);
        }

        @Override
        public BlackboardListBusiness[] newArray(int size) {
            return new BlackboardListBusiness[size];
        }
    };
    /*-----------------end Parcelable-----------------*/


    /**
     * 销毁黑板
     */
    @Override
    public void destroy() {
        super.destroy();
        // Runs after the base teardown and removes the notice listener added in the constructor.
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(notice);
    }

    //判断黑板里面是否都没有数据(包括liveInfo,Banner,timeline)
    // 1011: live intro, 1012: banner, 1015: says item
    public boolean isNoContent() {
        // Returns false at the first row with content: an intro with non-empty text, any banner
        // row or any post. Header and placeholder rows do not count, so a null list or the default
        // payload gives true.
        if (mDataList != null) {
            for(int i=0;i<mDataList.size();i++) {
                TypedObject obj = mDataList.get(i);
                if (1011 == obj.dataType) {
                    AdLayerLiveIntroDataObj dataobj = (AdLayerLiveIntroDataObj) obj;
                    if (!StringUtil.isEmpty(dataobj.data)) {
                        return false;
                    }
                } else if (1012 == obj.dataType) {
                    return false;
                } else if (1015 == obj.dataType ) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean onJudgeEnd(BlackboardListResponse retData) {
        // Every response is treated as the last page, so the blackboard loads as one page.
        return true;
    }

    /**
     * With a single page there is nothing to merge on load-more or reset on reload.
     */
    @Override
    public void onLoadMore(LiveDetailMessinfoRequest req, BlackboardListResponse response) {
    }

    @Override
    public void onReload(LiveDetailMessinfoRequest req) {
    }
}
