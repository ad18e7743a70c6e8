/*
 * Shows the top of a profile page: a blurred copy of the avatar sits behind the avatar and the
 * nickname. It also turns drag callbacks into a pull-to-refresh on a separate layout. Among the
 * HeadMoveAction callbacks, updateHeight scrolls the layout given to setMoveLayout past its
 * starting scroll offset with a rubber-band curve. notifyUp then either posts
 * IndividualRefreshEvent and spins the refresh icon or animates the layout back, and
 * refreshComplete ends a refresh. notifyDeletaY fades the avatar and nickname and passes a title
 * color to the TopicTitleView, so setMoveLayout and setTitleView must be called before these
 * callbacks.
 */
package com.taobao.sns.app.individual.view;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.taobao.etao.R;
import com.taobao.sns.app.individual.dao.IndividualDataHandle;
import com.taobao.sns.app.individual.event.IndividualRefreshEvent;
import com.taobao.sns.app.topic.dao.HeadMoveAction;
import com.taobao.sns.app.topic.view.TopicTitleView;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.BlurPostprocessor;
import com.taobao.sns.views.EtaoDraweeView;

public class IndividualHeadView extends LinearLayout implements HeadMoveAction {

    /**
     * Fraction of finger travel that becomes pull distance, so the content moves half as far as
     * the finger.
     */
    private static final float DRAG_RATE = .5f;
    /**
     * Scroll offset, 106dp in pixels, at which the title starts to show; it is static but
     * reassigned by every constructor.
     */
    private static int TITLE_POSTION;
    private EtaoDraweeView mBackImg;
    private EtaoDraweeView mLogo;
    private TextView mCheckIn;
    /**
     * True until the first updateHeight of a gesture records its start point; notifyUp sets it
     * back to true.
     */
    private boolean isFirst = true;
    private TextView mUserNick;
    private View mRefreshView;
    private ViewGroup mMoveLayout;


    private float mInitialMotionY;
    private float mSpinnerFinalOffset;
    private float mTotalDragDistance;
    private int mCurrentTargetOffsetTop;
    /**
     * Pull offset applied by the previous updateHeight call, kept so each call scrolls only the
     * difference.
     */
    private float mLastY = 0;
    private float mOriginalOffsetTop;

    private ScrollerCompat mScrollerCompat;
    /**
     * Scroll offset of the move layout when it was set; any smaller value means the header is
     * being pulled down.
     */
    private int mInitScrollY = 0;
    private boolean isRefreshing = false;
    private View mContainer;
    private View mTopView;

    public IndividualHeadView(Context context) {
        this(context, null);
    }

    public IndividualHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        mScrollerCompat = ScrollerCompat.create(getContext());
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 40dp in pixels; it is both the release threshold in notifyUp and the base pull length in
        // updateHeight.
        mSpinnerFinalOffset = 40 * metrics.density;
        mTotalDragDistance = mSpinnerFinalOffset;
        TITLE_POSTION = LocalDisplay.dp2px(106);
    }

    private void initView() {
        mTopView = LayoutInflater.from(getContext()).inflate(R.layout.individual_headview, this);
        mContainer = mTopView.findViewById(R.id.individual_headview_container);
        mBackImg = (EtaoDraweeView) mTopView.findViewById(R.id.individual_headview_back_img);
        mLogo = (EtaoDraweeView) mTopView.findViewById(R.id.individual_headview_logo);
        mCheckIn = (TextView) mTopView.findViewById(R.id.individual_check_in);
        mUserNick = (TextView) mTopView.findViewById(R.id.individual_headview_user_nick);
        mRefreshView = mTopView.findViewById(R.id.individual_custom_refreshing);
    }

    private TopicTitleView mTitleView;

    public void setTitleView(TopicTitleView titleView) {
        mTitleView = titleView;
    }

    @Override
    public void computeScroll() {
        // Runs on each draw pass; while the scroller is active it scrolls the move layout by the
        // gap to the scroller's current Y and invalidates to request the next frame.
        if (mScrollerCompat.computeScrollOffset()) {
            mMoveLayout.scrollBy(0, mScrollerCompat.getCurrY() - mMoveLayout.getScrollY());
            invalidate();
        }
    }

    public void notifyDataCome(final IndividualDataHandle.Result result) {
        IndividualDataHandle.WankeUserInfo myInfo = result.mUserInfo;
        // The blurred background is rebuilt only for a non-empty avatar, and it reuses the old
        // controller; BlurPostprocessor gets 25 along with the context.
        if(!TextUtils.isEmpty(myInfo.userAvatar)) {
            Uri uri = Uri.parse(myInfo.userAvatar);
            // 设置Post Processor
            Postprocessor gaussPostprocessor = new BlurPostprocessor(getContext(), 25);
            // 创建ImageRequest
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setPostprocessor(gaussPostprocessor)
                    .build();

            // 获取DraweeController
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(mBackImg.getController())
                    .build();

            mBackImg.setController(controller);
        }

        Uri avataUri = Uri.parse(myInfo.userAvatar);
        mLogo.setAnyImageURI(avataUri);
        mUserNick.setText(myInfo.userNick);
    }


    public void setMoveLayout(ViewGroup moveLayout) {
        mMoveLayout = moveLayout;
        mInitScrollY = moveLayout.getScrollY();
    }

    @Override
    public boolean isScrollMode() {
        // True while the layout is scrolled below its recorded start offset, that is, pulled down.
        return mMoveLayout.getScrollY() < mInitScrollY;
    }

    @Override
    public void notifyDeletaY(int delta, int cur) {
        // As soon as the content has scrolled up at all, the refresh icon is hidden.
        if (cur > 0) {
            mRefreshView.setVisibility(INVISIBLE);
        }
        // Density is kept as a float, so 1.5 and 2.75 are used as they are.
        float denstity = LocalDisplay.SCREEN_DENSITY;
        // Opacity falls linearly from 1 at cur 0 to 0 at 80dp; with density 2 and cur 80 it is 1 -
        // 80/160 = 0.5, and past 80dp the value goes negative.
        float fav = -1f * cur / (denstity * 80) + 1f;
        ViewCompat.setAlpha(mLogo, fav);
        ViewCompat.setAlpha(mUserNick, fav);
        if (cur >= TITLE_POSTION) {
            // The title fades in between 102dp and 146dp of scroll, truncated to an int. With
            // density 3, cur 318 gives (318-306)*255/132 = 23 and cur 438 gives 255. getAlafa
            // clamps anything outside 0..255.
            int alpha = (int) ((cur - denstity * (80 + 22)) * 255 / (denstity * 44));
            String color = getAlafa(alpha) + "ffffff";
            mTitleView.notifyDelta(mUserNick.getText().toString(), color);
        } else {
            // Below the threshold the title gets a fully transparent white.
            mTitleView.notifyDelta(mUserNick.getText().toString(), "#00ffffff");
        }
    }

    /**
     * Turns 0..255 into '#' plus two hex digits, clamped at both ends; alpha 10 gives 'a', which
     * is padded to '#0a'.
     */
    private String getAlafa(int alpha) {
        String rst;
        if (alpha <= 0) {
            rst = "#00";
        } else if (alpha >= 255) {
            rst = "#ff";
        } else {
            String tempHex = Integer.toHexString(alpha);
            if (tempHex.length() == 1) {
                tempHex = "0" + tempHex;
            }
            rst = "#" + tempHex;
        }
        return rst;
    }

    @Override
    public void updateHeight(float delta, float y) {
        // During a refresh, every call of a new gesture returns here because isFirst stays true,
        // so the header cannot be dragged again until refreshComplete.
        if(isFirst && isRefreshing) {
            return;
        }
        // The first call of a gesture records its start Y and clears the previous pull offset.
        if (isFirst) {
            mInitialMotionY = y;
            isFirst = false;
            isRefreshing = false;
            mLastY = 0;
        }
        // The refresh icon shows only after 30dp of finger travel in either direction.
        if (Math.abs(y - mInitialMotionY) > 30 * LocalDisplay.SCREEN_DENSITY) {
            mRefreshView.setVisibility(VISIBLE);
        } else {
            mRefreshView.setVisibility(INVISIBLE);
        }


        float overscrollTop = (y - mInitialMotionY) * DRAG_RATE;
        float originalDragPercent = overscrollTop / mTotalDragDistance;
        // Drags above the start point do nothing.
        if (originalDragPercent < 0) {
            return;
        }
        float dragPercent = Math.min(1f, Math.abs(originalDragPercent));
        float extraOS = Math.abs(overscrollTop) - mTotalDragDistance;
        float slingshotDist = mSpinnerFinalOffset;
        // Up to the drag distance the pull follows half the finger travel. Beyond it the extra is
        // capped at twice slingshotDist and shaped by t/4 - (t/4)^2, which adds at most
        // slingshotDist more. With density 2 (both distances 80px) and 200px of travel:
        // overscrollTop 100, dragPercent 1, extraOS 20, t 0.25, tensionPercent about 0.117,
        // extraMove about 18.75, so targetY is 98 when both offset fields are 0.
        float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, slingshotDist * 2) / slingshotDist);
        float tensionPercent = (float) ((tensionSlingshotPercent / 4f) - Math.pow((tensionSlingshotPercent / 4f), 2f)) * 2f;
        float extraMove = slingshotDist * tensionPercent * 2;

        float targetY = mOriginalOffsetTop + (int) ((slingshotDist * dragPercent) + extraMove);
        float tempY = targetY - mCurrentTargetOffsetTop;
        // Scrolling by the previous pull minus the new one moves only the change; a negative delta
        // moves the layout content down.
        int ty = (int) (mLastY - tempY);
        mMoveLayout.scrollBy(0, ty);
        mLastY = tempY;
    }

    @Override
    public void notifyUp(int scollY) {
        // Lets updateHeight record a new start point on the next gesture.
        isFirst = true;
        if (mMoveLayout.getScrollY() < mInitScrollY) {
            // A release beyond the drag distance, measured on the layout's actual scroll, starts a
            // refresh and leaves the layout pulled; a shorter pull hides the icon and animates
            // back to the start offset.
            if (Math.abs(mInitScrollY - mMoveLayout.getScrollY()) > mTotalDragDistance && !isRefreshing) {
                EventCenter.getInstance().post(new IndividualRefreshEvent());
                isRefreshing = true;
                startLoginAnim();
            } else {
                dimissLoginAnim();
                mScrollerCompat.startScroll(0, mMoveLayout.getScrollY(), 0, mInitScrollY - mMoveLayout.getScrollY());
                invalidate();
            }
        }
    }

    /**
     * Called when the refresh finishes: it clears the flag so drags work again, stops the icon and
     * animates the layout back to its start through computeScroll.
     */
    public void refreshComplete() {
        isRefreshing = false;
        dimissLoginAnim();
        mScrollerCompat.startScroll(0, mMoveLayout.getScrollY(), 0, mInitScrollY - mMoveLayout.getScrollY());
        invalidate();
    }

    private void startLoginAnim(){
        mRefreshView.setVisibility(View.VISIBLE);
        // Spins the icon about its center once every 480 ms, at constant speed, until it is
        // cleared.
        Animation refreshingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        refreshingAnimation.setDuration(480);
        refreshingAnimation.setInterpolator(new LinearInterpolator());
        refreshingAnimation.setRepeatCount(Animation.INFINITE);
        mRefreshView.startAnimation(refreshingAnimation);
    }

    private void dimissLoginAnim() {
        // The running animation is cleared before the view is hidden.
        mRefreshView.clearAnimation();
        mRefreshView.setVisibility(View.INVISIBLE);
    }

}
