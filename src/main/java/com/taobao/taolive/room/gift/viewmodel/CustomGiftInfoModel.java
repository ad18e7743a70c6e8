package com.taobao.taolive.room.gift.viewmodel;

/**
 * The local state of a gift tile: how many free gifts are ready, whether the tile can be picked and
 * how many of the gift this user has sent (the combo of the own gift).
 */
public class CustomGiftInfoModel {

    public int mCurrentFreeGiftCount;

    public boolean selectable;

    public int totalSendCount;

    private OnModelChange mListener;

    /** Told when a free gift is used up, with the count left. */
    public interface OnModelChange {
        void onReduce(int count);
    }

    public void setOnModelChangeListener(OnModelChange listener) {
        mListener = listener;
    }

    /** A free gift can be sent while at least one is ready. */
    public boolean isEnough() {
        return mCurrentFreeGiftCount > 0;
    }

    public void reduce() {
        if (mCurrentFreeGiftCount > 0) {
            mCurrentFreeGiftCount--;
        }
        if (mListener != null) {
            mListener.onReduce(mCurrentFreeGiftCount);
        }
    }
}
