/*
 * Pull-to-refresh header that answers a refresh frame's callbacks by showing a rotating view, a
 * spinning loading drawable and a title. initViews runs from every constructor and must finish
 * before any callback, because every handler reads the view fields it sets. The frame drives the
 * order: refresh prepare shows the rotating view and title, position changes flip that view as the
 * pull crosses the refresh offset, refresh begin swaps it for the loading drawable, and complete
 * or reset hide it again. Every method first checks the shared static $ipChange; when it holds an
 * IpChange, the call is handed to it and the local body is skipped.
 */
package in.srain.cube.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import in.srain.cube.ptr.indicator.PtrIndicator;

public class ViewBaseISPtrHeaderView extends FrameLayout implements PtrUIHandler {

    /**
     * Shared by all instances; when set, each method passes its name-and-signature string and its
     * arguments to ipc$dispatch instead of running its own code.
     */
    public static transient volatile IpChange $ipChange;

    private View mRotateView;
    private ImageView mAniView;
    private TextView mTitleTextView;

    /**
     * Duration in milliseconds for both flip animations; it is read only in buildAnimation, so
     * changing it afterwards does not affect animations already built.
     */
    private int mRotateAniTime = 150;

    private RotateAnimation mFlipAnimation;
    private RotateAnimation mReverseFlipAnimation;
    private ISLoadingDrawable mLoadingDrawable;


    public ViewBaseISPtrHeaderView(Context context) {
        super(context);
        initViews(null);
    }

    public ViewBaseISPtrHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public ViewBaseISPtrHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    /**
     * Builds the animations first, then inflates the layout and looks up the child views. The
     * loading image starts GONE, and its drawable gets the resource color before it is attached.
     * resetView then leaves the rotating view invisible.
     */
    public void initViews(AttributeSet attrs) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initViews.(Landroid/util/AttributeSet;)V", new Object[]{this, attrs});
            return;
        }

        buildAnimation();

        // Inflating with this view as root attaches the children directly and returns this view,
        // so the lookups below search this header.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.u0, this);
        mRotateView = header.findViewById(R.id.awc);
        mAniView = (ImageView) header.findViewById(R.id.aw9);
        mAniView.setVisibility(View.GONE);
        mLoadingDrawable = new ISLoadingDrawable(mAniView.getContext(), mAniView);
        mLoadingDrawable.setColor(getResources().getColor(R.color.s4));

        mAniView.setImageDrawable(mLoadingDrawable);

        mTitleTextView = (TextView) header.findViewById(R.id.aw_);
        resetView();
    }

    /**
     * The text set here is overwritten with a fixed title on the next refresh prepare or refresh
     * begin.
     */
    public void setTitleTextView(String text) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTitleTextView.(Ljava/lang/String;)V", new Object[]{this, text});
            return;
        }
        mTitleTextView.setText(text);
    }


    public void setTextColor(int color) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTextColor.(I)V", new Object[]{this, new Integer(color)});
            return;
        }
        mTitleTextView.setTextColor(color);
    }

    /**
     * Overrides the resource color that initViews gave the loading drawable.
     */
    public void setDrawableColor(int color) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDrawableColor.(I)V", new Object[]{this, new Integer(color)});
            return;
        }
        mLoadingDrawable.setColor(color);
    }

    /**
     * Both animations turn 180 degrees about the view's centre (0.5 of its own width and height)
     * at a constant rate over mRotateAniTime. setFillAfter keeps the final angle, so the view
     * stays flipped after the animation ends. The flip goes from 0 to -180 and the reverse goes
     * from -180 back to 0.
     */
    private void buildAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("buildAnimation.()V", new Object[]{this});
            return;
        }
        mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(mRotateAniTime);
        mFlipAnimation.setFillAfter(true);

        mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(mRotateAniTime);
        mReverseFlipAnimation.setFillAfter(true);
    }

    private void resetView() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("resetView.()V", new Object[]{this});
            return;
        }


        hideRotateView();

    }

    private void hideRotateView() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideRotateView.()V", new Object[]{this});
            return;
        }


        // Clearing first drops any rotation kept by fill-after, so the view shows unflipped the
        // next time it is made visible.
        mRotateView.clearAnimation();
        mRotateView.setVisibility(INVISIBLE);
    }

    private void showLoading() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showLoading.()V", new Object[]{this});
            return;
        }


        // Visibility and the drawable's start are paired here, and hideLoading undoes both.
        mAniView.setVisibility(View.VISIBLE);
        mLoadingDrawable.start();
    }

    private void hideLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideLoading.()V", new Object[]{this});
            return;
        }


        mAniView.setVisibility(View.GONE);
        mLoadingDrawable.stop();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onUIReset.(Lin/srain/cube/ptr/PtrFrameLayout;)V", new Object[]{this, frame});
            return;
        }
        resetView();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onUIRefreshPrepare.(Lin/srain/cube/ptr/PtrFrameLayout;)V", new Object[]{this, frame});
            return;
        }

        // Shows the rotating view again after resetView or an earlier completion left it
        // invisible.
        mRotateView.setVisibility(VISIBLE);
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText("上一淘，能省会赚");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onUIRefreshBegin.(Lin/srain/cube/ptr/PtrFrameLayout;)V", new Object[]{this, frame});
            return;
        }

        // During the refresh, the loading drawable takes the place of the rotating view.
        hideRotateView();
        showLoading();
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText("上一淘，能省会赚");
    }


    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onUIRefreshComplete.(Lin/srain/cube/ptr/PtrFrameLayout;)V", new Object[]{this, frame});
            return;
        }

        hideRotateView();
        hideLoading();
        // The title stays visible and keeps whatever text it last had.
        mTitleTextView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onUIPositionChange.(Lin/srain/cube/ptr/PtrFrameLayout;ZBLin/srain/cube/ptr/indicator/PtrIndicator;)V", new Object[]{this,
                    frame,
                    new Boolean(isUnderTouch),
                    new Byte(status),
                    ptrIndicator});
            return;
        }

        // A flip happens only when the last and current positions lie on opposite sides of the
        // refresh offset. With an offset of 100, going from 110 to 95 starts the reverse flip, and
        // going from 90 to 105 starts the flip. A current position exactly equal to the offset
        // matches neither branch, because both comparisons on currentPos are strict.
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            // The crossing animates only while the touch is down and status equals 2; any other
            // crossing is ignored.
            if (isUnderTouch && status == 2) {
                crossRotateLineFromBottomUnderTouch(frame);
                if (mRotateView != null) {
                    // Clearing first replaces any flip still running with the new one.
                    mRotateView.clearAnimation();
                    mRotateView.startAnimation(mReverseFlipAnimation);
                }
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                crossRotateLineFromTopUnderTouch(frame);
                if (mRotateView != null) {
                    mRotateView.clearAnimation();
                    mRotateView.startAnimation(mFlipAnimation);
                }
            }
        }

    }


    private void crossRotateLineFromTopUnderTouch(PtrFrameLayout frame) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("crossRotateLineFromTopUnderTouch.(Lin/srain/cube/ptr/PtrFrameLayout;)V", new Object[]{this, frame});
            return;
        }

    }

    private void crossRotateLineFromBottomUnderTouch(PtrFrameLayout frame) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("crossRotateLineFromBottomUnderTouch.(Lin/srain/cube/ptr/PtrFrameLayout;)V", new Object[]{this, frame});
            return;
        }
    }

    /**
     * Always throws. For any name it builds an InstantReloadException that carries the name, its
     * hash code and this class path. A null name fails at hashCode with a NullPointerException
     * instead. Either throwable is caught and passed through rethrow$, so this method never
     * returns normally.
     */
    public static Object ipc$super(ViewBaseISPtrHeaderView view, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "in/srain/cube/ptr/ViewBaseISPtrHeaderView"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and the original throwable propagates unchanged.
        // The RuntimeException return type lets callers write throw rethrow$(...), which tells the
        // compiler that the branch ends there.
        throw (T) thrown;
    }
}
