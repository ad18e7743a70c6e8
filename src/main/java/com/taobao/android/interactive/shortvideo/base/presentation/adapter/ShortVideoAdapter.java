/*
 * Shows short-video detail items in a RecyclerView of full-screen view holders. Each bind hands
 * the item, tagged with its position, to the holder. When a holder leaves the window, the adapter
 * records its watch time and like/follow state with VideoTrack, then pauses it. Bind, attach and
 * detach events also go to an optional VideoHolderCaller, which keeps mute and top-button flags
 * and applies them again to the visible holders whenever a flag changes. The caller needs the
 * RecyclerView for that, so the adapter passes it on both when the adapter is attached and when a
 * caller is set later.
 */
package com.taobao.android.interactive.shortvideo.base.presentation.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;
import com.taobao.android.interactive.shortvideo.ui.ShortVideoViewHolder;
import com.taobao.android.interactive.shortvideo.weex.IctImmersiveVideoWXComponent;
import com.taobao.android.interactive.utils.VideoTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShortVideoAdapter extends RecyclerView.Adapter<ShortVideoViewHolder> {

    Context mContext;
    ArrayList<ShortVideoDetailInfo> mList;
    ShortVideoActivityInfo mActivityInfo;

    private VideoHolderCaller mVideoHolderCaller;
    RecyclerView mRecyclerView;

    /**
     * Cleared by the first onViewAttachedToWindow call of this adapter, so that one attach skips
     * holder.track() while every later attach runs it.
     */
    private boolean mFirstAttach = true;

    public ShortVideoAdapter(Context context, ArrayList<ShortVideoDetailInfo> data, ShortVideoActivityInfo activityInfo) {
        mContext = context;
        this.mList = data;
        mActivityInfo = activityInfo;
    }

    public VideoHolderCaller getVideoHolderCaller() {
        return mVideoHolderCaller;
    }

    /**
     * If the adapter is already attached, the RecyclerView is passed on at once so the caller's
     * updateHolder can reach visible holders. notifyDataSetChanged rebinds every item, so
     * onBindView applies the new caller's flags to holders that already exist.
     */
    public void setVideoHolderCaller(VideoHolderCaller videoHolderCaller) {
        this.mVideoHolderCaller = videoHolderCaller;
        if (videoHolderCaller != null && mRecyclerView != null) {
            videoHolderCaller.onAttachedToRecyclerView(mRecyclerView);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for onViewDetachedFromWindow, which asks it for the adapter position of a leaving
        // holder.
        this.mRecyclerView = recyclerView;
        if (mVideoHolderCaller != null) {
            mVideoHolderCaller.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public ShortVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ShortVideoViewHolder holder = new ShortVideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ict_fullscreen_view_item, parent, false), mContext, mActivityInfo);
        Log.i("TBLiveXXXX", "onCreateViewHolder------holder = " + holder);
        return holder;
    }

    /**
     * Holds the holder last bound at each adapter position. A later bind of the same position
     * replaces the entry.
     */
    public Map<Integer, ShortVideoViewHolder> childs = new HashMap<>(32);

    @Override
    public void onViewRecycled(@NonNull ShortVideoViewHolder holder) {
        super.onViewRecycled(holder);
        holder.recycle();
    }

    public void onBindViewHolder(ShortVideoViewHolder holder, int position) {
        Log.i("TBLiveXXXX", "onBindViewHolder------holder = " + holder + " position = " + position);

        // Recorded before the data checks, so a position with a null item, or past the end of the
        // list, still gets an entry.
        childs.put(position, holder);

        // The holder is bound only when the position is inside the list and the item is non-null.
        // A null item returns early and also skips the caller's onBindView, while a position past
        // the list still reaches the caller.
        if (mList != null && mList.size() > position) {
            ShortVideoDetailInfo item = mList.get(position);
            if (item == null) {
                return;
            }

            item.index = position;
            holder.bindData(item);
        }

        if (mVideoHolderCaller != null) {
            mVideoHolderCaller.onBindView(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ShortVideoViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // NO_POSITION means the holder no longer maps to an adapter position. Tracking is then
        // skipped, but the pause below still runs.
        int position = mRecyclerView.getChildAdapterPosition(holder.itemView);
        if (position != RecyclerView.NO_POSITION) {
            long videoId = mList.get(position).videoId;
            long playedTime = holder.getTrackTime();
            boolean isLike = holder.isOpLike();
            boolean isFollow = holder.isOpFollow();
            // The id becomes a decimal string through concatenation, so 123L is sent as "123".
            VideoTrack.getInstance().videoTrack("" + videoId, playedTime, isLike, isFollow);
        }

        holder.pause();

        if (mVideoHolderCaller != null) {
            mVideoHolderCaller.onDetach(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ShortVideoViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (mVideoHolderCaller != null) {
            mVideoHolderCaller.onAttach(holder);
        }
        // Only the holder at adapter position 0 starts playing on attach. Other holders are not
        // resumed here.
        if (holder.getAdapterPosition() == 0) {
            holder.resume(true);
        }
        if (mFirstAttach) {
            mFirstAttach = false;
            return;
        }

        holder.track();
    }

    @Override
    public int getItemCount() {
        // When the play type is valid, the list shows at most one item: a list of 5 gives 1, and
        // an empty list gives 0. Otherwise the count is the list size, or 0 for a null list.
        if (mActivityInfo != null && mActivityInfo.mPlayTypeValid) {
            if (mList.size() > 1 || mList.size() < 0) {
                return 1;
            } else {
                return mList.size();
            }
        } else {
            return mList != null ? mList.size() : 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Uses the video id as the item id, or -1 when the list or the item is null.
        return (mList != null && mList.get(position) != null) ? mList.get(position).videoId : -1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Keeps the id pair passed to every VideoLifecycleListener, plus five display flags that all
     * start false. Each setter stores its flag and then calls updateHolder, so visible holders
     * change at once and later binds pick up the flag through onBindView.
     */
    public static class VideoHolderCaller {

        public VideoHolderCaller(String instanceId, String ref) {
            this.mInstanceId = instanceId;
            this.mRef = ref;
        }

        public String mInstanceId;

        public String mRef;

        private RecyclerView mRecyclerView;

        private boolean mShowOrHideTopMoreBtn = false;

        private boolean mShowOrHideTopDanmakuBtn = false;

        private boolean mShowOrHideTopShareBtn = false;

        private boolean mShowOrHideTopAutoScroll = false;

        private boolean mMuteOrNot = false;

        /**
         * Does nothing until onAttachedToRecyclerView has supplied the view. The layout manager
         * must be a LinearLayoutManager. A first position of -1 means no item is visible.
         * Otherwise positions first through last, both included, get onBindView again; with items
         * 3 and 4 visible, both are updated. A position with no bound holder is skipped.
         */
        private void updateHolder() {
            if (mRecyclerView == null) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            if (first == -1) {
                return;
            }
            for (int i = first; i <= last; i++) {
                ShortVideoViewHolder holder = (ShortVideoViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
                if (holder != null) {
                    onBindView(holder);
                }
            }
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            this.mRecyclerView = recyclerView;
        }

        public void setShowOrHideTopMoreBtn(boolean showOrHideTopBtn) {
            mShowOrHideTopMoreBtn = showOrHideTopBtn;
            updateHolder();
        }

        public void setShowOrHideTopDanmakuBtn(boolean showOrHideDanmaku) {
            mShowOrHideTopDanmakuBtn = showOrHideDanmaku;
            updateHolder();
        }

        public void setShowOrHideTopShareBtn(boolean showOrHideShare) {
            mShowOrHideTopShareBtn = showOrHideShare;
            updateHolder();
        }

        public void setMuteOrNot(boolean muteOrNot) {
            mMuteOrNot = muteOrNot;
            updateHolder();
        }

        public void setShowOrHideTopAutoScroll(boolean showOrHideAutoScroll) {
            mShowOrHideTopAutoScroll = showOrHideAutoScroll;
            updateHolder();
        }

        /**
         * Every flag is applied on each call, so the order of setter calls does not matter. The
         * rotation image is always hidden.
         */
        public void onBindView(ShortVideoViewHolder holder) {
            holder.hideRotationScreenImg();
            holder.setMute(mMuteOrNot);
            holder.showOrHideTopDanmakuBtn(mShowOrHideTopDanmakuBtn);
            holder.showOrHideTopMoreBtn(mShowOrHideTopMoreBtn);
            holder.showOrHideTopShareBtn(mShowOrHideTopShareBtn);
            holder.showOrHideAutoScroll(mShowOrHideTopAutoScroll);
        }

        /**
         * Removes the listener that onAttach registered. The adapter calls this from
         * onViewDetachedFromWindow.
         */
        public void onDetach(@NonNull ShortVideoViewHolder holder) {
            holder.unRegisterVideoLifecycleListener();
        }

        public void onAttach(@NonNull ShortVideoViewHolder holder) {
            // A holder with no detail info gets no listener. The listener carries the instance id,
            // the ref and the holder's video id.
            if (holder.getShortVideoDetailInfo() != null) {
                holder.registerVideoLifecycleListener(new IctImmersiveVideoWXComponent.VideoLifecycleListener(
                        ShortVideoAdapter.VideoHolderCaller.this.mInstanceId,
                        ShortVideoAdapter.VideoHolderCaller.this.mRef,
                        holder.getShortVideoDetailInfo().videoId));
            }
        }
    }
}
