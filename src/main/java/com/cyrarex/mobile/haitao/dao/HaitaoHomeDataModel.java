/*
 * Lazy singleton paged model for the home list, built on PagedListDataModel with 10 items per
 * page. doQueryData sends a cacheable MTOP request with the offset s and page size n. The handler
 * turns data.result into a HaitaoHomeDataEvent; onCacheAbleRequestFinish passes its list and total
 * to setRequestResult and then posts it on the bus. A failure posts an empty event whose success
 * is false. queryFirstPageForce sets a one-shot flag that makes the next request go to the server,
 * and the flag is cleared once a response is parsed.
 */
package com.cyrarex.mobile.haitao.dao;

import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.request.ETaoMTopCacheAbleRequest;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.util.Env;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.util.CLog;
import in.srain.cube.views.list.ListPageInfo;
import in.srain.cube.views.list.PagedListDataModel;

import java.util.ArrayList;
import java.util.HashMap;

public class HaitaoHomeDataModel extends PagedListDataModel<HaitaoHomeListItem> {

    private static HaitaoHomeDataModel sInstance ;

    private HaitaoHomeDataModel(){
        mListPageInfo = new ListPageInfo<HaitaoHomeListItem>(10);
    }

    public static HaitaoHomeDataModel getInstance(){
        if(sInstance == null){
            sInstance = new HaitaoHomeDataModel();
        }
        return  sInstance ;
    }

    /**
     * Read when the request is built and reset in processOriginData, so only one query is forced.
     */
    private boolean mForceQuery = false ;

    public void queryFirstPageForce(){
        mForceQuery = true ;
        queryFirstPage();
    }

    @Override
    protected void doQueryData() {

        final ETaoMTopCacheAbleRequest<HaitaoHomeDataEvent> request = new ETaoMTopCacheAbleRequest<HaitaoHomeDataEvent>();
        CacheAbleRequestHandler<HaitaoHomeDataEvent> handler = new CacheAbleRequestHandler<HaitaoHomeDataEvent>() {
            @Override
            public HaitaoHomeDataEvent processOriginData(JsonData originData) {
                mForceQuery = false ;
                // Expected shape: data.result holds list, header.img and totalCount.
                JsonData dataJsonData = originData.optJson("data").optJson("result");
                ArrayList<JsonData> jsonDatas = dataJsonData.optJson("list").toArrayList();

                // An empty result or a later page is not written to the cache, so the cached copy
                // stays a non-empty first page.
                if(jsonDatas.size() ==0 || mListPageInfo.getStart() != 0){
                    request.disableCacheForResult();
                }

                ArrayList<HaitaoHomeListItem> actualList = new ArrayList<HaitaoHomeListItem>();
                for(int i =0 ; i < jsonDatas.size() ;i++){
                    actualList.add(new HaitaoHomeListItem(jsonDatas.get(i)));
                }
                HaitaoHomeDataEvent event = new HaitaoHomeDataEvent();
                event.bannerPic = dataJsonData.optJson("header").optString("img");
                event.total = dataJsonData.optInt("totalCount");
                event.list = actualList ;
                event.success = true ;
                return event ;
            }

            @Override
            public void onCacheData(HaitaoHomeDataEvent data, boolean outOfDate) {

            }

            @Override
            public void onRequestFinish(HaitaoHomeDataEvent data) {

            }

            @Override
            public void onRequestFail(FailData failData) {
                CLog.d("haitao-home", "onRequestFail");
                HaitaoHomeDataEvent event = new HaitaoHomeDataEvent();
                // This event keeps its defaults: success false, list null and total 0. Subscribers
                // must check success before reading list.
                BusProvider.getInstance().post(event);
            }

            @Override
            public void onCacheAbleRequestFinish(HaitaoHomeDataEvent originData,
                                                 CacheAbleRequest.ResultType resultType, boolean outOfDate) {
                // The page info is updated before the event is posted, so subscribers see the new
                // list state.
                HaitaoHomeDataModel.this.setRequestResult(originData.list , originData.total);
                BusProvider.getInstance().post(originData);
            }
        };
        request.setCacheAbleRequestHandler(handler);
        /*
            s: 当前页从哪一条开始算起
         */
        HashMap<String ,String> data = new HashMap<String ,String>();
        // For the first page this gives s=0, n=10.
        data.put("s",String.valueOf(mListPageInfo.getStart()));
        data.put("n",String.valueOf(mListPageInfo.getNumPerPage()));


        // The cache is used only for the first page, matching the cache-write rule in
        // processOriginData.
        boolean disableCache = mListPageInfo.getStart() != 0 ;
        boolean forceQueryFromServer = mForceQuery ;
        // The environment tag in the key keeps data from different environments apart.
        request.setCacheKey("haitao-home" + "-" + Env.getEnvTag())
                .setDisableCache(disableCache).forceQueryFromServer(forceQueryFromServer);
        request.setCacheTime(10 * 60);
        request.setTimeout(1000);
        request.setApiInfo(MtopApiInfo.HAITAO_HOME).setData(data).send();
    }


    /**
     * The constructor is private, so only HaitaoHomeDataModel creates these events.
     */
    public static class HaitaoHomeDataEvent {

        private HaitaoHomeDataEvent(){}

        public boolean success = false ;

        public String bannerPic ;

        public  int total ;
        public ArrayList<HaitaoHomeListItem> list ;
    }
}
