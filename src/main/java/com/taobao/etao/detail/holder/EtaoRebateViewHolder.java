/*
 * Detail-page holder that shows a rebate title loaded asynchronously. getView inflates the layout
 * and keeps its title TextView. fillData asks the view model to load with the stored context, and
 * the callback writes a prefixed form of the result into that title. mTitle is set only in
 * getView, so the callback relies on getView having run first.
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

public class EtaoRebateViewHolder extends DetailViewHolder<EtaoRebateViewModel> {
	private TextView mTitle;
	private Context mContext;

	public EtaoRebateViewHolder(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected View getView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View topView = inflater.inflate(R.layout.etao_detail_rebate_layout, null);
		mTitle = (TextView)topView.findViewById(R.id.etao_rebate_title);
		return topView;
	}

	@Override
	protected void fillData(EtaoRebateViewModel viewModel) {
		viewModel.load(mContext, new RxMtopRequest.RxMtopResult<EtaoRebateResult>() {
			@Override
			public void result(RxMtopResponse<EtaoRebateResult> response) {
				// A null or failed response leaves the title's existing text unchanged.
				if (response != null && response.isReqSuccess) {
					// The text is the fixed prefix followed by the result's string form.
					mTitle.setText("async----->" + response.result);
				}
			}
		});
	}
}
