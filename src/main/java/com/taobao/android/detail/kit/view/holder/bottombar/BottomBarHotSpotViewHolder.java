/*
 * Shows a product-detail bottom bar whose content depends on the item's time-based sale state, and
 * rebuilds it as that state changes. fillData picks a state object from the view model and the
 * corrected clock, and that object swaps its own view into the holder's horizontal LinearLayout.
 * For states other than FINISH and NORMAL, a Timer checks the state once per second on its own
 * thread and posts messages to RefreshHandler, which rebinds on the handler's thread.
 * mHotSpotState, read by both threads, holds the state last bound, and onDestroy stops the timer
 * and drops queued messages.
 */
package com.taobao.android.detail.kit.view.holder.bottombar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.kit.view.holder.bottombar.state.IBottomState;
import com.taobao.android.detail.kit.view.holder.bottombar.state.NormalState;
import com.taobao.android.detail.kit.view.holder.bottombar.state.RemindState;
import com.taobao.android.detail.kit.view.holder.bottombar.state.SeckillState;
import com.taobao.android.detail.kit.view.holder.bottombar.state.WarmState;
import com.taobao.android.detail.sdk.event.basic.RefreshDetailEvent;
import com.taobao.android.detail.sdk.model.node.HotNode;
import com.taobao.android.detail.sdk.vmodel.bottombar.BottomBarHotSpotViewModel;
import com.taobao.android.trade.event.EventCenterCluster;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import mtopsdk.mtop.global.SDKUtils;

public class BottomBarHotSpotViewHolder extends DetailViewHolder<BottomBarHotSpotViewModel> {

    /**
     * 刷新状态handler
     */
    private final RefreshHandler refreshHandler = new RefreshHandler(this);

    /**
     * 标识状态改变
     */
    private static final int MSG_WHAT_HOT_REFRESH = 0;
    /**
     * 标识抢购活动结束
     */
    private static final int MSG_WHAT_HOT_FINISH = 1;


    /**
     * Serves both as the timer period and as the step, in milliseconds, by which the timer's own
     * clock advances on each tick.
     */
    private static final int SEC_DELAY_TIME = 1000;

    public BottomBarHotSpotViewHolder(Context context) {
        super(context);
    }

    @Override
    protected View getView(Context context) {
        // A LinearLayout because IBottomState.handleState adds the state view with
        // LinearLayout.LayoutParams.
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        return contentView;
    }

    @Override
    protected void fillData(BottomBarHotSpotViewModel viewModel){
        if (viewModel != null) {
            bindState(mViewModel);
            // Only states other than FINISH and NORMAL start polling; those two both show
            // NormalState and get no timer.
            if (mHotSpotState != HotNode.HotItemState.FINISH && mHotSpotState != HotNode.HotItemState.NORMAL) {
                startTimer();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
    }


    private Timer mStateTimer;
    private long mStartTimeNeedAlarm;
    private HotNode.HotItemState mTimerState;
    private volatile HotNode.HotItemState mHotSpotState;

    private void startTimer() {
        // The timer's clock starts at the corrected time and then advances by SEC_DELAY_TIME per
        // tick instead of being read again, so from a start of T the ticks evaluate T, T+1000,
        // T+2000 and so on.
        mStartTimeNeedAlarm = SDKUtils.getCorrectionTimeMillis();
        mStateTimer = new Timer();
        mStateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so the view is only touched through messages to the
                // handler.
                mTimerState = mViewModel.getCurState(mStartTimeNeedAlarm);
                // FINISH takes priority over a plain state change: it leads to a full detail
                // refresh and stops polling instead of only redrawing.
                if (mTimerState == HotNode.HotItemState.FINISH && refreshHandler != null) {
                    //本地计时器到时间了切换状态没切换
                    refreshHandler.sendEmptyMessage(MSG_WHAT_HOT_FINISH);
                } else if(mTimerState != mHotSpotState && refreshHandler != null) {
                    // mHotSpotState changes only when the handler rebinds, so this message repeats
                    // on each tick until a rebind makes the two states match.
                    refreshHandler.sendEmptyMessage(MSG_WHAT_HOT_REFRESH);
                }
                mStartTimeNeedAlarm += SEC_DELAY_TIME;
            }
        }, 0, SEC_DELAY_TIME);
    }

    private void stopTimer() {
        if (mStateTimer != null) {
            mStateTimer.cancel();
            // Removing queued messages keeps a refresh that was already posted from rebinding
            // after the holder is destroyed or finished.
            refreshHandler.removeCallbacksAndMessages(null);
            mStateTimer = null;
        }
    }

    /**
     * 绑定状态
     */
    private void bindState(BottomBarHotSpotViewModel viewModel) {
        // Without a content view there is nothing to swap, and mHotSpotState is then left
        // unchanged.
        if(mContentView != null) {
            IBottomState curState = getBottomState(viewModel);
            curState.handleState((ViewGroup) mContentView);
        }
    }

    private IBottomState getBottomState(BottomBarHotSpotViewModel mViewModel) {
        // Stores the chosen state so the timer thread can compare against it; FINISH and NORMAL
        // both fall to the default branch.
        mHotSpotState = mViewModel.getCurState(SDKUtils.getCorrectionTimeMillis());

        switch (mHotSpotState) {
            case REMIND:
                return new RemindState(mContext, mViewModel);
            case WARM:
                return new WarmState(mContext, mViewModel);
            case SECKILL:
                return new SeckillState(mContext, mViewModel);
            default:
                //包括状态：HotItemState.FINISH和HotItemState.NORMAL
                return new NormalState(mContext, mViewModel);
        }
    }

    /**
     * Built by the no-argument Handler constructor while the holder is constructed, so it delivers
     * on that thread's looper, and the rebinds run there while the Timer thread only posts.
     */
    private static class RefreshHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a discarded holder alive; messages that
         * arrive after it has been collected are ignored.
         */
        private final WeakReference<BottomBarHotSpotViewHolder> mViewHolder;

        private RefreshHandler(BottomBarHotSpotViewHolder mViewHolder) {
            this.mViewHolder = new WeakReference<BottomBarHotSpotViewHolder>(mViewHolder);
        }

        @Override
        public void handleMessage(Message msg) {
            BottomBarHotSpotViewHolder mViewHolder = this.mViewHolder.get();
            if(mViewHolder != null) {
                if(msg.what == MSG_WHAT_HOT_FINISH) {
                    RefreshDetailEvent event = new RefreshDetailEvent();
                    EventCenterCluster.post(mViewHolder.mContext, event);
                    // Polling stops before the rebind below, which recomputes the state from the
                    // corrected clock rather than from the timer's clock.
                    mViewHolder.stopTimer();
                }
                mViewHolder.bindState(mViewHolder.mViewModel);
            }
        }
    }

}
