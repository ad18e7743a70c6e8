/*
 * Pages time-shift product data from a network query into the view. refreshData starts again at
 * page 0 and sends an item id taken from the live init params. loadData asks for the next page
 * only while the last response had items. Each callback updates mHasData: a non-empty result sets
 * it, converts each model's URL and appends the models, while an empty result, a wrong response
 * type or an error clears it and tells the view loading has finished.
 */
package com.taobao.taolive.room.ui.timeshift;

import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.timeshift.model.LiveTimemovingBusiness;
import com.taobao.taolive.room.ui.timeshift.model.LiveTimemovingModel;
import com.taobao.taolive.room.ui.timeshift.model.LiveTimemovingQueryListResponse;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;

import java.util.List;
import java.util.Map;

public class TimeShiftPresenter implements TimeShiftContract.Presenter, INetworkListener {

    private TimeShiftContract.View mView;

    /**
     * Created with this presenter as its listener, so query results come back through the
     * callbacks below.
     */
    private LiveTimemovingBusiness mBusiness;
    // 页码
    private int mPageNum = 0;

    // 是否还有数据
    private boolean mHasData;

    public TimeShiftPresenter(TimeShiftContract.View view) {
        mView = view;
        mBusiness = new LiveTimemovingBusiness(this);
    }

    @Override
    public void loadData(String liveId) {
        // mHasData starts false, so loadData does nothing until a response with items has arrived.
        if (!mHasData) return;
        mBusiness.query(liveId, mPageNum, null);
        // The counter moves on as soon as the request is sent: refresh queries page 0 and leaves
        // 1, and the next loadData queries page 1 and leaves 2.
        mPageNum ++;
    }

    @Override
    public void refreshData(String liveId) {
        if (mBusiness == null) return;
        mPageNum = 0;
        Map<String, String> liveInitParams = TBLiveGlobals.getLiveInitParams();
        // The item id is sent only on refresh; later pages pass null.
        String itemId = liveInitParams == null ? null : liveInitParams.get("timeMovingItemId");
        mBusiness.query(liveId, mPageNum, itemId);
        mPageNum++;
    }

    @Override
    public void onSystemError(int requestType, NetResponse response, Object retObj) {
        // A system error stops further paging until a refresh brings back items.
        mHasData = false;
        mView.loadFinish();
    }

    @Override
    public void onSuccess(int requestType, NetResponse response, NetBaseOutDo retObj, Object baseControl) {
        if (retObj instanceof LiveTimemovingQueryListResponse) {
            LiveTimemovingQueryListResponse resultData = (LiveTimemovingQueryListResponse) retObj;
            if (resultData.getData() == null || resultData.getData().result == null || resultData.getData().result.size() == 0) {
                mHasData = false;
                mView.loadFinish();
            }else {
                mHasData = true;
                List<LiveTimemovingModel> models = resultData.getData().result;
                for (LiveTimemovingModel model : models) {
                    model.convertUrlForOpen();
                }
                mView.addData(models);
            }
        } else {
            mHasData = false;
            mView.loadFinish();
        }
    }

    @Override
    public void onError(int requestType, NetResponse response, Object retObj) {
        mHasData = false;
        mView.loadFinish();
    }
}
