/*
 * Shows the flash-sale bar, whose single button leads to a question the user must answer before
 * buying. A tap either hands off to the SKU flow through BuyNowClickedEvent or, after the login
 * check, calls startHotAnswer, which fetches a question and opens HotAnswerActivity with the item,
 * sku and quantity. The instance also subscribes to StartHotSecKillEvent on the main thread.
 * handleEvent stores the trade params from the event and runs the same login-checked request.
 * mTradeParams links the two entry points: null means a direct tap, and non-null means the params
 * came from the event.
 */
package com.taobao.android.detail.kit.view.holder.bottombar.state;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import anetwork.channel.Response;

import com.taobao.android.detail.kit.R;
import com.taobao.android.detail.kit.activity.HotAnswerActivity;
import com.taobao.android.detail.kit.inject.definition.HotWarmLoader;
import com.taobao.android.detail.kit.inject.provider.InterceptorManager;
import com.taobao.android.detail.kit.utils.LoginChecker;
import com.taobao.android.detail.sdk.event.DetailEventResult;
import com.taobao.android.detail.sdk.event.bottom.BuyNowClickedEvent;
import com.taobao.android.detail.sdk.event.hot.HotBuyEvent;
import com.taobao.android.detail.sdk.event.params.BaseTradeParams;
import com.taobao.android.detail.sdk.event.trade.StartHotSecKillEvent;
import com.taobao.android.detail.sdk.model.network.hot.HotAnswerModel;
import com.taobao.android.detail.sdk.request.hot.HotAnswerClient;
import com.taobao.android.detail.sdk.vmodel.bottombar.BottomBarHotSpotViewModel;
import com.taobao.android.trade.boost.request.mtop.RequestListener;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.android.trade.event.EventResult;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.wireless.lang.CheckUtils;

/**
 * <p/>
 * 抢购状态
 */
public class SeckillState extends IBottomState implements EventSubscriber<StartHotSecKillEvent>{

    private View vSeckillbar;
    protected TextView tvSeckill;

    private HotWarmLoader mMsgLoading;
    private String mItemId;

    /**
     * Null for a direct tap and set by handleEvent; it decides whether a sku and quantity go to
     * the answer screen.
     */
    private BaseTradeParams mTradeParams;

    public SeckillState(Context context, final BottomBarHotSpotViewModel bottomBarViewModel) {
        super(context, bottomBarViewModel);
        mMsgLoading = InterceptorManager.hotInterceptor.getHotWarmLoader(context);
        vSeckillbar = mInflater.inflate(R.layout.detail_bottombar_hotspot_seckill, null);
        mItemId = bottomBarViewModel.itemId;
        tvSeckill = (TextView) vSeckillbar.findViewById(R.id.spike);
        // When buying is off, the button is both disabled and unclickable, so a tap starts neither
        // path.
        if(!bottomBarViewModel.buyEnable) {
            tvSeckill.setEnabled(false);
            tvSeckill.setClickable(false);
        }
        tvSeckill.setText(context.getString(R.string.detail_hot_bottombar_seckill_name));
        tvSeckill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //走立即购买, 等待从SKU中处理
                if(bottomBarViewModel.showSku) {
                    EventCenterCluster.post(mContext, new BuyNowClickedEvent());
                    return;
                }
                // Clears params left by an earlier event, so a direct tap opens the answer screen
                // with an empty sku and quantity 1.
                mTradeParams = null;
                LoginChecker.execute(mSeckillAim);
            }
        });
        // Registers only when nothing watches this id yet, so instances built on later rebinds do
        // not register too.
        if(!EventCenterCluster.getInstance(mContext).isWatched(20016)) {
            EventCenterCluster.getInstance(mContext).register(20016, this);
        }
    }

    /**
     * As a field initializer it is assigned before the constructor body runs, so the click
     * listener above finds it set when tapped.
     */
    private LoginChecker.IAim mSeckillAim = new LoginChecker.IAim() {
        @Override
        public void doEvent() {
            // Blocks repeat taps while the request is in flight; both request callbacks make the
            // button clickable again.
            tvSeckill.setClickable(false);
            startHotAnswer();
        }
    };

    @Override
    public View getBottomView() {
        return vSeckillbar;
    }

    @Override
    public EventResult handleEvent(StartHotSecKillEvent event) {
        mTradeParams = event.params;
        // An empty item id skips the request, but the event is still reported as handled.
        if(!CheckUtils.isEmpty(mItemId)) {
            LoginChecker.execute(mSeckillAim);
        }
        return DetailEventResult.SUCCESS;
    }

    /**
     * 网络请求抢购问题接口
     */
    public void startHotAnswer() {
        if(mMsgLoading != null) {
            mMsgLoading.show();
        }
        // The request carries the item id and the question URL, and answerApiUrl is passed on to
        // the answer screen.
        new HotAnswerClient(mItemId, mBottomBarViewModel.questionApiUrl, new RequestListener<HotAnswerModel, Response>() {
            @Override
            public void onSuccess(HotAnswerModel hotAnswerModel) {
                if(mMsgLoading != null) {
                    mMsgLoading.dismiss();
                }
                if(tvSeckill != null) {
                    tvSeckill.setClickable(true);
                }
                //降级处理走正常立即购买
                if(hotAnswerModel != null && hotAnswerModel.isDegreade()) {
                    // A degrade flag in the response hands off to the hot-buy event instead of
                    // showing a question.
                    HotBuyEvent event = new HotBuyEvent();
                    EventCenterCluster.getInstance(mContext).postEvent(event);
                    return ;
                }
                if(hotAnswerModel != null && !TextUtils.isEmpty(hotAnswerModel.question)) {
                    if(mTradeParams == null) {
                        // With no stored params, the answer screen gets sku "" and quantity 1.
                        HotAnswerActivity.startActivity(mContext, hotAnswerModel, mBottomBarViewModel.answerApiUrl, mItemId, "", 1L);
                        return;
                    }
                    // buyNum is read through its string form, and a quantity of 0 or less ends
                    // here without any message.
                    if(Integer.parseInt(String.valueOf(mTradeParams.buyNum)) <= 0) {
                        return ;
                    }
                    HotAnswerActivity.startActivity(mContext, hotAnswerModel, mBottomBarViewModel.answerApiUrl,
                            mItemId, mTradeParams.skuId, mTradeParams.buyNum);
                }else {
                    // A null model or an empty question is treated like a failed request.
                    Toast.makeText(mContext, mContext.getString(R.string.detail_hot_get_quest_fail), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Response response) {
                // Failure restores the button and hides the loader, as success does, and then
                // shows a toast.
                if(tvSeckill != null) {
                    tvSeckill.setClickable(true);
                }
                if(mMsgLoading != null) {
                    mMsgLoading.dismiss();
                }
                Toast.makeText(mContext, mContext.getString(R.string.detail_hot_get_quest_fail), Toast.LENGTH_LONG).show();
            }
        }).execute();
    }

    @Override
    public ThreadMode getThreadMode() {
        // Events arrive on the main thread because handleEvent, and the flow it starts, touch
        // views.
        return ThreadMode.MainThread;
    }
}
