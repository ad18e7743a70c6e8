/*
 * View model that loads rebate data for its section and keeps the response. load either hands the
 * stored response straight to the caller or starts a request; that request's callback stores the
 * response and forwards it to the most recent listener, which is held weakly.
 */
package com.taobao.etao.detail.model;

import android.content.Context;

import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;
import com.taobao.etao.detail.dao.etao.EtaoRebateResult;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

import java.lang.ref.WeakReference;

public class EtaoRebateViewModel extends MainViewModel {
    private EtaoRebateDataModel mDataModel;
    private RxMtopResponse<EtaoRebateResult> mResponse;
    /**
     * Held weakly, so a listener that has been collected gets nothing; only the latest listener
     * passed to load is kept.
     */
    private WeakReference<RxMtopRequest.RxMtopResult<EtaoRebateResult>> mResultWeakReference;
    public String title;
    public EtaoRebateViewModel(ComponentModel componentModel,NodeBundle bundle) {
        super(componentModel,bundle);
        title = bundle.itemNode.title + "--->xs NB";
        mDataModel = new EtaoRebateDataModel();
    }
    public void load(Context context,RxMtopRequest.RxMtopResult<EtaoRebateResult> result){
        mResultWeakReference = new WeakReference<>(result);
        // The stored response is replayed synchronously on the caller's thread. A second load
        // before the first response arrives sends another request.
        if (mResponse != null){
            result.result(mResponse);
        }else {
            queryData();
        }
    }

    private void queryData() {
        mDataModel.sendRequest(new RxMtopRequest.RxMtopResult<EtaoRebateResult>() {
            @Override
            public void result(RxMtopResponse<EtaoRebateResult> response) {
                mResponse = response;
                if (mResultWeakReference != null && mResultWeakReference.get() != null){
                    mResultWeakReference.get().result(mResponse);
                }

            }
        });
    }

    @Override
    public int getViewModelType() {
        return EtaoViewModelType.ETAO_ASYNC_TEST_TYPE;
    }

}
