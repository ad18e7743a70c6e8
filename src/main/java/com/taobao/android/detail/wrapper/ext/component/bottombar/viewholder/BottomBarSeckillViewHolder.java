/*
 * Drives the seckill button of a detail page's bottom bar on top of the TmallSeckill SDK. The
 * button's text and enabled state come from the view model's start time and quantity, and tapping
 * it posts a BuyNowClickedEvent. A StartSecKillEvent from the activity's event center carries
 * trade params into skill(), which either calls refreshQst on the SDK or, without a valid session,
 * goes through login and retries. SDK outcomes arrive as integer codes through
 * SecKillApplicationInfoAdapter into the holder's Handler. handleMessage hides the loading mask
 * and turns each code into a toast, a button state, SecKillAnswerActivity or login.
 */
package com.taobao.android.detail.wrapper.ext.component.bottombar.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.detail.kit.utils.LoginChecker;
import com.taobao.android.detail.core.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.core.event.DetailEventResult;
import com.taobao.android.detail.core.event.filter.PreventRepetitionEventFilter;
import com.taobao.android.detail.core.event.trade.StartSecKillEvent;
import com.taobao.android.detail.core.open.inject.definition.ILoaderMask;
import com.taobao.android.detail.datasdk.event.basic.EventIdGeneral;
import com.taobao.android.detail.datasdk.event.params.BaseTradeParams;
import com.taobao.android.detail.datasdk.protocol.utils.CommonUtils;
import com.taobao.android.detail.datasdk.protocol.utils.LogUtils;
import com.taobao.android.detail.wrapper.activity.seckill.SecKillAnswerActivity;
import com.taobao.android.detail.wrapper.activity.seckill.SeckillListenerImpl;
import com.taobao.android.detail.wrapper.ext.component.bottombar.viewmodel.BottomBarSeckillViewModel;
import com.taobao.android.detail.wrapper.ext.event.bottom.BuyNowClickedEvent;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.android.trade.event.EventResult;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.etao.R;
import com.taobao.sdk.seckill.ApplicationInfoAdapter;
import com.taobao.sdk.seckill.StringEasyCallback;
import com.taobao.sdk.seckill.TmallSeckill;
import com.taobao.sdk.seckill.bean.DetailSecKillOrderBean;
import com.taobao.sdk.seckill.mtop.ApiParams;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.global.SDKUtils;
import mtopsdk.xstate.util.PhoneInfo;

public class BottomBarSeckillViewHolder extends DetailViewHolder<BottomBarSeckillViewModel>
        implements Handler.Callback, EventSubscriber<StartSecKillEvent> {

    private com.taobao.sdk.seckill.TmallSeckill seckill;
    private BaseTradeParams mTradeParams;
    private View mContainer;
    private TextView mSpike;
    private View llContainer;
    /**
     * It is created in the constructor, so it delivers on the looper of the thread that builds the
     * holder, and the SDK adapter posts its result codes to it.
     */
    private Handler mHandler;
    private SecKillApplicationInfoAdapter mSeckillAdapter;
    /**
     * This stays null unless the activity is a DetailCoreActivity, which is why each show and
     * dismiss call checks it first.
     */
    private ILoaderMask mloaderMask;
    private SecKillListener mListener;
    public Activity mActivity;

    public BottomBarSeckillViewHolder(Activity activity) {
        super(activity);
        mActivity = activity;
        mHandler = new Handler(this);
        mloaderMask = getLoaderMask(activity);
        initSeckillSdk(getSeckillProvider(activity));
        EventCenter eventCenter = EventCenterCluster.getInstance(mActivity);
        // It registers only when nothing watches this event id yet. Within one activity's event
        // center, the first holder built receives StartSecKillEvent and later holders do not.
        if (!eventCenter.isWatched(EventIdGeneral.getEventID(StartSecKillEvent.class))) {
            eventCenter.register(EventIdGeneral.getEventID(StartSecKillEvent.class), this, new PreventRepetitionEventFilter());
        }
    }

    private void initSeckillSdk(BottomBarSeckillViewHolder.SecKillListener listener) {
        mListener = listener;
        mSeckillAdapter = new SecKillApplicationInfoAdapter(mActivity.getApplication().getApplicationContext(), mHandler, this, mListener);
        seckill = TmallSeckill.getInstance();
        // A failed registration is only logged, and setSeckill(true) below still runs on the
        // shared instance.
        try {
            seckill.registe(mActivity, mSeckillAdapter, CommonUtils.getAppKey());
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
        seckill.setSeckill(true);
    }

    public void skill() {
        // Nothing happens until a StartSecKillEvent has supplied trade params. buyNum is parsed
        // through its string form, and a quantity of 0 returns before the mask is shown.
        if (mTradeParams == null) return;
        final int quantity = Integer.parseInt(String.valueOf(mTradeParams.buyNum));
        if (quantity == 0) return;
        // The mask is shown before either branch and is dismissed in handleMessage once the SDK or
        // the login branch posts a code.
        if (mloaderMask != null) mloaderMask.show();
        // A session counts as valid only with a non-empty user id and a passing session check.
        if (!TextUtils.isEmpty(CommonUtils.getLogin().getUserId()) && CommonUtils.getLogin().checkSessionValid()) {
            seckill.refreshQst(mTradeParams.itemId, mTradeParams.skuId, quantity);
        } else {
            // Not logged in: message 4 triggers the login flow
            mHandler.sendEmptyMessage(4);
        }
    }

    @Override
    protected View getView(Context context, ViewGroup parenet) {
        mContainer = View.inflate(context, 2131559875, null);
        llContainer = mContainer.findViewById(R.id.detail_seckill_layout);
        mSpike = mContainer.findViewById(R.id.detail_spike_textview);
        mSpike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click only posts BuyNowClickedEvent; the seckill request itself starts when
                // a StartSecKillEvent reaches handleEvent.
                EventCenterCluster.post(mActivity, new BuyNowClickedEvent());
            }
        });
        return mContainer;
    }

    @Override
    protected void fillData(BottomBarSeckillViewModel data) {
        // The gradient goes on the outer layout, and the button's own background is cleared so it
        // does not cover it.
        if (data.needOpenGradient) {
            llContainer.setBackgroundResource(2131231712);
            mSpike.setBackgroundResource(0);
        }
        // The SDK gets the same start time that drives the button text.
        seckill.setStartTime(mViewModel.startTime);
        loopTime(mViewModel.startTime);
    }

    private void loopTime(long startTime) {
        if (mSpike == null) return;
        // Time is the server-corrected clock from SDKUtils. Example: with quantity 3 and a start
        // 20 minutes ahead, 1,200,000 ms exceeds 900,000, so the button is disabled; at 10 minutes
        // ahead it is enabled. A start time or quantity of 0 or less goes to the else branch,
        // disabled.
        if (startTime > 0 && mViewModel.quantity > 0) {
            // More than 15 minutes before start: not yet available
            if (startTime - SDKUtils.getCorrectionTimeMillis() > 900000) {
                mSpike.setText("即将开始");
                mSpike.setEnabled(false);
            } else {
                mSpike.setText("刷新抢宝");
                mSpike.setEnabled(true);
            }
        } else {
            mSpike.setText("秒杀结束");
            mSpike.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // This drops queued result codes, so no toast, login or SecKillAnswerActivity follows
            // after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public EventResult handleEvent(StartSecKillEvent event) {
        // The params are kept on the holder, so the retry after login reuses them.
        mTradeParams = event.params;
        skill();
        return DetailEventResult.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        // Events are delivered on the main thread, where skill() touches the mask view.
        return ThreadMode.MainThread;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every code, including 4, hides the mask first; a login started here leaves it hidden
        // until skill() runs again.
        if (mloaderMask != null) mloaderMask.dismiss();
        try {
            // Code 1 opens SecKillAnswerActivity and code 4 starts login. The button is re-enabled
            // for -1, -4, -5 and -6 and disabled for -2 and -3. Any other code only hides the
            // mask.
            switch (msg.what) {
                case 1:
                    // getSeckillQstBean() is read from the SDK singleton at the moment it reported
                    // code 1.
                    Intent intent = new Intent(mActivity, SecKillAnswerActivity.class);
                    intent.putExtra("SEC_KILL_ANSWER", seckill.getSeckillQstBean());
                    mActivity.startActivity(intent);
                    break;
                case -6:
                case -4:
                    CommonUtils.showToast("系统繁忙，请稍后再试");
                    mSpike.setEnabled(true);
                    break;
                case -5:
                    CommonUtils.showToast("亲，秒的人太多啦，请稍后再试～");
                    mSpike.setEnabled(true);

                    break;
                case -3:
                    CommonUtils.showToast("宝贝已秒完");
                    mSpike.setEnabled(false);
                    break;
                case -1:
                    CommonUtils.showToast("秒杀还未开始，请稍后再试");
                    mSpike.setEnabled(true);
                    break;
                case -2:
                    mSpike.setText("宝贝已秒完");
                    mSpike.setEnabled(false);
                    break;
                case 4:
                    toLogin();
                    break;
                default:
            }
        } catch (final Exception e) {
            LogUtils.printStackTrace(e);
        }
        // Returning false lets Handler's own handleMessage run afterwards, which for this plain
        // Handler does nothing.
        return false;
    }

    public void toLogin() {
        // The callback re-enters skill() with the stored trade params. That shows the mask again
        // and, with a valid session, calls refreshQst.
        LoginChecker.execute(mActivity, new LoginChecker.IAim() {
            @Override
            public void doEvent() {
                if (BottomBarSeckillViewHolder.this != null) {
                    BottomBarSeckillViewHolder.this.skill();
                }
            }
        });
    }

    private ILoaderMask getLoaderMask(Context context) {
        ILoaderMask aLoaderMask = null;
        if (context instanceof DetailCoreActivity) {
            DetailCoreActivity activity = (DetailCoreActivity) context;
            aLoaderMask = new TBDetailLoaderMask(activity.getMask());
        }

        return aLoaderMask;
    }

    private SecKillListener getSeckillProvider(Context context) {
        // A new listener is built for each holder. The holder keeps it in mListener, the strong
        // reference that keeps the adapter's weak one alive.
        return new SeckillListenerImpl(context);
    }

    /**
     * This is the work the adapter hands to the host app: paying for an order bean, and running
     * HTTP or MTOP requests with a callback for the SDK.
     */
    public interface SecKillListener {
        public void toPay(DetailSecKillOrderBean bean);

        public void executeHttp(String url, StringEasyCallback callback);

        void executeMtopRequest(ApiParams params, Object tag, StringEasyCallback callback);
    }

    /**
     * Wraps the activity's mask view; show and dismiss only switch it between VISIBLE and GONE.
     */
    private class TBDetailLoaderMask implements ILoaderMask {
        private View mMask;

        public TBDetailLoaderMask(View mask) {
            mMask = mask;
        }

        @Override
        public void show() {
            mMask.setVisibility(View.VISIBLE);
        }

        @Override
        public void dismiss() {
            mMask.setVisibility(View.GONE);
        }
    }

    /**
     * Supplies the SDK with session, device and clock data and routes its callbacks back. Handler,
     * holder and listener are held weakly, so once this adapter is given to the TmallSeckill
     * instance it does not by itself keep them reachable. Each callback does nothing once its
     * target has been collected.
     */
    private static class SecKillApplicationInfoAdapter extends ApplicationInfoAdapter {

        private Context mContext;
        private WeakReference<Handler> mHandler;
        private WeakReference<BottomBarSeckillViewHolder> mSeckillBottomBarViewWeakReference;
        private WeakReference<SecKillListener> mSecKillListenerWeakReference;

        public SecKillApplicationInfoAdapter(Context context,
                                             Handler handler,
                                             BottomBarSeckillViewHolder holder,
                                             SecKillListener listener) {
            // Only the application context is kept, and it is used for the IMSI lookup.
            mContext = context.getApplicationContext();
            mHandler = new WeakReference<Handler>(handler);
            mSeckillBottomBarViewWeakReference = new WeakReference<BottomBarSeckillViewHolder>(holder);
            mSecKillListenerWeakReference = new WeakReference<SecKillListener>(listener);
        }

        @Override
        public String getSid() {
            return CommonUtils.getLogin().getSid();
        }

        @Override
        public String getUid() {
            return CommonUtils.getLogin().getUserId();
        }

        @Override
        public String getTTID() {
            return CommonUtils.getTTID();
        }

        @Override
        public long getServerTime() {
            // This is the same corrected clock that loopTime compares against, so the SDK and the
            // button agree on time.
            return SDKUtils.getCorrectionTimeMillis();
        }

        @Override
        public void toLogin() {
            BottomBarSeckillViewHolder seckillBottomBarView = mSeckillBottomBarViewWeakReference.get();
            if (seckillBottomBarView != null) {
                seckillBottomBarView.toLogin();
            }
        }

        @Override
        public void toPay(DetailSecKillOrderBean order) {
            SecKillListener listener = mSecKillListenerWeakReference.get();
            if (listener != null) {
                listener.toPay(order);
            }
        }

        @Override
        public String getImsi() {
            return PhoneInfo.getImsi(mContext);
        }

        @Override
        public byte[] decodeBase64(byte[] content) {
            return Base64.decode(content, Base64.DEFAULT);
        }

        @Override
        public void executeHttp(String url, StringEasyCallback callback) {
            SecKillListener listener = mSecKillListenerWeakReference.get();
            if (listener != null) {
                listener.executeHttp(url, callback);
            }
        }

        /**
         * Forwards the code to the holder's Handler, which handles it on that Handler's thread,
         * and then lets the base class see it too.
         */
        @Override
        public void handleMessage(int msg) {
            Handler handler = mHandler.get();
            if (handler != null) {
                handler.sendEmptyMessage(msg);
            }
            super.handleMessage(msg);
        }

        @Override
        public void executeMtopRequest(ApiParams params, Object tag, StringEasyCallback callback) {
            SecKillListener listener = mSecKillListenerWeakReference.get();
            if (listener != null) {
                listener.executeMtopRequest(params, tag, callback);
            }
        }

        @Override
        public boolean isDaily() {
            return false;
        }
    }
}
