/*
 * Shows the warm-up bar: RemindState's layout and sale-time tip, but with the button labelled for
 * warm-up and a login-checked tap that posts BuyNowClickedEvent instead of registering a reminder.
 * Because this initDate replaces RemindState's, the notifier is never asked whether a reminder
 * exists.
 */
package com.taobao.android.detail.kit.view.holder.bottombar.state;

import android.content.Context;
import android.view.View;

import com.taobao.android.detail.kit.R;
import com.taobao.android.detail.kit.inject.definition.HotWarmLoader;
import com.taobao.android.detail.kit.inject.provider.InterceptorManager;
import com.taobao.android.detail.kit.utils.LoginChecker;
import com.taobao.android.detail.sdk.event.bottom.BuyNowClickedEvent;
import com.taobao.android.detail.sdk.vmodel.bottombar.BottomBarHotSpotViewModel;
import com.taobao.android.trade.event.EventCenterCluster;

/**
 * <p/>
 * 预热状态
 */
public class WarmState extends RemindState {

    boolean mShowSku = false;

    HotWarmLoader mHotWarmLoading;

    public WarmState(Context context, BottomBarHotSpotViewModel bottomBarViewModel) {
        super(context, bottomBarViewModel);
        mShowSku = bottomBarViewModel.showSku;
        mHotWarmLoading = InterceptorManager.hotInterceptor.getHotWarmLoader(context);
    }

    private LoginChecker.IAim mRefreshAim = new LoginChecker.IAim() {
        @Override
        public void doEvent() {
            //预热状态下点击走立即购买
           EventCenterCluster.post(mContext, new BuyNowClickedEvent());
        }
    };

    /**
     * Runs from RemindState's constructor, before mShowSku, mHotWarmLoading and mRefreshAim are
     * assigned; mRefreshAim is read only inside the click callback, and by then it has been set.
     */
    @Override
    protected void initDate(BottomBarHotSpotViewModel bottomBarViewModel) {
        tvRemindSetting.setText(mContext.getString(R.string.detail_hot_bottombar_warm_name));
        tvRemindSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginChecker.execute(mRefreshAim);
            }
        });
    }
}
