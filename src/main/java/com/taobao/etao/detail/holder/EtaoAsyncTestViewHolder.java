/*
 * Binds a rebate view model by inflating a layout with one title text view. On each fillData it
 * asks the model to load asynchronously through an Mtop request and writes the result into that
 * title when a response arrives. getView must run before fillData, because the callback writes
 * into mTitle and only getView assigns it.
 */
package com.taobao.etao.detail.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.etao.detail.R;
import com.taobao.etao.detail.dao.etao.EtaoRebateResult;
import com.taobao.etao.detail.model.EtaoRebateViewModel;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

public class EtaoAsyncTestViewHolder extends DetailViewHolder<EtaoRebateViewModel> {

    private Context mContext;
    private TextView mTitle;

    public EtaoAsyncTestViewHolder(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected View getView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.etao_detail_rebate_layout, null);
        mTitle = (TextView) view.findViewById(R.id.etao_rebate_title);
        return view;
    }

    @Override
    protected void fillData(EtaoRebateViewModel etaoRebateViewModel) {
        // The callback runs whenever load delivers a response, so the title can change after
        // fillData has already returned.
        etaoRebateViewModel.load(mContext, new RxMtopRequest.RxMtopResult<EtaoRebateResult>() {
            @Override
            public void result(RxMtopResponse<EtaoRebateResult> response) {
                // A null or failed response leaves the title unchanged.
                if (response != null && response.isReqSuccess) {
                    mTitle.setText("async----->" + String.valueOf(response.result));
                }
            }
        });
    }
}
