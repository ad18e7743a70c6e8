/*
 * Previews a selected product's picture and price and lets the user dismiss it. onCreateView
 * inflates the layout, finds the views and registers the frame with TBLiveEventCenter. After that,
 * a good_select event stores the posted GoodSelectItem and refreshes the view. An input_hide event
 * only clears the stored item. Tapping the close view clears the item, posts good_unselect and
 * hides the frame. onDestroy unregisters the observer, so events are received from view creation
 * until destroy.
 */
package com.taobao.taolive.room.ui.goodselect;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.room.ui.model.GoodSelectItem;
import com.taobao.taolive.room.ui.view.TLivePriceTextView;

/**
 * 商品选择预览
 */
public class GoodSelectedFrame extends BaseFrame implements View.OnClickListener, IEventObserver {

    public static transient volatile IpChange $ipChange;


    /**
     * State shared by onEvent, updateView and onClick; null means nothing is selected.
     */
    public GoodSelectItem goodSelectItem;
    private AliUrlImageView aliUrlImageView;
    private TLivePriceTextView textView;

    public GoodSelectedFrame(Context context) {
        super(context);
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
            return;
        }

        // Unlike FreeDataFrame, the stub is not null-checked, so a null stub throws here.
        viewStub.setLayoutResource(R.layout.xq);
        mContainer = viewStub.inflate();

        // This is the only view given this frame as click listener, so onClick handles only the
        // close action.
        View close = mContainer.findViewById(R.id.aju);
        close.setOnClickListener(this);

        aliUrlImageView = (AliUrlImageView) mContainer.findViewById(R.id.ak2);
        textView = (TLivePriceTextView) mContainer.findViewById(R.id.c09);

        // Registering after the image and price views are found keeps updateView from running on
        // null fields.
        TBLiveEventCenter.getInstance().registerObserver(this);
    }

    private void updateView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateView.()V", new Object[]{this});
            return;
        }

        // A null item hides the preview; otherwise the preview is shown and filled from the item's
        // picture and price.
        if (null == goodSelectItem) {
            hide();
        } else {
            show();
            aliUrlImageView.setImageUrl(goodSelectItem.picture);
            textView.setPrice(goodSelectItem.price);
        }
    }

    @Override
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String[]) ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
        }

        // Only these two events reach onEvent. good_unselect, which this frame posts itself, is
        // not among them.
        return new String[]{"com.taobao.taolive.room.input_hide", "com.taobao.taolive.room.good_select"};
    }

    @Override
    public void onEvent(String event, Object object) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, event, object});
            return;
        }

        if ("com.taobao.taolive.room.input_hide".equals(event)) {
            // The item is cleared without calling updateView, so a visible preview stays on screen
            // until the next good_select or close.
            goodSelectItem = null;
        } else if ("com.taobao.taolive.room.good_select".equals(event)) {
            // The payload must be a GoodSelectItem or null. A null payload hides the preview
            // through updateView.
            goodSelectItem = (GoodSelectItem) object;
            updateView();
        }
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }

        super.onDestroy();
        // Unregistering after the base teardown stops further events from reaching this frame.
        TBLiveEventCenter.getInstance().unregisterObserver(this);

    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }

        // The item is cleared before good_unselect is posted, and hide() runs last.
        goodSelectItem = null;
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.good_unselect");
        hide();
    }

    /**
     * Same routing as in FollowFrame: only the single handled hash reaches super$onDestroy, and
     * other names throw InstantReloadException.
     */
    public static Object ipc$super(GoodSelectedFrame frame, String methodName, Object... args) {
        try {
            if (methodName.hashCode() != -1504501726) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/goodselect/GoodSelectedFrame"));
            }
            frame.super$onDestroy();
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the Throwable unwrapped, with no checked-exception wrapping, because the generic cast
     * is unchecked.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super access to the base-class onDestroy.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }
}
