/*
 * Wraps one dynamic instance per view. Rendering goes through createWeexComponent or its config
 * variant, and each of these first calls the overridable setWidthAndHeight hook. On success the
 * rendered view is moved into this frame to fill it, and the registered listener is told; errors
 * are only passed on. destroy() tears down the instance and empties the frame.
 */
package com.taobao.taolive.room.ui.weex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.taolive.room.mediaplatform.container.weex.WeexContainer;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

/**
 * A view that renders a weex page of the room through its dynamic instance and shows the rendered
 * view inside itself. Subclasses hand the analyzer delegate and the render size to the instance.
 */
public class BaseWeexView extends FrameLayout {
    /**
     * Created in the constructor; nothing in this class replaces it.
     */
    public TBLiveDynamicInstance mTBLiveDynamicInstance;
    /**
     * The render size; -1 means unset, so the page takes its parent's size.
     */
    public int mWidth = -1;
    public int mHeight = -1;
    private ITBLiveRenderListener mRenderListener;

    public BaseWeexView(Context context) {
        this(context, null);
    }

    public BaseWeexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWeexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTBLiveDynamicInstance = new TBLiveDynamicInstance(context);
        mTBLiveDynamicInstance.setRenderListener(new ITBLiveRenderListener() {
            @Override
            public void renderSuccess(View view) {
                // A view already in this frame is left where it is. Any other parent must give the
                // view up first, because a view can have only one parent and addView throws
                // otherwise.
                if (view != null && view.getParent() != BaseWeexView.this) {
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    // Only the newest rendered view stays in the frame.
                    removeAllViews();
                    addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
                // The outer listener hears every success, including a null view or one that was
                // already shown.
                if (mRenderListener != null) {
                    mRenderListener.renderSuccess(view);
                }
            }

            @Override
            public void renderError(String errCode, String errMsg) {
                if (mRenderListener != null) {
                    mRenderListener.renderError(errCode, errMsg);
                }
            }
        });
    }

    public void registerITBLiveWeexRenderListener(ITBLiveRenderListener listener) {
        mRenderListener = listener;
    }

    public void registerTBLiveWeexTemplateRenderListener(ITBLiveWXTemplateRenderListener listener) {
        mTBLiveDynamicInstance.setTemplateRenderListener(listener);
    }

    public void setWXAnalyzerDelegate(TLiveWXAnalyzerDelegate wxAnalyzerDelegate) {
    }

    /**
     * Called before every render so a subclass can set mWidth and mHeight; it does nothing here.
     */
    public void setWidthAndHeight() {
    }

    public void setWeexContainer(WeexContainer weexContainer) {
        mTBLiveDynamicInstance.setWeexContainer(weexContainer);
    }

    public void createWeexComponent(String url, Map<String, String> params) {
        setWidthAndHeight();
        mTBLiveDynamicInstance.render(url, params);
    }

    public void createWeexComponentWithConfig(String url, Map<String, String> params, WXRenderStrategy strategy) {
        setWidthAndHeight();
        mTBLiveDynamicInstance.renderWithConfig(url, params, strategy);
    }

    public void fireGlobalEvent(String eventType, Map<String, Object> args) {
        mTBLiveDynamicInstance.fireGlobalEvent(eventType, args);
    }

    public void destroy() {
        mTBLiveDynamicInstance.destroy();
        // The instance is destroyed but not replaced, and the frame is emptied of the rendered
        // view.
        removeAllViews();
    }
}
