package com.taobao.message.zhouyi.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.taobao.etao.R;

import java.lang.ref.WeakReference;

/**
 * A placeholder view like ViewStub: invisible and of no size until it is attached, then it
 * replaces itself with the view its subclass inflates (see ZyViewStub.inflate). The layout comes
 * from mLayoutResource, or from onCreateView() when none was given.
 */
public abstract class ZyFeatureView extends View {

    /**
     * Tag key under which the inflated view keeps the stub it came from.
     */
    public static final int STUB_TAG_ID = R.id.zy_feature_view_stub_tag;

    public int mLayoutResource;
    public View mInflatedView;
    public WeakReference<View> mInflatedViewRef;
    public OnInflateListener mInflateListener;

    private boolean mInflateCreated;

    public ZyFeatureView(Activity activity) {
        this(activity, 0);
    }

    public ZyFeatureView(Context context, int layoutResource) {
        super(context);
        mLayoutResource = layoutResource;
        init();
    }

    public ZyFeatureView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZyFeatureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    /**
     * Layout resource of the view to inflate; 0 when the subclass gives none.
     */
    public int onCreateView() {
        return mLayoutResource;
    }

    /**
     * Replaces this placeholder with its view in the parent and returns that view.
     */
    public abstract View inflate();

    /**
     * Runs once this placeholder is in a parent: inflates its view.
     */
    public void onCreateInflateView() {
        if (mInflatedView == null) {
            inflate();
        }
    }

    /**
     * Called once the inflated view is in the parent, before the inflate listener.
     */
    public void onViewShow() {
    }

    /**
     * Called last in inflate, after the inflate listener.
     */
    public void onFinishChildInflate() {
    }

    public void setOnInflateListener(OnInflateListener inflateListener) {
        mInflateListener = inflateListener;
    }

    public void setLayoutResource(int layoutResource) {
        mLayoutResource = layoutResource;
    }

    public View getInflatedView() {
        return mInflatedView;
    }

    public void removeParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mInflateCreated) {
            mInflateCreated = true;
            // posted: the parent must not change while it attaches its children
            post(new Runnable() {
                @Override
                public void run() {
                    if (getParent() instanceof ViewGroup) {
                        onCreateInflateView();
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
    }

    public interface OnInflateListener {
        void onInflate(ZyFeatureView stub, View inflated);
    }
}
