/*
 * Builds a hidden rebate row from a layout resource, attaches it to the parent given to the
 * constructor, and reveals it later with a rebate count. The constructor inflates at once, so the
 * row exists only when both activity and parent were non-null. It stays gone until showRebate gets
 * a positive rebate.
 */
package com.cyrarex.mobile.auction.module;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.etao.R;

public class AuctionRebateModule {
    private Activity mActivity;
    private ViewGroup mParent;
    private View mView;
    
    private ImageView mIcon;
    private TextView  rebateInfo;

    public AuctionRebateModule(Activity activity, ViewGroup parent){
        mActivity = activity;
        mParent = parent;
        setupViews();
    }
    
    private void setupViews() {
        if (mActivity != null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            if (inflater != null) {
                mView = inflater.inflate(R.layout.auction_detail_rebate, null);
                mIcon = (ImageView) mView.findViewById(R.id.rebate_tag);
                mView.setVisibility(View.GONE);
                if(mView != null) {
                    if (mParent != null) {
                        // rebateInfo is looked up only when a parent exists, so without a parent
                        // showRebate never sets text.
                        rebateInfo = (TextView) mView.findViewById(R.id.rebate_info);
                        mParent.addView(mView);
                    }
                }
            }
        }
    }
    
    /**
     * A set isNocps swaps the tag icon even for a zero rebate. The row turns visible only for a
     * rebate above zero: 3 writes a text holding 3, while 0 or a negative rebate leaves it hidden.
     */
    public void showRebate(int rebate , boolean isNocps){
        if(isNocps) {
            mIcon.setImageResource(R.drawable.ic_etao_send);
        }
        if(rebate > 0 && rebateInfo != null && mView != null) {
            rebateInfo.setText("送"+rebate+"个");
            mView.setVisibility(View.VISIBLE);
        }
    }

}
