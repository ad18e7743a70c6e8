/*
 * Hosts floating overlay views on an activity's content FrameLayout and keeps their pixel heights
 * matched to the visible window area. The constructor finds android.R.id.content, records the
 * current visible height and registers a global layout listener. Each layout pass feeds the new
 * height to checkUsableHeight, which sends the change to requestFloatLayerContentViewLayout, so
 * overlays shrink when the soft keyboard opens and grow back when it closes. show attaches a
 * layer's view and records the layer in a tag-keyed table, which onBackPressed, onDestroy and the
 * resize step walk. onDestroy removes those views, clears the table and unregisters the listener.
 */
package com.alibaba.android.cart.kit.core;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.android.cart.kit.utils.ViewMetrics;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mcart.sdk.utils.CartLogProfiler;

import java.util.Collection;
import java.util.Hashtable;

public class CartFloatLayerManager {

    public transient static volatile IpChange $ipChange;
    public static final String TAG = "CartFloatLayerManager";

    /**
     * Holds one layer per tag, so showing a second layer with the same tag replaces the first.
     * Hashtable rejects null keys, so every layer needs a non-null tag.
     */
    private Hashtable<String, ICartFloatLayer> mFloatLayers;
    /**
     * The last visible height seen; the next reading minus this value is the offset applied to the
     * overlays.
     */
    private int mUsableHeightPrevious;
    private FrameLayout mContentParent;
    private AbsCartEngine mEngine;
    /**
     * Kept in a field so onDestroy can unregister this same listener instance.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    public CartFloatLayerManager(AbsCartEngine engine) {
        this.mFloatLayers = new Hashtable<>();
        this.mUsableHeightPrevious = 0;

        this.mEngine = engine;

        // The cast assumes the content view is a FrameLayout. This lookup must come before
        // computeUsableHeight, which reads mContentParent.
        mContentParent = (FrameLayout) mEngine.getContext().getWindow().getDecorView().
                findViewById(android.R.id.content);

        mUsableHeightPrevious = computeUsableHeight();
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public transient static volatile IpChange $ipChange;

            @Override
            public void onGlobalLayout() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onGlobalLayout.()V", new Object[]{this});
                    return;
                }
                //check for keyboard show or hide, used for edit text
                checkUsableHeight(computeUsableHeight());
            }
        };
        // Fires on every layout pass of the tree; checkUsableHeight ignores passes where the
        // visible height has not changed.
        mContentParent.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);

    }

    public void show(ICartFloatLayer floatLayer) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("show.(Lcom/alibaba/android/cart/kit/core/ICartFloatLayer;)V", new Object[]{this, floatLayer});
            return;
        }
        // The layer gets a fixed pixel height anchored at the top. For example, a bottom container
        // ending at 1800 with a showing 150 px action bar gives a height of 1650.
        int bottom = computeFloatLayerShowPosition();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                bottom);
        layoutParams.gravity = Gravity.TOP;
        show(floatLayer, layoutParams);
    }

    public synchronized void show(ICartFloatLayer floatLayer, ViewGroup.LayoutParams layoutParams) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("show.(Lcom/alibaba/android/cart/kit/core/ICartFloatLayer;Landroid/view/ViewGroup$LayoutParams;)V", new Object[]{this, floatLayer, layoutParams});
            return;
        }
        if (floatLayer == null || floatLayer.getContentView() == null) {
            return;
        }

        String floatLayerTag = floatLayer.getTag();
        // Any view and table entry with this tag are dropped first, so the new layer replaces an
        // older one. A null tag passes this call but makes Hashtable.remove throw.
        removeFloatLayerView(floatLayerTag);
        mFloatLayers.remove(floatLayerTag);


        View contentView = floatLayer.getContentView();

        // A view can have only one parent, and addView would throw if the view were still attached
        // elsewhere.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // This tag is what removeFloatLayerView later finds the view by.
        contentView.setTag(floatLayerTag);
        if (layoutParams != null) {
            mContentParent.addView(contentView, layoutParams);
        } else {
            mContentParent.addView(contentView);
        }
        mFloatLayers.put(floatLayerTag, floatLayer);

        // Called only after the view is attached and the layer is registered.
        floatLayer.onShow();

        CartLogProfiler.e(TAG, "show");
    }

    private synchronized void removeFloatLayerView(String floatLayerTag) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeFloatLayerView.(Ljava/lang/String;)V", new Object[]{this, floatLayerTag});
            return;
        }
        if (mContentParent == null || floatLayerTag == null) {
            return;
        }
        // findViewWithTag compares tags with equals, checking the parent and then its descendants.
        // Only the first match is removed.
        View floatLayerContentView = mContentParent.findViewWithTag(floatLayerTag);
        if (floatLayerContentView != null) {
            mContentParent.removeView(floatLayerContentView);
        }
    }

    private int computeFloatLayerShowPosition() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("computeFloatLayerShowPosition.()I", new Object[]{this})).intValue();
        }
        // This is the bottom edge of the engine's bottom container in its parent's coordinates.
        // The action bar height is subtracted only while the bar is showing.
        int bottom = mEngine.mBottomContainer.getBottom();
        Activity context = mEngine.getContext();
        if (context.getActionBar() != null && context.getActionBar().isShowing()) {
            bottom -= ViewMetrics.actionbarHeight(mEngine.getContext());
        }

        return bottom;
    }


    /**
     * Every layer receives the call. The result is true when any layer consumed it.
     */
    public boolean onBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("onBackPressed.()Z", new Object[]{this})).booleanValue();
        }
        Collection<ICartFloatLayer> cartFloatLayers = mFloatLayers.values();
        boolean consumed = false;
        if (cartFloatLayers != null && cartFloatLayers.size() > 0) {
            for (ICartFloatLayer floatLayer : cartFloatLayers) {
                if (floatLayer != null) {
                    // The call comes before the || so every layer still receives the back press
                    // after an earlier one has consumed it.
                    consumed = floatLayer.onBackPressed() || consumed;
                }
            }
        }
        return consumed;
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        Collection<ICartFloatLayer> cartFloatLayers = mFloatLayers.values();
        if (cartFloatLayers != null && cartFloatLayers.size() > 0) {
            for (ICartFloatLayer floatLayer : cartFloatLayers) {
                if (floatLayer != null) {
                    // The views are removed by tag before the table is cleared, because the table
                    // is the only record of which tags were added.
                    removeFloatLayerView(floatLayer.getTag());
                }
            }
        }
        mFloatLayers.clear();
        mContentParent.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
    }


    // ---- Solution For Edit Text ----
    public void checkUsableHeight(int usableHeightNow) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("checkUsableHeight.(I)V", new Object[]{this, new Integer(usableHeightNow)});
            return;
        }
        // For example, a previous height of 1920 and a new reading of 1100 when the keyboard opens
        // give an offset of -820. Storing 1100 afterwards makes the +820 on closing restore the
        // heights.
        if (usableHeightNow != mUsableHeightPrevious) {
            requestFloatLayerContentViewLayout(usableHeightNow - mUsableHeightPrevious);
            mUsableHeightPrevious = usableHeightNow;
        }

    }

    public int computeUsableHeight() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("computeUsableHeight.()I", new Object[]{this})).intValue();
        }
        Rect r = new Rect();
        mContentParent.getWindowVisibleDisplayFrame(r);
        // This is the height of the window area not covered by system decorations such as the soft
        // keyboard, which is why it changes when the keyboard opens.
        return (r.bottom - r.top);
    }

    private void requestFloatLayerContentViewLayout(int offset) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("requestFloatLayerContentViewLayout.(I)V", new Object[]{this, new Integer(offset)});
            return;
        }

        // If height not change or no float layer, return.
        if (offset == 0 || mFloatLayers.size() <= 0) {
            return;
        }
        Collection<ICartFloatLayer> cartFloatLayers = mFloatLayers.values();
        if (cartFloatLayers != null && cartFloatLayers.size() > 0) {
            for (ICartFloatLayer floatLayer : cartFloatLayers) {
                if (floatLayer == null) {
                    continue;
                }
                View floatContentView = floatLayer.getContentView();
                if (floatContentView == null) {
                    continue;
                }

                ViewGroup.LayoutParams layoutParams = floatContentView.getLayoutParams();
                // Only a pixel height like the one set by show(ICartFloatLayer) is adjusted.
                // MATCH_PARENT and WRAP_CONTENT are negative constants that would not survive
                // adding an offset, so they are skipped.
                if (layoutParams == null || layoutParams.height < 0) {
                    continue;
                }
                // Continuing the example, a layer shown at 1650 px becomes 830 px for an offset of
                // -820.
                layoutParams.height += offset;
                floatContentView.setLayoutParams(layoutParams);
                floatContentView.requestLayout();
            }
        }
    }
}
