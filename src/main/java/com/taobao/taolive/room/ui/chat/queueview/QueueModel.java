/*
 * Queue entry for one AI chat card. showView builds a ChatAiView into the given container and
 * schedules a message five seconds later. On that message, handleMessage drops the rank to -1,
 * fades the card out and tells the listener the show has ended. getRank lets a queue tell shown
 * entries from finished ones: it returns 0 from creation until the timer fires and -1 after.
 */
package com.taobao.taolive.room.ui.chat.queueview;

import android.content.Context;
import android.os.Message;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.ui.chat.PriorityElem;
import com.taobao.taolive.sdk.model.IHandler;
import com.taobao.taolive.sdk.model.WeakHandler;

public class QueueModel implements PriorityElem, IHandler {
    public static transient volatile IpChange $ipChange;
    /**
     * Rank set once the show time is over; mRank starts at SHOW_NORMAL_RANK_LEVEL.
     */
    private static final int HIDE_RANK_LEVEL = -1;
    private static final int HIGH_RANK_LEVEL = 1;
    /**
     * Message code for the five-second end-of-show timer.
     */
    private static final int MSG_LOWERING_LEVEL = 20000;
    private static final int SHOW_NORMAL_RANK_LEVEL = 0;
    private Context mContext;
    private String mData;
    /**
     * Starts at 1; within this class only setMsgCnt changes it.
     */
    public int mMsgCnt = 1;
    public int mProvType;
    private int mRank = 0;
    private ChatAiView mView;
    private boolean mIsMerge = false;
    /**
     * Delivers the delayed messages back to handleMessage on this object.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    private MsgShowStatusLisener mLisener;

    public QueueModel(Context context, String data, MsgShowStatusLisener lisener) {
        mContext = context;
        mData = data;
        mLisener = lisener;
    }

    public void handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
            return;
        }
        // Any other message code is ignored.
        if (msg.what == MSG_LOWERING_LEVEL) {
            mRank = HIDE_RANK_LEVEL;
            // mView is null if the timer fires before showView has run. If the card never
            // attached, hideView still runs but has no parent to leave.
            if (mView != null) {
                mView.hideView();
            }
            if (mLisener != null) {
                mLisener.onViewShowEnd();
            }
        }
    }

    public void showView(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showView.(Landroid/view/ViewGroup;)V", new Object[]{this, viewGroup});
        } else {
            mView = new ChatAiView(mContext, viewGroup, mData);
            // Clearing first means a second showView restarts the five-second timer instead of
            // queuing two hides.
            mHandler.removeMessages(MSG_LOWERING_LEVEL);
            mHandler.sendEmptyMessageDelayed(MSG_LOWERING_LEVEL, 5000);
        }
    }

    public int getRank() {
        IpChange ipChange = $ipChange;
        // 0 while the card is showing, -1 once the timer has fired.
        return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("getRank.()I", new Object[]{this})).intValue() : mRank;
    }

    public int getType() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("getType.()I", new Object[]{this})).intValue() : mProvType;
    }

    public int getMsgCnt() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("getMsgCnt.()I", new Object[]{this})).intValue() : mMsgCnt;
    }

    public void setMsgCnt(int cnt) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setMsgCnt.(I)V", new Object[]{this, new Integer(cnt)});
        } else {
            mMsgCnt = cnt;
        }
    }

    public boolean isMerge() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("isMerge.()Z", new Object[]{this})).booleanValue() : mIsMerge;
    }

    public interface MsgShowStatusLisener {
        void onViewShowEnd();
    }
}
