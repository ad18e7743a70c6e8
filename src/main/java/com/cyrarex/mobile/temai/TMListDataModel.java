/*
 * Loads one brand activity's sale item list page by page through an mtop request and announces
 * each loaded page on the shared event bus. Callers get the single shared instance, call setId
 * with the activity id, then start loading through the paging base class, which calls doQueryData.
 * The response handler hands the page's items and the total count back to the base class, and the
 * page-loaded callback set in the constructor posts a TMListDataEvent.
 */
package com.cyrarex.mobile.temai;

import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.request.ETaoMTopSimpleRequest;
import com.cyrarex.mobile.mtop.MtopApiInfo;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.views.list.ListPageInfo;
import in.srain.cube.views.list.PagedListDataModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 特卖商品列表分页数据
 */
public class TMListDataModel extends PagedListDataModel<JsonData> {

    /**
     * Bus event carrying the model's page info after each loaded page; subscribers read
     * listPageInfo from it.
     */
    public static class TMListDataEvent {
        public ListPageInfo<?> listPageInfo;

        private TMListDataEvent(ListPageInfo<?> listPageInfo) {
            this.listPageInfo = listPageInfo;
        }

    }

    private static TMListDataModel sInstance;

    private String mId;

    /**
     * Lazily creates the one shared model, so the id and paging state persist between callers.
     */
    public static TMListDataModel getInstance() {
        if (sInstance == null) {
            sInstance = new TMListDataModel();
        }
        return sInstance;
    }

    public void setId(String id) {
        mId = id;
    }

    private TMListDataModel() {
        setPageListDataHandler(new PagedListDataModel.PagedListDataHandler() {
            @Override
            public void onPageDataLoaded(ListPageInfo<?> listPageInfo) {
                BusProvider.getInstance().post(new TMListDataEvent(listPageInfo));
            }

        });

        // The page size is fixed at 10, so every request sends n as 10.
        mListPageInfo = new ListPageInfo<JsonData>(10);
    }

    @Override
    protected void doQueryData() {

        ETaoMTopSimpleRequest<JsonData> request = new ETaoMTopSimpleRequest<JsonData>(new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData responseData) {
                // Expects the payload under data, with the page's items in data.result and the
                // overall count in data.totalCount.
                JsonData data = responseData.optJson("data");
                ArrayList<JsonData> currentPageData = data.optJson("result").toArrayList();
                int totalCount = data.optInt("totalCount");
                setRequestResult(currentPageData, totalCount);
            }

            @Override
            public void onRequestFail(FailData failData) {
                super.onRequestFail(failData);
                setRequestFail();
            }
        });
        HashMap<String, String> data = new HashMap<String, String>();
        // mId must be set before loading; s is the page info's start offset for the page being
        // requested.
        data.put("brandActivityId", mId);
        data.put("src", "android");
        data.put("s", String.valueOf(mListPageInfo.getStart()));
        data.put("n", String.valueOf(mListPageInfo.getNumPerPage()));
        request.setApiInfo(MtopApiInfo.TM_LIST).setData(data).send();
    }
}
