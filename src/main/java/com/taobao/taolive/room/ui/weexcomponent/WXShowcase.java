/*
 * Hosts a showcase panel, a bulk panel and, in portrait only, an auction frame inside one
 * FrameLayout for a Weex page. It merges their visibility callbacks into a single "visiblechanged"
 * event. Each child reports through visible(), which stores the latest state and height. The event
 * fires only once the page has registered it through addEvent, which also replays a callback that
 * arrived earlier. A show event carries the callback height, raised to any taller child. A hide
 * event fires only when no child is visible. destroy releases the children and empties the root.
 */
package com.taobao.taolive.room.ui.weexcomponent;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.bulk.BulkController;
import com.taobao.taolive.room.ui.showcase.ShowcaseController;
import com.taobao.taolive.room.ui.weex.AuctionLiveFrame;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;

public class WXShowcase extends WXComponent<FrameLayout> implements OnViewVisible {
    /**
     * When set, each instance method forwards its call and arguments here and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    public static final String NAME = "tl-showcase";
    /**
     * The page registers this event name through addEvent, and procVisibleEvent fires it.
     */
    private static final String SHOW = "visiblechanged";
    private AuctionLiveFrame mAuctionLiveFrame;
    private BulkController mBulkController;
    /**
     * Set once any child has called visible(), so that addEvent knows there is a stored state to
     * replay.
     */
    private boolean mHasCallback;
    /**
     * Until this is true, visible() only records state and fires nothing.
     */
    private boolean mHasShowEvent;
    /**
     * Holds the height from the last visible() call, which procVisibleEvent may raise; the raised
     * value persists until the next callback overwrites it.
     */
    private int mHeight = 0;
    private FrameLayout mRoot;
    private ShowcaseController mShowcaseController;
    private boolean mVisible;

    public WXShowcase(WXSDKInstance instance, WXVContainer container, BasicComponentData data) {
        super(instance, container, data);
        init();
    }

    public WXShowcase(WXSDKInstance instance, WXVContainer container, int type, BasicComponentData data) {
        super(instance, container, type, data);
        init();
    }

    /**
     * Called from both constructors, so the children exist before initComponentHostView adds their
     * views. The auction frame is created only in portrait, so in landscape it stays null, and
     * every later use checks for that.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        this.mShowcaseController = new ShowcaseController(getContext());
        this.mShowcaseController.setOnViewVisible(this);
        this.mBulkController = new BulkController(getContext(), TBLiveGlobals.sLandScape);
        this.mBulkController.setOnViewVisible(this);
        if (!TBLiveGlobals.sLandScape) {
            this.mAuctionLiveFrame = new AuctionLiveFrame(getContext());
            this.mAuctionLiveFrame.setOnViewVisible(this);
        }
    }

    @Override
    public void addEvent(String event) {
        IpChange ipChange = $ipChange;
        boolean isOtherEvent = false;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addEvent.(Ljava/lang/String;)V", new Object[]{this, event});
            return;
        }
        super.addEvent(event);
        // The event counts as the visibility event only when both the hash test and equals match;
        // any other name is left to the superclass alone.
        if (!(event.hashCode() == -1351520766 && event.equals(SHOW))) {
            isOtherEvent = true;
        }
        if (!isOtherEvent) {
            // Recorded even if no callback has come yet, so the next visible() fires immediately.
            this.mHasShowEvent = true;
            // Replay the last visibility callback that arrived before the listener was registered
            if (this.mHasCallback) {
                procVisibleEvent(this.mVisible);
            }
        }
    }

    @Override
    public FrameLayout initComponentHostView(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (FrameLayout) ipChange.ipc$dispatch("initComponentHostView.(Landroid/content/Context;)Landroid/widget/FrameLayout;", new Object[]{this, context});
        }
        this.mRoot = new FrameLayout(context);
        // Gravity 80 is Gravity.BOTTOM, so every child view is pinned to the bottom of the root
        // and they overlap there; the first two children share this params object.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = 80;
        FrameLayout frameLayout = this.mRoot;
        // initView receives the root as its parent, and the returned view is then added to that
        // same root.
        frameLayout.addView(this.mShowcaseController.initView(frameLayout), layoutParams);
        FrameLayout frameLayout2 = this.mRoot;
        frameLayout2.addView(this.mBulkController.initView(frameLayout2), layoutParams);
        if (this.mAuctionLiveFrame != null) {
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.gravity = 80;
            FrameLayout frameLayout3 = this.mRoot;
            frameLayout3.addView(this.mAuctionLiveFrame.initView(frameLayout3), layoutParams2);
        }
        return this.mRoot;
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        // Each child is destroyed before the root's views are removed; the null checks cover the
        // auction frame, which is absent in landscape.
        super.destroy();
        ShowcaseController showcaseController = this.mShowcaseController;
        if (showcaseController != null) {
            showcaseController.destroy();
        }
        BulkController bulkController = this.mBulkController;
        if (bulkController != null) {
            bulkController.destroy();
        }
        AuctionLiveFrame auctionLiveFrame = this.mAuctionLiveFrame;
        if (auctionLiveFrame != null) {
            auctionLiveFrame.destroy();
        }
        FrameLayout frameLayout = this.mRoot;
        if (frameLayout != null) {
            frameLayout.removeAllViews();
        }
    }

    @Override // com.taobao.taolive.room.ui.weexcomponent.OnViewVisible
    public void visible(boolean visible, int height) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("visible.(ZI)V", new Object[]{this, new Boolean(visible), new Integer(height)});
            return;
        }
        // State is stored before the mHasShowEvent check, so a callback that arrives before
        // registration is kept for addEvent to replay.
        this.mHeight = height;
        this.mHasCallback = true;
        this.mVisible = visible;
        if (this.mHasShowEvent) {
            procVisibleEvent(visible);
        }
    }

    private void procVisibleEvent(boolean visible) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("procVisibleEvent.(Z)V", new Object[]{this, new Boolean(visible)});
        } else if (visible) {
            // Report the tallest visible child
            if (this.mShowcaseController.isVisible() && this.mShowcaseController.getVisibleHeight() > this.mHeight) {
                // Example: the callback height is 120, the showcase is visible at 200 and the bulk
                // panel is hidden, so the event reports 200, and mHeight stays 200 until the next
                // visible().
                this.mHeight = this.mShowcaseController.getVisibleHeight();
            }
            if (this.mBulkController.isVisible() && this.mBulkController.getVisibleHeight() > this.mHeight) {
                this.mHeight = this.mBulkController.getVisibleHeight();
            }
            AuctionLiveFrame auctionLiveFrame = this.mAuctionLiveFrame;
            // The auction frame's height is compared whether or not it reports itself visible.
            if (auctionLiveFrame != null && auctionLiveFrame.getVisibleHeight() > this.mHeight) {
                this.mHeight = this.mAuctionLiveFrame.getVisibleHeight();
            }
            HashMap hashMap = new HashMap();
            hashMap.put("height", Integer.valueOf(this.mHeight));
            hashMap.put("isVisible", true);
            // The map holds the height together with a flag for the visible state.
            fireEvent(SHOW, hashMap);
        } else if (!this.mShowcaseController.isVisible() && !this.mBulkController.isVisible()) {
            // Only report hidden once every child is hidden
            AuctionLiveFrame auctionLiveFrame2 = this.mAuctionLiveFrame;
            // A null frame counts as hidden, so in landscape only the two controllers decide.
            if (auctionLiveFrame2 == null || !auctionLiveFrame2.isVisible()) {
                HashMap hashMap2 = new HashMap();
                hashMap2.put("height", Integer.valueOf(this.mHeight));
                hashMap2.put("isVisible", false);
                fireEvent(SHOW, hashMap2);
            }
        }
    }

    /**
     * Routes a forwarded call to the superclass body by the hash of its method descriptor. Only
     * addEvent and destroy are handled; any other name throws InstantReloadException, and every
     * throwable is rethrown unchanged.
     */
    public static Object ipc$super(WXShowcase showcase, String method, Object... args) {
        try {
            int hashCode = method.hashCode();
            if (hashCode != -1983604863) {
                if (hashCode != -1470271414) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            method, Integer.valueOf(method.hashCode()), "com/taobao/taolive/room/ui/weexcomponent/WXShowcase"));
                }
                showcase.super$addEvent((String) args[0]);
                return null;
            }
            showcase.super$destroy();
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast lets a checked throwable leave without being wrapped. The
     * RuntimeException return type lets callers write throw rethrow$(...), although the method
     * never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Exposes the superclass addEvent so that ipc$super can reach it from a static context.
     */
    private void super$addEvent(String event) {
        super.addEvent(event);
    }

    /**
     * Exposes the superclass destroy for the same forwarding path.
     */
    private void super$destroy() {
        super.destroy();
    }
}
