/*
 * Topic page header that shows topic info, fades its texts as the page scrolls, and runs
 * pull-to-refresh by scrolling an outside layout. The owner must call setMoveLayout and
 * setTopicTitleView before the HeadMoveAction callbacks arrive, because those callbacks use both.
 * During a drag, updateHeight scrolls the move layout with damped tension. On release, notifyUp
 * either posts a TopicRefreshEvent and spins the refresh view, or animates back through
 * mScrollerCompat and computeScroll. refreshComplete ends a refresh and scrolls back to rest.
 * isFirst, isRefreshing and mLastY carry the drag state between these calls.
 */
package com.taobao.sns.app.topic.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.widget.ScrollerCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.taobao.etao.R;
import com.taobao.sns.app.topic.dao.HeadMoveAction;
import com.taobao.sns.app.topic.dao.TopicMtopHandler;
import com.taobao.sns.app.topic.event.TopicRefreshEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.BlurPostprocessor;
import com.taobao.sns.views.EtaoDraweeView;

public class TopicHeadView extends RelativeLayout implements HeadMoveAction {
    private View                   mTopView;
    private View                   mContainer;
    private EtaoDraweeView         mBackImg;
    private TextView               mTitle;
    private View                   mInfoLayout;
    private TextView               mContentTotal;
    private TextView               mFavTotal;
    private TextView               mInfo;
    private ViewGroup              mMoveLayout;

    private boolean                isMark                = false;
    private boolean                isFirst               = true;
    /**
     * The last pull distance applied; updateHeight scrolls only by the change from it.
     */
    private float                  mLastY                = 0;
    private int                    mInitScrollY          = 0;
    private TopicTitleView         mTopicTitleView;

    // 下拉相关
    private View                   mRefreshView;
    /**
     * Half of the finger travel becomes pull distance.
     */
    private static final float     DRAG_RATE             = .5f;
    /**
     * Set in initView to 40dp; on release, a pull beyond this counts as a refresh.
     */
    private float                  mTotalDragDistance;

    // scrollview
    private ScrollerCompat         mScrollerCompat;

    private boolean                isRefreshing          = false;
    private boolean                isRequesting          = false;

    // 刷新
    private float                  mSpinnerFinalOffset;
    private float                  mInitialMotionY;
    private float                  mOriginalOffsetTop;
    private int                    mCurrentTargetOffsetTop;

    /**
     * Static, but each instance's initView writes it: 106dp in pixels, the header scroll at which
     * the title bar starts to fade in.
     */
    private static int             TITLE_POSTION;

    private String                 mTopicId;

    public TopicHeadView(Context ctx) {
        this(ctx, null);
    }

    public TopicHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        mScrollerCompat = ScrollerCompat.create(getContext());
    }

    private void initView() {
        mTopView = LayoutInflater.from(getContext()).inflate(R.layout.topic_headview, this);
        mContainer = mTopView.findViewById(R.id.container);
        mBackImg = (EtaoDraweeView) mTopView.findViewById(R.id.back_img);
        mTitle = (TextView) mTopView.findViewById(R.id.title);
        mInfoLayout = mTopView.findViewById(R.id.info_layout);
        mContentTotal = (TextView) mTopView.findViewById(R.id.content_total);
        mFavTotal = (TextView) mTopView.findViewById(R.id.fav_total);
        mInfo = (TextView) mTopView.findViewById(R.id.info);

        // 刷新相关
        mRefreshView = mTopView.findViewById(R.id.custom_refreshing);
        // 40dp in pixels; for example, 120 at density 3.
        mSpinnerFinalOffset = 40 * getResources().getDisplayMetrics().density;
        mTotalDragDistance = mSpinnerFinalOffset;

        TITLE_POSTION = LocalDisplay.dp2px(106);
    }

    public void setTopicTitleView(TopicTitleView topicTitleView) {
        this.mTopicTitleView = topicTitleView;
    }

    @Override
    public void computeScroll() {
        if (mScrollerCompat.computeScrollOffset()) {
            // Scrolls by the gap between the scroller's current Y and the layout's scroll, so the
            // layout lands on the scroller's position; invalidate keeps computeScroll being called
            // until the scroller finishes.
            mMoveLayout.scrollBy(0, mScrollerCompat.getCurrY() - mMoveLayout.getScrollY());
            invalidate();
        }
    }

    public void notifyDataCome(TopicMtopHandler.SiteResult sr) {
        TopicMtopHandler.SiteInfo si = sr.mSiteInfo;
        // The banner is loaded only when present; otherwise the previous image stays.
        if (!TextUtils.isEmpty(si.banner)) {
            Uri uri = Uri.parse(si.banner);
            // The banner is decoded with a BlurPostprocessor applied; passing the old controller
            // lets Fresco reuse it.
            Postprocessor blurPostprocessor = new BlurPostprocessor(getContext(), 25);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setPostprocessor(blurPostprocessor).build();

            PipelineDraweeController controller = (PipelineDraweeController) Fresco
                    .newDraweeControllerBuilder().setImageRequest(imageRequest)
                    .setOldController(mBackImg.getController()).build();

            mBackImg.setController(controller);
        }
        mTitle.setText(si.name);
        mContentTotal.setText(si.feedNum + "条内容");
        mFavTotal.setText(si.userNum + "人参与");
        mInfo.setText(si.desc);
        mTopicId = si.id;
    }

    public void setMoveLayout(ViewGroup topicLayout) {
        mMoveLayout = topicLayout;
        // The layout's scroll at this moment is the rest position: a scroll below it means a pull
        // is in progress, and both release and refreshComplete return to it.
        mInitScrollY = mMoveLayout.getScrollY();
    }

    @Override
    public boolean isScrollMode() {
        return mMoveLayout.getScrollY() < mInitScrollY;
    }

    @Override
    public void notifyDeletaY(int deltaY, int curY) {
        // During a refresh, the texts, container and title bar keep their current state.
        if (isRefreshing) {
            return;
        }

        // Hides the refresh hint once the header has scrolled up.
        if (curY > 0) {
            mRefreshView.setVisibility(View.INVISIBLE);
        }

        // Density is kept as a float, so 1.5 and 2.75 are used as they are.
        float density = LocalDisplay.SCREEN_DENSITY;
        // Fades the info texts over 198dp of scroll; for example, at density 3 and curY 297 the
        // alpha is 255 - 297*255/594 = 127, which is hex 7f.
        int alpha = (int) (255 - curY * 255 / (density * 198));
        // The alpha byte is prefixed to white, giving a #AARRGGBB string for Color.parseColor.
        String alpaString = getAlafa(alpha) + "ffffff";
        int topicAlpha = Color.parseColor(alpaString);

        mContentTotal.setTextColor(topicAlpha);
        mFavTotal.setTextColor(topicAlpha);
        mInfo.setTextColor(topicAlpha);

        // The title fades faster, over 156dp.
        alpha = (int) (255 - curY * 255 / (density * 156));
        alpaString = getAlafa(alpha) + "ffffff";
        topicAlpha = Color.parseColor(alpaString);
        mTitle.setTextColor(topicAlpha);

        // Scrolling the container to -curY shifts its content down by curY pixels.
        mContainer.scrollTo(0, -curY);

        if (curY >= TITLE_POSTION) {
            // Title bar alpha ramps from 0 at 102dp to 255 at 146dp, and getAlafa clamps anything
            // higher; for example, at density 2 and curY 250: (250-204)*255/88 = 133.
            int titleAlaph = (int) ((curY - density * 102) * 255 / (density * 44));
            String titleAlpaString = getAlafa(titleAlaph) + "ffffff";
            mTopicTitleView.notifyDelta(mTitle.getText().toString(), titleAlpaString);
        } else {
            // Below the threshold the title bar gets fully transparent white.
            mTopicTitleView.notifyDelta(mTitle.getText().toString(), "#00ffffff");
        }
    }

    /**
     * Clamps to 0..255 and returns "#" plus two lowercase hex digits, zero-padded; for example, 10
     * gives "#0a" and 300 gives "#ff".
     */
    private String getAlafa(int alfa) {
        String alpaString = "";
        if (alfa <= 0) {
            alpaString = "#" + "00";
        } else if (alfa >= 255) {
            alpaString = "#" + "ff";
        } else {
            String hexString = Integer.toHexString(alfa);
            if (hexString.length() == 1) hexString = "0" + hexString;
            alpaString = "#" + hexString;
        }
        return alpaString;
    }

    @Override
    public void updateHeight(float deltaY, float totalDeltaY) {
        // A drag that starts during a refresh is ignored; isFirst stays true, so each of its moves
        // returns here until notifyUp.
        if (isFirst && isRefreshing) {
            return;
        } else if (isFirst) {
            // The first move of a drag records its total as the baseline for offsetY.
            mInitialMotionY = totalDeltaY;
            isFirst = false;
            isRefreshing = false;
            mLastY = 0;
        }

        float offsetY = totalDeltaY - mInitialMotionY;
        // 下拉超过30dp时显示刷新提示
        float d = LocalDisplay.SCREEN_DENSITY;
        // Shows the hint past 30dp of finger travel in either direction.
        if (Math.abs(totalDeltaY - mInitialMotionY) > 30 * d) {
            mRefreshView.setVisibility(View.VISIBLE);
        } else {
            mRefreshView.setVisibility(View.INVISIBLE);
        }

        final float scrollTop = offsetY * DRAG_RATE;
        float originalDragPercent = scrollTop / mTotalDragDistance;
        // Movement above the baseline, an upward drag, is not applied.
        if (originalDragPercent < 0) {
            return;
        }
        float dragPercent = Math.min(1f, Math.abs(originalDragPercent));
        float extraOS = Math.abs(scrollTop) - mTotalDragDistance;
        float slingshotDist = mSpinnerFinalOffset;
        // Pull beyond mTotalDragDistance is capped at twice slingshotDist and bent by the curve
        // 2*(x/4 - (x/4)^2), so extra movement slows; for example, with slingshotDist 120 and
        // scrollTop 240: dragPercent 1, extraOS 120, tension 1, tensionPercent 0.375, extraMove
        // 90, targetY 210.
        float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, slingshotDist * 2)
                / slingshotDist);
        float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow(
                (tensionSlingshotPercent / 4), 2)) * 2f;
        float extraMove = slingshotDist * tensionPercent * 2;
        float targetY = mOriginalOffsetTop + (int) ((slingshotDist * dragPercent) + extraMove);
        float cura = targetY - mCurrentTargetOffsetTop;
        // Scrolls by the change since the last move, negative as the pull grows, so the layout
        // sits cura pixels above where the drag began.
        mMoveLayout.scrollBy(0, (int) (mLastY - cura));
        mLastY = cura;
    }

    @Override
    public void notifyUp(final int curY) {
        // Re-arms the baseline capture for the next drag.
        isFirst = true;
        if (mMoveLayout.getScrollY() < mInitScrollY) {
            // Pulled more than mTotalDragDistance past rest and not already refreshing: a refresh
            // starts and the layout stays pulled down until refreshComplete.
            if (Math.abs(mInitScrollY - mMoveLayout.getScrollY()) > mTotalDragDistance
                    && !isRefreshing) {
                EventCenter.getInstance().post(new TopicRefreshEvent());
                isRefreshing = true;
                startLoginAnim();
            } else {
                // Otherwise the layout springs back to rest; a release during a refresh also takes
                // this branch, hiding the spinner while isRefreshing stays true.
                dimissLoginAnim();
                mScrollerCompat.startScroll(0, mMoveLayout.getScrollY(), 0, mInitScrollY
                        - mMoveLayout.getScrollY());
                invalidate();
            }
        }
    }

    public void refreshComplete() {
        isRefreshing = false;
        dimissLoginAnim();
        mScrollerCompat.startScroll(0, mMoveLayout.getScrollY(), 0, mInitScrollY
                - mMoveLayout.getScrollY());
        invalidate();
    }

    private void startLoginAnim() {
        mRefreshView.setVisibility(View.VISIBLE);
        // An endless linear spin about the view's center, one turn every 480 ms.
        final Animation loadAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadAnimation.setDuration(480);
        LinearInterpolator interpolator = new LinearInterpolator();
        loadAnimation.setInterpolator(interpolator);
        loadAnimation.setRepeatCount(Animation.INFINITE);
        mRefreshView.startAnimation(loadAnimation);
    }

    private void dimissLoginAnim() {
        // The animation is cleared before hiding, which stops the infinite rotation.
        mRefreshView.clearAnimation();
        mRefreshView.setVisibility(View.INVISIBLE);
    }
}
