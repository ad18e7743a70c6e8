/* Stand-in for the seckill SDK (outside SDK; ordering and payment): the seckill engine (question, order, pay)
 * is not part of this build. It keeps what the host registers; asked for a question, it answers through the
 * host bridge: -1 before the start time, -4 (system busy) otherwise, so no order is ever placed. */
package com.taobao.sdk.seckill;

import android.app.Activity;

import com.taobao.sdk.seckill.bean.SeckillQstBean;

public class TmallSeckill {
    private static final TmallSeckill sInstance = new TmallSeckill();

    private ApplicationInfoAdapter mAdapter;
    private boolean mSeckill;
    private long mStartTime;
    private SeckillQstBean mQstBean;

    public static TmallSeckill getInstance() {
        return sInstance;
    }

    public void registe(Activity activity, ApplicationInfoAdapter adapter, String appKey) {
        mAdapter = adapter;
    }

    public void setSeckill(boolean seckill) {
        mSeckill = seckill;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void refreshQst(String itemId, String skuId, int quantity) {
        if (mAdapter == null || !mSeckill) {
            return;
        }
        mAdapter.handleMessage(mAdapter.getServerTime() < mStartTime ? -1 : -4);
    }

    /** The question of the last refresh; none here. */
    public SeckillQstBean getSeckillQstBean() {
        return mQstBean;
    }
}
