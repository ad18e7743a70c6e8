/*
 * Drives the barrage layer over a short video. On the first start() it fetches the first page of
 * barrages for config.targetId through the network adapter, and addItems keeps them in mItems
 * sorted by vtime. The player then calls setProgress, which shows, in order, every barrage whose
 * time has been reached; mShownUntil marks the last index already handled, and seekTo moves that
 * mark without showing anything. show() puts each barrage on a row of mView and slides it right to
 * left with an ObjectAnimator. Each animator is kept in mRunning until it ends, so pause, resume
 * and clearScreen can reach the running ones.
 */
package com.taobao.android.interactive.shortvideo.danmaku;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.android.interactive.shortvideo.base.data.model.AuthorAccountInfo;
import com.taobao.android.interactive.shortvideo.base.data.response.DanmakuListResponse;
import com.taobao.android.interactive.utils.DensityUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Barrage engine of the short video page: loads the barrages of config.targetId through the
 * network adapter, and lets each one fly across the view once the timeline passes its time.
 */
public class DWDanmakuController {

    private static final String LIST_API = "mtop.taobao.media.barrage.list";
    private static final String LIST_VERSION = "2.0";
    private static final long BASE_DURATION = 6000;

    private final Context mContext;
    private final DWDanmakuConfig mConfig;
    private final AuthorAccountInfo mAuthor;
    private final FrameLayout mView;
    /**
     * Kept sorted by mVTime in ascending order; items with equal times keep their arrival order.
     */
    private final List<DanmakuItem> mItems = new ArrayList<>();
    private final List<ObjectAnimator> mRunning = new ArrayList<>();
    /**
     * For each row, the wall-clock time (ms) after which the row counts as free for the next
     * barrage; the array has maxRow entries, at least 1.
     */
    private final long[] mRowFreeAt;
    private IDWDanmakuNetworkAdapter mNetworkAdapter;
    private IDWDanmakuTimelineAdapter mTimelineAdapter;
    /**
     * Index of the last item in mItems already shown or skipped; -1 means none.
     */
    private int mShownUntil = -1;
    private boolean mStarted;
    private boolean mPaused;
    private boolean mLoaded;

    public DWDanmakuController(Context context, DWDanmakuConfig config, AuthorAccountInfo author) {
        mContext = context;
        mConfig = config;
        mAuthor = author;
        mView = new FrameLayout(context);
        mView.setLayoutParams(new ViewGroup.LayoutParams(config.danmakuViewWidth > 0 ? config.danmakuViewWidth
                : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRowFreeAt = new long[Math.max(1, config.maxRow)];
    }

    public void setIDWDanmakuNetworkAdapter(IDWDanmakuNetworkAdapter adapter) {
        mNetworkAdapter = adapter;
    }

    public void setIDWDanmakuTimelineAdapter(IDWDanmakuTimelineAdapter adapter) {
        mTimelineAdapter = adapter;
    }

    public View getView() {
        return mView;
    }

    /**
     * The list is requested only on the first start. mLoaded is set even when no network adapter
     * is set yet, so the adapter has to be set before that call. destroy does not reset mLoaded.
     */
    public void start() {
        mStarted = true;
        mPaused = false;
        if (!mLoaded) {
            mLoaded = true;
            loadList();
        }
    }

    private void loadList() {
        if (mNetworkAdapter == null) {
            return;
        }
        DWDanmakuRequest request = new DWDanmakuRequest();
        request.apiName = LIST_API;
        request.apiVersion = LIST_VERSION;
        request.needLogin = false;
        request.responseClass = DanmakuListResponse.class;
        Map<String, String> params = new HashMap<>();
        params.put("targetId", mConfig.targetId);
        params.put("namespace", mConfig.namespace);
        params.put("pageSize", String.valueOf(mConfig.pageSize));
        // Only the first page of pageSize barrages is requested.
        params.put("pageIndex", "1");
        request.paramMap = params;
        mNetworkAdapter.sendRequest(new IDWDanmakuNetworkListener() {
            @Override
            public void onSuccess(DWDanmakuResponse response) {
                // Barrages are read from the "data" array inside response.data; an error leaves
                // the list as it is.
                if (response.data != null) {
                    addItems(response.data.optJSONArray("data"));
                }
            }

            @Override
            public void onError(DWDanmakuResponse response) {
            }
        }, request);
    }

    private void addItems(JSONArray array) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            DanmakuItem item = new DanmakuItem();
            // Missing fields fall back to the opt defaults: 0 for numbers and an empty string for
            // text.
            item.mBarrageId = obj.optLong("barrageId");
            item.mNick = obj.optString("accountNick");
            item.mContent = obj.optString("content");
            item.mVTime = obj.optLong("vtime");
            item.mStyle = DWDanmakuStyle.getNormalDWDanmakuStyle(mContext);
            insert(item);
        }
    }

    private int insert(DanmakuItem item) {
        int pos = mItems.size();
        // Walks back from the end past every item with a later time, so the list stays sorted.
        // E.g. with times [1000, 2000, 3000], inserting 1500 gives pos 1.
        while (pos > 0 && mItems.get(pos - 1).mVTime > item.mVTime) {
            pos--;
        }
        mItems.add(pos, item);
        // Inserting at or before the shown mark shifts the shown items right, and moving the mark
        // keeps them counted as shown. In the example above a mark of 1 becomes 2, so 2000 is not
        // shown again.
        if (pos <= mShownUntil) {
            mShownUntil++;
        }
        return pos;
    }

    public void setProgress(int progress) {
        if (!mStarted || mPaused) {
            return;
        }
        // A timeline adapter, if set, takes precedence over the progress argument.
        int now = mTimelineAdapter != null ? mTimelineAdapter.getCurrentTime() : progress;
        while (mShownUntil + 1 < mItems.size() && mItems.get(mShownUntil + 1).mVTime <= now) {
            mShownUntil++;
            show(mItems.get(mShownUntil));
        }
    }

    public void seekTo(int time) {
        clearScreen();
        mShownUntil = -1;
        // Items before the seek time count as passed without being shown. An item exactly at the
        // seek time is shown by the next setProgress, which compares with <=.
        while (mShownUntil + 1 < mItems.size() && mItems.get(mShownUntil + 1).mVTime < time) {
            mShownUntil++;
        }
    }

    public void sendMsg(String content, int time, DWDanmakuStyle style) {
        DanmakuItem item = new DanmakuItem();
        item.mContent = content;
        item.mVTime = time;
        item.mStyle = style;
        // The sender's nick is attached only when needNick is on and an author is known.
        item.mNick = mAuthor != null && mConfig.needNick ? mAuthor.userNick : null;
        int pos = insert(item);
        if (pos > mShownUntil) {
            // The own barrage is shown at once and counts as shown.
            mItems.remove(pos);
            mItems.add(mShownUntil + 1, item);
            mShownUntil++;
        }
        show(item);
    }

    private void show(final DanmakuItem item) {
        if (item.mContent == null || item.mContent.length() == 0) {
            return;
        }
        DWDanmakuStyle style = item.mStyle != null ? item.mStyle : DWDanmakuStyle.getNormalDWDanmakuStyle(mContext);
        TextView text = new TextView(mContext);
        text.setSingleLine(true);
        text.setText(mConfig.needNick && item.mNick != null && item.mNick.length() > 0
                ? item.mNick + ": " + item.mContent : item.mContent);
        text.setTextColor(style.textColor);
        text.setTextSize(style.textSize);
        text.setBackgroundColor(style.textBackgroundColor);
        text.setShadowLayer(style.textShadowRadius, style.textShadowX, style.textShadowY, style.textShadowColor);
        if (style.isBold) {
            text.setTypeface(Typeface.DEFAULT_BOLD);
        }
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimelineAdapter != null) {
                    mTimelineAdapter.onItemClicked(item);
                }
            }
        });
        long now = System.currentTimeMillis();
        int row = 0;
        // Picks the row that became free earliest; ties go to the lowest row.
        for (int i = 1; i < mRowFreeAt.length; i++) {
            if (mRowFreeAt[i] < mRowFreeAt[row]) {
                row = i;
            }
        }
        int rowHeight = DensityUtil.dip2px(mContext, style.textSize + 10);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = row * rowHeight;
        mView.addView(text, lp);
        int width = mConfig.danmakuViewWidth > 0 ? mConfig.danmakuViewWidth : mView.getWidth();
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // With speedFactorX 2 the pass takes 6000 / 2 = 3000 ms; a factor of 0 or less keeps 6000
        // ms.
        long duration = (long) (BASE_DURATION / (style.speedFactorX > 0 ? style.speedFactorX : 1f));
        // The row counts as free again after duration / itemPerRow. With 3000 ms and itemPerRow 3,
        // the next barrage may start on it 1000 ms later, so several can share a row at once.
        mRowFreeAt[row] = now + duration / Math.max(1, mConfig.itemPerRow);
        // Moves from the right edge to minus the text's own width, so the text has fully left the
        // view when the animation ends.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(text, "translationX", width, -text.getMeasuredWidth());
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        final TextView view = text;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs when the animator is cancelled, so cleanup happens on both paths.
                mRunning.remove(animator);
                mView.removeView(view);
            }
        });
        mRunning.add(animator);
        animator.start();
    }

    public void pause() {
        mPaused = true;
        for (ObjectAnimator animator : new ArrayList<>(mRunning)) {
            animator.pause();
        }
    }

    public void resume() {
        mPaused = false;
        for (ObjectAnimator animator : new ArrayList<>(mRunning)) {
            animator.resume();
        }
    }

    private void clearScreen() {
        // Iterates over a copy because each cancel fires onAnimationEnd, which removes the
        // animator from mRunning.
        for (ObjectAnimator animator : new ArrayList<>(mRunning)) {
            animator.cancel();
        }
        mRunning.clear();
        mView.removeAllViews();
        for (int i = 0; i < mRowFreeAt.length; i++) {
            mRowFreeAt[i] = 0;
        }
    }

    public void destroy() {
        mStarted = false;
        clearScreen();
        mItems.clear();
        mShownUntil = -1;
        mNetworkAdapter = null;
        mTimelineAdapter = null;
    }
}
