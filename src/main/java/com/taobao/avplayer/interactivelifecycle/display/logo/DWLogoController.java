/*
 * Runs a timed collect-the-pieces interaction over a video, configured from the "logo" entry of
 * the interactive protocol. It picks a time window and a random position in each screen mode for
 * each of four pieces. It shows each piece with a pulsing halo while playback is inside its
 * window, and a tap on the halo flies the piece into a mini slot stacked at the bottom left.
 * Collecting the fourth piece moves all pieces one after another into a square around the centre,
 * nudges them together, removes every view and hands over to DWLogoWeexController.
 * setDWInteractiveVideoObject must run first because it fills the tables and registers the
 * lifecycle and layer listeners; after that, playback progress and seek events drive showing
 * through a per-piece status code, and screen changes cancel running animations through shared
 * flags.
 */
package com.taobao.avplayer.interactivelifecycle.display.logo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWVideoLayerListener;
import com.taobao.avplayer.IDWVideoLifecycleListener2;
import com.taobao.avplayer.core.IDWInteractive;
import com.taobao.avplayer.core.protocol.DWInteractiveVideoObject;
import com.taobao.avplayer.interactivelifecycle.display.DWInteractiveView;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class DWLogoController implements IDWVideoLayerListener, IDWVideoLifecycleListener2, IDWInteractive {
    private DWInteractiveView mParent;
    /**
     * mAnimationCancel, mAnimationStarted and screenChanged are one set of flags shared by the
     * collect, per-piece puzzle and final puzzle animations; each animation's start listener sets
     * mAnimationStarted and clears screenChanged, so only a screen change that arrives while an
     * animation is running cancels it on its next frame.
     */
    public boolean mAnimationCancel;
    public boolean mAnimationStarted;
    public boolean screenChanged;
    /**
     * Random top-left positions in pixels, one per piece index, for each screen mode; initPoint
     * rebuilds the list for a mode, and show, click and puzzle code pick the list matching
     * mDWContext.screenType().
     */
    public List<Point> mNormalPoints;
    public List<Point> mLandscapeFullPoints;
    public List<Point> mPortraitFullPoints;

    private boolean mInit;

    /**
     * Video length in whole seconds, from getDuration() divided by 1000.
     */
    private int mTotalTime;
    private boolean mHasLogo;
    public DWContext mDWContext;
    public Context mContext;

    /**
     * Per-piece show windows in milliseconds, filled by initTime in piece order.
     */
    private List<Time> mTimes;

    private JSONObject mLogoProtocol;

    public DWLogoWeexController mDWLogoWeexController;

    private static final int sCollectionAnimationDuration = 1000;
    /**
     * Seconds each piece stays eligible for display, added to its start time.
     */
    private static final int sLogoShowTime = 5;

    private static final int sPuzzleMargin = 0;
    private static final int sPuzzleOffset = 9;
    private static final float sPuzzleOffset1 = 12.5f;
    /**
     * Sizes below are in dp. A large piece is 54x45 or 45x54 and a mini slot is 18x15 or 15x18,
     * exactly one third, so the puzzle sequence scales a mini by 3 to reach the large size.
     */
    private static final int sLogoWidth = 54;
    private static final int sBigSide = 54;
    private static final int sSmallSide = 45;
    private static final int sMiniLogoWidth = 18;
    private static final int sMiniBigSide = 18;
    private static final int sMiniSmallSide = 15;
    private static final int sMiniLogoBaseLine = 42;
    private static final int sMiniLogoInterval = 5;
    private static final int sMiniLogoMarginLeft = 10;
    /**
     * Seconds of gap between the end of one piece's candidate range and the start of the next.
     */
    private static final int sTimeThreshold = 4;
    public int miniLogoMarginLeft;

    /**
     * Puzzle animations reordered so the last collected piece plays first; mPuzzleAnimationIndex
     * is the position of the one running now.
     */
    public List<PuzzleAnimationInfo> animatorSetList;
    public int mPuzzleAnimationIndex = 0;
    /**
     * Index of the piece whose tap completed the set; it animates from its on-screen position at
     * full size, while the others leave their mini slots.
     */
    public int mLastIndex;
    /**
     * Top-left target per piece index for the puzzle sequence, in pixels, around the centre of the
     * current video area.
     */
    public List<Point> endLocation;
    public int mCollectedCount;
    /**
     * Collect animations still running; entries are removed in their end listener and cancelled
     * when the set completes.
     */
    private List<DWCollectAnimator> mCollectAnimators = new ArrayList<>();

    private boolean mShowInteractive;
    public HashMap<String, String> mUtParams;

    /**
     * Used in three ways: minimum video width and height in dp for the interaction to load, edge
     * margin in dp for random positions, and cap in seconds on the time span used for windows.
     */
    private static final int sWHThreshold = 60;

    /**
     * A piece's show window in milliseconds; playback is inside it when start < progress <= end.
     */
    static class Time {

        int start;
        int end;
    }

    private int[] mLogoDrawable;
    public int[] mMiniLogoDrawable;

    public String[] mLogoImgUrl;

    /**
     * Both lists are filled in piece order by start(), so index i in each refers to the same piece
     * as index i in the rectangle, URL and drawable arrays.
     */
    public List<ImageView> mMiniLogoList = new ArrayList<>(4);
    public List<DWLogoInfo> mLogoList = new ArrayList<>(4);
    /**
     * Views that showOrHideInteractive toggles; it holds views added to the parent and not yet
     * removed, or hidden while the interaction was visible.
     */
    private List<View> mCurrentLogoList;

    private static final int sLogoCount = 4;
    private static final int sMoveAnimationDuration = 500;

    /**
     * Width and height in dp, turned into pixels with dip2px where views are laid out.
     */
    static class Rectangle {
        public int width;
        public int height;
    }

    /**
     * Even indexes are landscape-shaped (wider than tall) and odd indexes portrait-shaped, in both
     * arrays.
     */
    public Rectangle[] mLogoRect;
    public Rectangle[] mMiniLogoRect;

    /**
     * Takes the activity from the context as the Context for views and resources; nothing else is
     * set up until setDWInteractiveVideoObject.
     */
    public DWLogoController(DWContext dwContext, DWInteractiveView parent) {
        this.mDWContext = dwContext;
        this.mContext = this.mDWContext.getActivity();
        this.mParent = parent;
        mCurrentLogoList = new ArrayList<>();
    }

    /**
     * Only the current screen mode's positions are redrawn at random; the other modes keep theirs.
     */
    @Override
    public void onVideoLayerSizeChanged(int width, int height) {
        initPoint(mDWContext.screenType());
    }

    /**
     * Loads the "logo" protocol and sets up the piece tables; on a missing entry or a video area
     * 60dp or smaller in either side it returns before setting mHasLogo or registering listeners,
     * so the controller stays idle.
     */
    public void setDWInteractiveVideoObject(DWInteractiveVideoObject dWInteractiveVideoObject) {
        JSONArray jsonArray = dWInteractiveVideoObject.getInteractive(type());
        int threshold = DWViewUtil.dip2px(mContext, sWHThreshold);
        if (jsonArray == null || mDWContext.mWidth <= threshold || mDWContext.mHeight <= threshold) {
            return;
        }
        mHasLogo = true;
        mLogoProtocol = jsonArray.optJSONObject(0);
        // Only the first array entry is used; the weex controller gets the bundle URL, data and
        // duration for the screen shown after the puzzle completes.
        mDWLogoWeexController = new DWLogoWeexController(mDWContext, mParent, mLogoProtocol.optString("weexBundleUrl"), mLogoProtocol.optString("jsData"), mLogoProtocol.optString("duration"));
        mTimes = new ArrayList<>(4);
        mMiniLogoRect = new Rectangle[4];
        mLogoRect = new Rectangle[4];
        // Index parity decides orientation: for example index 0 gets 18x15 mini and 54x45 large,
        // index 1 gets 15x18 and 45x54.
        for (int i = 0; i < 4; i++) {
            mMiniLogoRect[i] = new Rectangle();
            mMiniLogoRect[i].width = i % 2 == 0 ? sMiniLogoWidth : sMiniSmallSide;
            mMiniLogoRect[i].height = i % 2 == 0 ? sMiniSmallSide : sMiniLogoWidth;

            mLogoRect[i] = new Rectangle();
            mLogoRect[i].width = i % 2 == 0 ? sLogoWidth : sSmallSide;
            mLogoRect[i].height = i % 2 == 0 ? sSmallSide : sLogoWidth;
        }
        // Piece URLs come from "subLogoImgs" in the order 2, 3, 0, 1, so piece 0 shows the third
        // image.
        mLogoImgUrl = new String[4];
        JSONArray jsonArray1 = mLogoProtocol.optJSONArray("subLogoImgs");
        mLogoImgUrl[0] = jsonArray1.optString(2);
        mLogoImgUrl[1] = jsonArray1.optString(3);
        mLogoImgUrl[2] = jsonArray1.optString(0);
        mLogoImgUrl[3] = jsonArray1.optString(1);
        mLogoDrawable = new int[4];
        mLogoDrawable[0] = R.drawable.ajf;
        mLogoDrawable[1] = R.drawable.ajg;
        mLogoDrawable[2] = R.drawable.ajh;
        mLogoDrawable[3] = R.drawable.aji;
        mCollectedCount = 0;
        miniLogoMarginLeft = DWViewUtil.dip2px(mContext, sMiniLogoMarginLeft);
        // init may return early here, for example while the duration is still unknown;
        // onVideoStart calls it again and mInit keeps it from running twice once it succeeds.
        init();
        mDWContext.getVideo().registerIVideoLifecycleListener(this);
        mDWContext.getVideo().registerIDWVideoLayerListener(this);
    }

    /**
     * The toast appears only on a hidden-to-shown change for a controller that loaded a logo
     * entry, while every call reapplies visibility to the tracked views.
     */
    public void showOrHideInteractive(boolean bShow) {
        if (mShowInteractive != bShow && hasLogo()) {
            if (bShow)
                showToast();
        }
        // The flag is stored before the loops so hideLogo sees false and keeps views in
        // mCurrentLogoList, letting a later show bring them back; the loop's size stays fixed for
        // the same reason.
        mShowInteractive = bShow;
        if (mShowInteractive) {
            showCurrentInteractive();
        } else {
            hideCurrentInteractive();
        }
    }

    private void hideCurrentInteractive() {
        final int size = mCurrentLogoList == null ? 0 : mCurrentLogoList.size();
        for (int i = 0; i < size; i++) {
            hideLogo(mCurrentLogoList.get(i));
        }
    }

    private void showCurrentInteractive() {
        final int size = mCurrentLogoList == null ? 0 : mCurrentLogoList.size();
        for (int i = 0; i < size; i++) {
            showLogo(mCurrentLogoList.get(i));
        }
    }

    public boolean mNeedShow = true;

    /**
     * Suppressed once mNeedShow is cleared, which happens when the set completes or the views are
     * removed.
     */
    public void showToast() {
        if (!mNeedShow) {
            return;
        }
        mDWContext.showToast("从头观看视频，完成拼图有奖~");
    }

    @Override
    public String type() {
        return "logo";
    }

    /**
     * Order matters: reset clears the guard and two point lists, initTime must succeed before
     * anything is built, and mInit is set only at the end so a failed attempt can be retried.
     */
    private void init() {
        if (mInit) {
            return;
        }
        mTotalTime = mDWContext.getVideo().getDuration() / 1000;
        reset();
        if (!initTime()) {
            return;
        }
        // Copies "utParams" into string pairs used by the exposure event and each click event; a
        // value that fails getString ends the copy at that key.
        JSONObject params = mLogoProtocol.optJSONObject("utParams");
        mUtParams = new HashMap<>();
        if (params != null) {
            try {
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = params.getString(key);
                    mUtParams.put(key, value);
                }
            } catch (Exception e) {
            }
        }

        if (mDWContext.mUTAdapter != null) {
            mDWContext.mUTAdapter.commit("Page_DWVideo_Button-videoShowInteract", "expose", null, mDWContext.getUTParams(), mUtParams);
        }

        // Positions for all three modes are prepared now so a tap or progress tick can read
        // whichever mode is current.
        initPoint(DWVideoScreenType.NORMAL);
        initPoint(DWVideoScreenType.PORTRAIT_FULL_SCREEN);
        initPoint(DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
        // Builds the views; mini slots show right away, large pieces wait for their time windows.
        start();
        mInit = true;
    }

    private boolean hasLogo() {
        return mHasLogo;
    }

    /**
     * A view is added to the parent once and starts GONE, so it appears only through showLogo.
     */
    private void addLogo(View view, FrameLayout.LayoutParams params) {
        if (!mCurrentLogoList.contains(view)) {
            view.setVisibility(View.GONE);
            mParent.addView2Outside(view, params);
            mCurrentLogoList.add(view);
        }
    }

    /**
     * Tracks the view even while the interaction is hidden, so a later show makes it visible.
     */
    private void showLogo(View view) {
        if (!mCurrentLogoList.contains(view)) {
            mCurrentLogoList.add(view);
        }
        if (mShowInteractive)
            view.setVisibility(View.VISIBLE);
    }

    /**
     * While shown, hiding also stops tracking, so toggling the interaction off and on does not
     * bring a collected piece back; while hidden it stays tracked.
     */
    public void hideLogo(View view) {
        if (mShowInteractive)
            mCurrentLogoList.remove(view);
        view.setVisibility(View.GONE);
    }

    /**
     * Detaches the view from the parent and stops tracking it; addLogo is needed to bring it back.
     */
    private void removeLogo(View view) {
        mParent.removeViewFromOutside(view);
        mCurrentLogoList.remove(view);
    }

    /**
     * Picks four random top-left points inside the area for the given mode, kept 60dp (in pixels)
     * away from each edge.
     */
    private void initPoint(DWVideoScreenType newType) {
        int width = 0;
        int height = 0;
        // A fresh generator seeded with the clock; calls within the same millisecond give the same
        // sequence.
        Random random = new Random(System.currentTimeMillis());
        switch (newType) {
            case PORTRAIT_FULL_SCREEN:
                mPortraitFullPoints = new ArrayList<>(4);
                width = DWViewUtil.getPortraitScreenWidth();
                height = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
                break;
            case LANDSCAPE_FULL_SCREEN:
                mLandscapeFullPoints = new ArrayList<>(4);
                width = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
                height = DWViewUtil.getPortraitScreenWidth();
                break;
            default:
                mNormalPoints = new ArrayList<>(4);
                width = mDWContext.isFloatingToggle() ? mDWContext.mNormalWidth : mDWContext.mWidth;
                height = mDWContext.isFloatingToggle() ? mDWContext.mNormalHeight : mDWContext.mHeight;
                break;
        }
        int imgWidth = DWViewUtil.dip2px(mContext, sWHThreshold);
        for (int i = 0; i < sLogoCount; i++) {
            Point point = new Point();
            // Result lies in [imgWidth, width - imgWidth] when width is at least twice imgWidth:
            // for width 1080 and imgWidth 180, nextInt(900) % 721 + 180 gives 180 to 900.
            point.x = random.nextInt(width - imgWidth) % (width - imgWidth * 2 + 1) + imgWidth;
            point.y = random.nextInt(height - imgWidth) % ((height - imgWidth * 2) + 1) + imgWidth;
            switch (newType) {
                case PORTRAIT_FULL_SCREEN:
                    mPortraitFullPoints.add(i, point);
                    break;
                case LANDSCAPE_FULL_SCREEN:
                    mLandscapeFullPoints.add(i, point);
                    break;
                default:
                    mNormalPoints.add(i, point);
                    break;
            }
        }
    }

    /**
     * Splits at most the first 60 seconds, less 8, into four candidate ranges separated by 4
     * seconds, then picks a random start in each; returns false without filling mTimes when the
     * video is too short.
     */
    private boolean initTime() {
        Random random = new Random(System.currentTimeMillis());
        int totalTime = mTotalTime > sWHThreshold ? sWHThreshold : mTotalTime;
        int start = 4;
        totalTime -= 8;
        // For a 60-second video: totalTime 52, step (52-20)/4 = 8, ranges 4-12, 16-24, 28-36 and
        // 40-48 seconds. Integer division truncates toward zero, so step is negative only when
        // totalTime is 16 or less, a video of 24 seconds or shorter.
        int step = (totalTime - 20) / sLogoCount;
        if (step < 0) {
            return false;
        }
        // For videos over 60 seconds the first range starts at a random second below mTotalTime -
        // 60, shifting all ranges later.
        if (mTotalTime > sWHThreshold) {
            start = random.nextInt(mTotalTime - sWHThreshold);
        }
        int[] ss = new int[4];
        int[] ee = new int[4];
        for (int i = 0; i < sLogoCount; i++) {
            if (i == 0) {
                ss[0] = start;
                ee[0] = ss[0] + step;
            } else {
                ss[i] = ee[i - 1] + sTimeThreshold;
                ee[i] = ss[i] + step;
            }
        }
        for (int i = 0; i < sLogoCount; i++) {
            Time time = new Time();
            // nextInt(ee) % (ee - ss + 1) + ss lands in [ss, ee]; for range 4-12, nextInt(12) % 9
            // + 4 gives 4 to 12 seconds, then scaled to milliseconds.
            time.start = ((random.nextInt(ee[i]) % (ee[i] - ss[i] + 1)) + ss[i]) * 1000;
            time.end = time.start + sLogoShowTime * 1000;
            mTimes.add(i, time);
        }
        return true;
    }

    /**
     * Creates the four mini slot views stacked at the bottom left and the four large pieces;
     * mMiniLogoRect and mLogoDrawable must already be set.
     */
    private void start() {
        mMiniLogoDrawable = new int[4];
        mMiniLogoDrawable[0] = R.drawable.ajb;
        mMiniLogoDrawable[1] = R.drawable.ajc;
        mMiniLogoDrawable[2] = R.drawable.ajd;
        mMiniLogoDrawable[3] = R.drawable.aje;
        for (int i = 0; i < sLogoCount; i++) {
            ImageView imageView = new ImageView(mContext);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DWViewUtil.dip2px(mContext, mMiniLogoRect[i].width), DWViewUtil.dip2px(mContext, mMiniLogoRect[i].height));
            params.gravity = Gravity.LEFT | Gravity.BOTTOM;
            params.leftMargin = miniLogoMarginLeft;
            // Slots stack upward with 5dp gaps: bottom margins are 42, 62, 85 and 105dp, each 5dp
            // above the top of the slot below (42+15, 62+18, 85+15).
            int step = i < 2 ? i : i - 1;
            int extra = i < 2 ? 0 : 1;
            int lpY = sMiniLogoBaseLine + step * sMiniSmallSide + extra * sMiniLogoWidth + i * sMiniLogoInterval;
            params.bottomMargin = DWViewUtil.dip2px(mContext, lpY);
            imageView.setBackgroundDrawable(mContext.getResources().getDrawable(mMiniLogoDrawable[i]));
            addLogo(imageView, params);
            showLogo(imageView);
            // Raised above earlier views so a slot stays visible over other overlay children.
            imageView.bringToFront();
            mMiniLogoList.add(i, imageView);
            mLogoList.add(i, createLogo(i));
        }
    }

    /**
     * Builds the large piece and its halo; the halo, tagged with the piece index, carries the
     * click listener that collects the piece.
     */
    private DWLogoInfo createLogo(int index) {
        DWLogoInfo dwLogoInfo = new DWLogoInfo();
        ImageView imageView = new ImageView(mContext);
        imageView.setBackgroundDrawable(mContext.getResources().getDrawable(mLogoDrawable[index]));
        ImageView halo = new ImageView(mContext);
        halo.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ajj));
        halo.setTag(index);
        halo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDWContext.mUTAdapter != null) {
                    HashMap<String, String> params = new HashMap<>();
                    params.putAll(mUtParams);
                    params.put("actionResult", "collect");
                    mDWContext.mUTAdapter.commit("DWVideo","Button","videoInteract", mDWContext.getUTParams(), params);
                }
                // Only the halo hides; the piece image stays visible for the flight to its slot,
                // and removing the listener prevents counting one piece twice.
                hideLogo(v);
                v.setOnClickListener(null);
                int finalIndex = (int) v.getTag();
                mLogoList.get(finalIndex).logoImg.clearAnimation();
                // end() jumps the pulse animators to their final values before the piece is moved.
                mLogoList.get(finalIndex).animatorSet.end();
                mLogoList.get(finalIndex).hasCollected = true;
                int x = 0;
                int y = 0;
                // Start point is the random position for the current mode, matching where the
                // piece was laid out.
                switch (mDWContext.screenType()) {
                    case PORTRAIT_FULL_SCREEN:
                        x = mPortraitFullPoints.get(finalIndex).x;
                        y = mPortraitFullPoints.get(finalIndex).y;
                        break;
                    case LANDSCAPE_FULL_SCREEN:
                        x = mLandscapeFullPoints.get(finalIndex).x;
                        y = mLandscapeFullPoints.get(finalIndex).y;
                        break;
                    default:
                        x = mNormalPoints.get(finalIndex).x;
                        y = mNormalPoints.get(finalIndex).y;
                        break;
                }
                mCollectedCount++;
                // Tapping the last-indexed piece while others are still missing repeats the toast
                // prompt.
                if (finalIndex == sLogoCount - 1 && mCollectedCount != sLogoCount) {
                    showToast();
                }
                if (mCollectedCount == sLogoCount) {
                    // Iterates over a copy because cancelling leads to each animator's end
                    // listener, which removes it from mCollectAnimators.
                    for (DWCollectAnimator collectAnimator : new ArrayList<>(mCollectAnimators)) {
                        collectAnimator.cancel();
                    }
                    // Clears the toast prompt and records the completing piece before the weex
                    // content is rendered for later display.
                    mNeedShow = false;
                    mLastIndex = finalIndex;
                    mDWLogoWeexController.renderWeex();
                    endLocation = new ArrayList<>(4);
                    int width = 0;
                    int height = 0;
                    switch (mDWContext.screenType()) {
                        case PORTRAIT_FULL_SCREEN:
                            width = DWViewUtil.getPortraitScreenWidth();
                            height = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
                            break;
                        case LANDSCAPE_FULL_SCREEN:
                            width = DWViewUtil.getRealVideoWidthInLdscapeIgOrientation(mDWContext);
                            height = DWViewUtil.getRealVideoHeightInLdscapeIgOrientation(mDWContext);
                            break;
                        default:
                            width = mDWContext.mWidth;
                            height = mDWContext.mHeight;
                            break;
                    }
                    // Builds a square of pieces around the centre (cx, cy) with 9dp gaps. For
                    // full-size pieces the top-left corners are (cx, cy+9), (cx-54, cy), (cx-54,
                    // cy-54) and (cx+9, cy-54) in dp offsets for indexes 0 to 3.
                    for (int i = 0; i < sLogoCount; i++) {
                        if (mLastIndex == i) {
                            endLocation.add(i, new Point(width / 2 + (i % 3 == 0 ? 1 : -1) * DWViewUtil.dip2px(mContext, sPuzzleMargin + sPuzzleOffset * (i % 2 == 0 ? 0 : 1) + mLogoRect[i].width * (i % 3 == 0 ? 0 : 1))
                                    , height / 2 + (i < 2 ? 1 : -1) * DWViewUtil.dip2px(mContext, sPuzzleMargin + sPuzzleOffset * (i % 2 == 0 ? 1 : 0) + mLogoRect[i].height * (i < 2 ? 0 : 1))));

                        } else {
                            // A piece starting as a mini is placed so its centre matches the
                            // full-size corner's piece centre, because it scales by 3 about its
                            // centre: piece 0 gets x = cx + (54-18)/2 = cx+18, centre cx+27, the
                            // same as a 54-wide piece at cx.
                            endLocation.add(i, new Point(width / 2 + (i % 3 == 0 ? 1 : -1) * DWViewUtil.dip2px(mContext, sPuzzleMargin + sPuzzleOffset * (i % 2 == 0 ? 0 : 1)
                                    + (mLogoRect[i].width + (i % 3 == 0 ? -1 : 1) * mMiniLogoRect[i].width) / 2)
                                    , height / 2 + (i < 2 ? 1 : -1) * DWViewUtil.dip2px(mContext, sPuzzleMargin + sPuzzleOffset * (i % 2 == 0 ? 1 : 0)
                                    + (mLogoRect[i].height + (i < 2 ? -1 : 1) * mMiniLogoRect[i].height) / 2)));
                        }
                    }
                    animatorSetList = new ArrayList<>();
                    for (int i = 0; i < sLogoCount; i++) {
                        DWLogoInfo dwLogoInfo = mLogoList.get(i);
                        // Layout size is full for the completing piece and mini for the others,
                        // which then show at their slot before flying out.
                        int width1 = DWViewUtil.dip2px(mContext, mLastIndex == i ? mLogoRect[i].width : mMiniLogoRect[i].width);
                        int height1 = DWViewUtil.dip2px(mContext, mLastIndex == i ? mLogoRect[i].height : mMiniLogoRect[i].height);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width1, height1);
                        params.leftMargin = miniLogoMarginLeft;
                        params.topMargin = getMiniSlotTopY(i);
                        if (mLastIndex != i) {
                            dwLogoInfo.logoImg.setLayoutParams(params);
                            showLogo(dwLogoInfo, true);
                        }
                        List<Point> points = null;
                        switch (mDWContext.screenType()) {
                            case PORTRAIT_FULL_SCREEN:
                                points = mPortraitFullPoints;
                                break;
                            case LANDSCAPE_FULL_SCREEN:
                                points = mLandscapeFullPoints;
                                break;
                            default:
                                points = mNormalPoints;
                                break;
                        }
                        // The completing piece keeps scale 1 and starts from its random point; the
                        // others start at their slot's left margin and top and scale to 3.
                        AnimatorSet animatorSet = bindAndStartPuzzleAnimation(dwLogoInfo.logoImg, mLastIndex == i ? 1 : 3, mLastIndex == i ? points.get(mLastIndex).x : miniLogoMarginLeft, mLastIndex == i ? points.get(mLastIndex).y : getMiniSlotTopY(i),
                                endLocation.get(i).x, endLocation.get(i).y);
                        PuzzleAnimationInfo puzzleAnimationInfo = new PuzzleAnimationInfo();
                        puzzleAnimationInfo.animatorSet = animatorSet;
                        puzzleAnimationInfo.index = i;
                        animatorSetList.add(puzzleAnimationInfo);
                    }
                    // Moves the completing piece's animation to the front, keeping the rest in
                    // index order; for mLastIndex 2 the order is 2, 0, 1, 3.
                    List<PuzzleAnimationInfo> newPuzzleAnimationList = new ArrayList<>();
                    newPuzzleAnimationList.add(0, animatorSetList.get(mLastIndex));
                    for (int i = 0; i < 4; i++) {
                        if (i != mLastIndex)
                            newPuzzleAnimationList.add(animatorSetList.get(i));
                    }
                    animatorSetList = newPuzzleAnimationList;
                    mPuzzleAnimationIndex = 0;
                    // Only the first animation is started; each end listener starts the next one.
                    animatorSetList.get(mPuzzleAnimationIndex).animatorSet.start();

                } else {
                    bindAndStartCollectionAnimation(mLogoList.get(finalIndex), finalIndex, x, y);
                }
            }
        });
        dwLogoInfo.maskImg = halo;
        dwLogoInfo.logoImg = imageView;
        dwLogoInfo.index = index;
        return dwLogoInfo;
    }

    /**
     * Builds, without starting, a 500ms move to (ex, ey) with a scale from 1 to w on both axes;
     * its end listener chains to the next set in animatorSetList or to doPuzzleAnimation after the
     * fourth.
     */
    public AnimatorSet bindAndStartPuzzleAnimation(final View target, int w, int sx, int sy, int ex, int ey) {
        final AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(target, "X", new float[]{sx, ex});
        oa1.setInterpolator(new AccelerateInterpolator());
        oa1.setDuration(sMoveAnimationDuration);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(target, "Y", new float[]{sy, ey});
        oa2.setInterpolator(new AccelerateInterpolator());
        oa2.setDuration(sMoveAnimationDuration);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(target, "scaleX", new float[]{1.0f, w});
        oa3.setInterpolator(new AccelerateInterpolator());
        oa3.setDuration(sMoveAnimationDuration);
        ObjectAnimator oa4 = ObjectAnimator.ofFloat(target, "scaleY", new float[]{1.0f, w});
        oa4.setInterpolator(new AccelerateInterpolator());
        oa4.setDuration(sMoveAnimationDuration);
        animatorSet.play(oa1);
        animatorSet.play(oa2);
        animatorSet.play(oa3);
        animatorSet.play(oa4);

        // One per-frame listener is enough to cancel the whole set when the screen mode changes
        // during the move.
        oa1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (screenChanged && mAnimationStarted) {
                    screenChanged = false;
                    mAnimationStarted = false;
                    animatorSet.cancel();
                }
            }
        });

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mAnimationStarted = true;
                screenChanged = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mAnimationStarted = false;
                // A cancel on Android still calls onAnimationEnd afterwards; here it resets the
                // slot images from the current position onward, removes all views and shows the
                // weex content, skipping the remaining moves.
                if (mAnimationCancel) {
                    mAnimationCancel = false;
                    for (int i = mPuzzleAnimationIndex; i < 4; i++) {
                        int index = animatorSetList.get(i).index;
                        mMiniLogoList.get(index).setImageBitmap(null);
                        mMiniLogoList.get(index).setBackgroundDrawable(mContext.getResources().getDrawable(mMiniLogoDrawable[index]));
                    }
                    removeLogo();
                    mDWLogoWeexController.showWeex();
                    return;
                }
                // Before starting the next piece, its slot drops the loaded image and shows its
                // original drawable again.
                if (mPuzzleAnimationIndex != 3) {
                    animatorSetList.get(++mPuzzleAnimationIndex).animatorSet.start();
                    int index = animatorSetList.get(mPuzzleAnimationIndex).index;
                    mMiniLogoList.get(index).setImageBitmap(null);
                    mMiniLogoList.get(index).setBackgroundDrawable(mContext.getResources().getDrawable(mMiniLogoDrawable[index]));
                } else {
                    doPuzzleAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mAnimationCancel = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        return animatorSet;
    }

    /**
     * Final step: every piece moves 12.5dp toward the centre lines, so pieces 0 and 3 move left, 1
     * and 2 right, 0 and 1 up, 2 and 3 down; when it ends or is cancelled all views are removed
     * and the weex content is shown.
     */
    public void doPuzzleAnimation() {
        final AnimatorSet animatorSetP = new AnimatorSet();
        for (int i = 0; i < sLogoCount; i++) {
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(mLogoList.get(i).logoImg, "X", new float[]{endLocation.get(i).x, endLocation.get(i).x + (i % 3 == 0 ? -1 : 1) * DWViewUtil.dip2px(mContext, sPuzzleOffset1)});
            oa1.setInterpolator(new AccelerateInterpolator());
            oa1.setDuration(sMoveAnimationDuration);
            ObjectAnimator oa2 = ObjectAnimator.ofFloat(mLogoList.get(i).logoImg, "Y", new float[]{endLocation.get(i).y, endLocation.get(i).y + (i < 2 ? -1 : 1) * DWViewUtil.dip2px(mContext, sPuzzleOffset1)});
            oa2.setInterpolator(new AccelerateInterpolator());
            oa2.setDuration(sMoveAnimationDuration);
            animatorSetP.play(oa1);
            animatorSetP.play(oa2);
            // Only piece 0's horizontal animator polls for screen changes, which is enough to
            // cancel the whole set.
            if (i == 0) {
                oa1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (screenChanged && mAnimationStarted) {
                            screenChanged = false;
                            mAnimationStarted = false;
                            animatorSetP.cancel();
                        }
                    }
                });
            }
        }
        animatorSetP.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mAnimationStarted = true;
                screenChanged = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mAnimationStarted = false;
                mAnimationCancel = false;
                removeLogo();
                mDWLogoWeexController.showWeex();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mAnimationCancel = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSetP.start();
    }

    private void removeMiniLogo() {
        for (int i = 0; i < sLogoCount; i++) {
            removeLogo(mMiniLogoList.get(i));
        }
    }

    /**
     * Removes mini slots, halos and pieces from the parent and resets each status to 0, and stops
     * the toast prompt.
     */
    public void removeLogo() {
        removeMiniLogo();
        for (int i = 0; i < sLogoCount; i++) {
            removeLogo(mLogoList.get(i).maskImg);
            removeLogo(mLogoList.get(i).logoImg);
            mLogoList.get(i).status = 0;
        }
        mNeedShow = false;
    }

    /**
     * Target top Y in pixels for a large piece flying to slot i, with its vertical centre on the
     * slot's centre. For index 0: slot bottom 42dp, slot height 15, large height 45, delta 30, so
     * Y is the surface height minus 42+15+15 = 72dp.
     */
    public int getMiniLogoLocationY(int i) {
        int y = mDWContext.getVideo().getSurfaceHeight();
        int step = (i < 2 ? i : i - 1);
        int bigMini = sMiniLogoBaseLine + step * sMiniSmallSide + (i < 2 ? 0 : 1) * sMiniLogoWidth + i * sMiniLogoInterval;
        int big = i % 2 == 0 ? sSmallSide : sBigSide;
        int mini = i % 2 == 0 ? sMiniSmallSide : sMiniLogoWidth;
        int delta = big - mini;
        y = y - DWViewUtil.dip2px(mContext, bigMini + mini + delta / 2.0f);
        return y;
    }

    /**
     * A 54dp-wide piece at -8dp has its centre at 19dp, the same as an 18dp slot at the 10dp
     * margin.
     */
    private int getMiniLogoLocationX() {
        int x = DWViewUtil.dip2px(mContext, -8f);
        return x;
    }

    /**
     * Returns the top Y, in pixels from the surface top, of the mini slot for piece i.
     */
    private int getMiniSlotTopY(int i) {
        // Uses the same bottom margins as start() plus the slot height, measured down from the
        // surface height.
        int step = (i < 2 ? i : i - 1);
        int bigMini = sMiniLogoBaseLine + step * sMiniSmallSide + (i < 2 ? 0 : 1) * sMiniLogoWidth + i * sMiniLogoInterval;
        int mini = i % 2 == 0 ? sMiniSmallSide : sMiniLogoWidth;
        return mDWContext.getVideo().getSurfaceHeight() - DWViewUtil.dip2px(mContext, bigMini + mini);
    }

    /**
     * Flies a tapped piece from (sx, sy) to its slot over 1000ms; when it ends the slot loads the
     * piece's remote image in place of its drawable and the piece and halo are hidden.
     */
    public void bindAndStartCollectionAnimation(final DWLogoInfo logoInfo, final int index, int sx, int sy) {
        final DWCollectAnimator animator = new DWCollectAnimator(logoInfo.logoImg, sCollectionAnimationDuration);
        animator.init(sx, getMiniLogoLocationX(), sy, getMiniLogoLocationY(index));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // On a screen change mid-flight the piece is cancelled and the slot filled at
                // once, since the start and target coordinates belong to the old mode.
                if (screenChanged && mAnimationStarted) {
                    screenChanged = false;
                    mAnimationStarted = false;
                    animator.cancel();
                    mMiniLogoList.get(index).setBackgroundDrawable(null);
                    renderImg(mMiniLogoList.get(index), mLogoImgUrl[index]);
                    hideLogo(logoInfo);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAnimationStarted = true;
                screenChanged = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimationStarted = false;
                // Also runs after a cancel, so cancelled animators leave the tracking list too.
                mCollectAnimators.remove(animation);
                mMiniLogoList.get(index).setBackgroundDrawable(null);
                renderImg(mMiniLogoList.get(index), mLogoImgUrl[index]);
                hideLogo(logoInfo);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mCollectAnimators.add(animator);
        animator.start();
    }

    /**
     * Without an image adapter the target keeps whatever it showed before.
     */
    public void renderImg(ImageView target, String url) {
        if (mDWContext.mDWImageAdapter != null) {
            mDWContext.mDWImageAdapter.setImage(url, target);
        }
    }

    /**
     * Only the normal and landscape point lists are cleared; init rebuilds all three right after.
     */
    private void reset() {
        mInit = false;
        mNormalPoints = null;
        mLandscapeFullPoints = null;
    }

    /**
     * 每个交互组件自己检查显示时机
     */
    private void checkInteractiveComByTime(final int progress) {
        // The weex controller gets every tick, even when no pieces exist.
        if (mDWLogoWeexController != null) {
            mDWLogoWeexController.timeTick(progress);
        }
        // Empty until start() has run, which only happens after a successful init.
        if (mLogoList.size() == 0) {
            return;
        }
        for (int i = 0; i < sLogoCount; i++) {
            DWLogoInfo dwLogoInfo = mLogoList.get(i);
            // Collected pieces stay out of the window logic for good.
            if (dwLogoInfo.hasCollected) {
                continue;
            }
            Time time = mTimes.get(i);
            // Status moves 0 to 1 (animators built), 1 to 2 (views added at the mode's point), 2
            // to 3 (shown and started), all in one tick on first entry; leaving the window at 3
            // removes the views and drops back to 1.
            if (time.start < progress && time.end >= progress) {
                View logoImg = dwLogoInfo.logoImg;
                View maskImg = dwLogoInfo.maskImg;
                if (dwLogoInfo.status == 0) {
                    dwLogoInfo.animatorSet = new AnimatorSet();
                    ObjectAnimator oa1 = ObjectAnimator.ofFloat(logoImg, "scaleX", new float[]{1.0f, 0.8f});
                    oa1.setInterpolator(new AccelerateInterpolator());
                    oa1.setRepeatMode(ValueAnimator.REVERSE);
                    // REVERSE with repeat count 3 runs four 500ms passes, shrinking to 0.8 and
                    // back twice over 2 seconds.
                    oa1.setRepeatCount(3);
                    oa1.setDuration(500);

                    ObjectAnimator oa2 = ObjectAnimator.ofFloat(logoImg, "scaleY", new float[]{1.0f, 0.8f});
                    oa2.setInterpolator(new AccelerateInterpolator());
                    oa2.setRepeatCount(3);
                    oa2.setRepeatMode(ValueAnimator.REVERSE);
                    oa2.setDuration(500);
                    dwLogoInfo.animatorSet.play(oa1);
                    dwLogoInfo.animatorSet.play(oa2);
                    dwLogoInfo.maskSet = new AnimatorSet();
                    ObjectAnimator oa3 = ObjectAnimator.ofFloat(maskImg, "scaleX", new float[]{1.5f, 1.2f});
                    oa3.setInterpolator(new AccelerateInterpolator());
                    oa3.setDuration(500);
                    ObjectAnimator oa4 = ObjectAnimator.ofFloat(maskImg, "scaleY", new float[]{1.5f, 1.2f});
                    oa4.setInterpolator(new AccelerateInterpolator());
                    oa4.setDuration(500);
                    dwLogoInfo.maskSet.play(oa3);
                    dwLogoInfo.maskSet.play(oa4);
                    dwLogoInfo.status = 1;
                }
                // Also runs when re-entering the window after a removal, reusing the animators
                // built earlier.
                if (dwLogoInfo.status == 1) {
                    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(DWViewUtil.dip2px(mContext, mLogoRect[i].width), DWViewUtil.dip2px(mContext, mLogoRect[i].height));
                    Point point = null;
                    switch (mDWContext.screenType()) {
                        case PORTRAIT_FULL_SCREEN:
                            point = mPortraitFullPoints.get(i);
                            break;
                        case LANDSCAPE_FULL_SCREEN:
                            point = mLandscapeFullPoints.get(i);
                            break;
                        default:
                            point = mNormalPoints.get(i);
                            break;
                    }
                    flp.leftMargin = point.x;
                    flp.topMargin = point.y;
                    flp.gravity = Gravity.LEFT | Gravity.TOP;

                    addLogo(logoImg, flp);
                    renderImg((ImageView) logoImg, mLogoImgUrl[i]);

                    // The halo is 10dp larger each way and shifted 5dp up and left, so it
                    // surrounds the piece and, added after it, receives taps over it.
                    FrameLayout.LayoutParams fll = new FrameLayout.LayoutParams(DWViewUtil.dip2px(mContext, mLogoRect[i].width + 10), DWViewUtil.dip2px(mContext, mLogoRect[i].height + 10));
                    fll.leftMargin = point.x - DWViewUtil.dip2px(mContext, 5);
                    fll.topMargin = point.y - DWViewUtil.dip2px(mContext, 5);
                    fll.gravity = Gravity.LEFT | Gravity.TOP;
                    addLogo(maskImg, fll);
                    dwLogoInfo.status = 2;
                }
                // Reached only right after status 2 is set, so the pulse starts once per entry
                // into the window.
                if (dwLogoInfo.status == 2) {
                    showLogo(dwLogoInfo, false);
                    dwLogoInfo.maskSet.start();
                    dwLogoInfo.animatorSet.start();
                }
            } else if (dwLogoInfo.status == 3) {
                // Status 1 lets a later seek back into the window add and show the views again.
                removeLogo(dwLogoInfo);
            }
        }
    }

    /**
     * Sets status 3, the state removed when its window ends; the puzzle sequence passes true to
     * show only the piece image.
     */
    public void showLogo(DWLogoInfo dwLogoInfo, boolean withoutMask) {
        dwLogoInfo.status = 3;
        showLogo(dwLogoInfo.logoImg);
        if (!withoutMask)
            showLogo(dwLogoInfo.maskImg);
    }

    /**
     * Status 4 matches no branch in the window check, so the views stay in the parent but hidden.
     */
    public void hideLogo(DWLogoInfo dwLogoInfo) {
        hideLogo(dwLogoInfo.logoImg);
        hideLogo(dwLogoInfo.maskImg);
        dwLogoInfo.status = 4;
    }

    /**
     * Status 1 skips rebuilding animators on the next entry into the window.
     */
    private void removeLogo(DWLogoInfo dwLogoInfo) {
        removeLogo(dwLogoInfo.logoImg);
        removeLogo(dwLogoInfo.maskImg);
        dwLogoInfo.status = 1;
    }

    /**
     * Retries init for cases where setup failed for lack of a duration, then applies the context's
     * interaction visibility.
     */
    @Override
    public void onVideoStart() {
        init();
        showOrHideInteractive(mDWContext.isShowInteractive());
    }

    @Override
    public void onVideoPause(boolean fromUser) {

    }

    @Override
    public void onVideoPlay() {

    }

    /**
     * Seeking applies the same window check as progress updates, so jumping into a window shows
     * that piece.
     */
    @Override
    public void onVideoSeekTo(int progress) {
        checkInteractiveComByTime(progress);
    }

    @Override
    public void onVideoError(Object player, int parm1, int parm2) {
    }

    /**
     * Hides all tracked views; because the flag is false at that point they stay tracked for a
     * later show.
     */
    @Override
    public void onVideoComplete() {
        if (mDWLogoWeexController != null) {
            mDWLogoWeexController.onVideoComplete();
        }
        showOrHideInteractive(false);
    }

    /**
     * Only sets the flag; running animations see it on their next frame and cancel.
     */
    @Override
    public void onVideoScreenChanged(DWVideoScreenType screenType) {
        screenChanged = true;
    }

    @Override
    public void onVideoProgressChanged(int currentPosition, int duration, int bufferedPercent) {
        checkInteractiveComByTime(currentPosition);
    }

    @Override
    public void onVideoInfo(Object player, long parm1, long parm2, long parm3, Object ext) {
    }

    @Override
    public void onVideoPrepared(Object player) {
    }

    /**
     * Forwards the close to the weex controller when one was created.
     */
    @Override
    public void onVideoClose() {
        if (mDWLogoWeexController != null) {
            mDWLogoWeexController.onVideoClose();
        }
    }

    /**
     * Pairs a puzzle animation with its piece index so the reordered list can still find the
     * matching mini slot.
     */
    private static class PuzzleAnimationInfo {
        public AnimatorSet animatorSet;
        public int index;
    }
}
