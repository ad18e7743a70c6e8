/*
 * Handles the "etaoopendetail" event by flagging the cart fragment for a refresh. When the
 * presenter's fragment is an EtaoCartFragment, its isOpenDetailRefresh field is set to true; other
 * fragment types are left alone.
 */
package com.taobao.etao.newcart.event;

import androidx.fragment.app.Fragment;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.taobao.etao.newcart.EtaoCartFragment;

public class OpenDetailAndFollowSubcribe extends BaseSubscriber {

    public static final String TYPE = "etaoopendetail";

    @Override
    protected void onHandleEvent(TradeEvent tradeEvent) {
        mComponent.getData();
        // The cast assumes any non-null presenter here is a CartPresenter.
        if (mPresenter != null && ((CartPresenter) mPresenter).getFragment() != null) {
            Fragment fragment = ((CartPresenter) mPresenter).getFragment();
            if(fragment instanceof EtaoCartFragment){
                ((EtaoCartFragment) fragment).isOpenDetailRefresh = true;
            }
        }
    }
}
