/*
 * Shows a price-history entry that opens the history page in a web-view dialog when tapped.
 * fillData decides visibility from the hosting activity's rebate result and the sign-in state, and
 * it stores the URL. onClick uses only that stored URL, so a tap before any successful bind does
 * nothing.
 */
package com.taobao.etao.detail.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.etao.detail.EtaoDetailActivity;
import com.taobao.etao.detail.R;
import com.taobao.etao.detail.dao.etao.EtaoRebateResult;
import com.taobao.etao.detail.model.EtaoPriceViewModel;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.views.dialog.ISCommonWebViewDialog;

public class EtaoPriceViewHolder extends DetailViewHolder<EtaoPriceViewModel> implements View.OnClickListener {

    private Context mContext;
    private EtaoDetailActivity mDetailActivity;

    private View mTopView;

    private View mSecondView;
    private ImageView mImageView;
    private TextView mTextView;

    private String mUrl;

    public EtaoPriceViewHolder(Context context) {
        super(context);
        this.mContext = context;
        // Rebate data is read from the host, so the host must be an EtaoDetailActivity; any other
        // context leaves mDetailActivity null.
        if (context instanceof EtaoDetailActivity) {
            mDetailActivity = (EtaoDetailActivity) context;
        }
    }

    @Override
    public View getView(Context context) {
        mTopView = LayoutInflater.from(context).inflate(R.layout.etao_detail_price_curve_layout, null);
        mSecondView = mTopView.findViewById(R.id.etao_detail_price_sec);
        mImageView = (ImageView)mTopView.findViewById(R.id.etao_price_image);
        mTextView = (TextView)mTopView.findViewById(R.id.etao_price_title);
        return mTopView;
    }

    @Override
    public void fillData(EtaoPriceViewModel model) {

        EtaoRebateResult rebateResult = mDetailActivity.getRebateResult();

        // All four checks must pass: a result exists, the user is signed in, showPrice is true and
        // priceHistory is non-empty. Any failure hides the section but keeps mUrl and the click
        // listener from an earlier bind.
        if (rebateResult == null
                || !UserDataModel.getInstance().hasSignedIn()
                || !rebateResult.showPrice
                || TextUtils.isEmpty(rebateResult.priceHistory)) {
            mSecondView.setVisibility(View.GONE);
            return;
        }

        mSecondView.setVisibility(View.VISIBLE);
        mUrl = rebateResult.priceHistory;
        // The listener covers the whole top view, not only the second section.
        mTopView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no stored URL, a tap does nothing.
        if (!TextUtils.isEmpty(mUrl)) {
            ISCommonWebViewDialog dialog = new ISCommonWebViewDialog(mContext, null, mUrl);
            dialog.show();
        }
    }
}
