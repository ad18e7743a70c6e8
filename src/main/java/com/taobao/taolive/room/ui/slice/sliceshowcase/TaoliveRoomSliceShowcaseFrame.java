/*
 * Shows a single product card for a live-room clip and opens that product's detail page on tap.
 * The content view comes either from the three-argument constructor or, in onCreateView, from a
 * view stub. onCreateView must run before showProduct, because it hides the card and finds the
 * image, name and price views that showProduct fills. showProduct binds the first item of the
 * clip, wires the tap, and calls show; reset hides the card again. Each method first checks the
 * static $ipChange and, when it is set, hands the whole call to it instead of running its own
 * body.
 */
package com.taobao.taolive.room.ui.slice.sliceshowcase;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveTaoKeWatcher;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.NumberUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.sdk.model.common.AuctionSliceItem;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.SimpleSubVideoDO;

public class TaoliveRoomSliceShowcaseFrame extends BaseFrame {
    public static transient volatile IpChange $ipChange;
    private ViewGroup mContentView;
    private AliUrlImageView mSingleGoodIcon;
    private TextView mSingleGoodName;
    private TextView mSingleGoodPrice;

    /**
     * Public so the click listener built in showProduct can read it; it is read at tap time, not
     * at bind time, and picks the live or replay link parameters and source.
     */
    public boolean mIsLive;

    public TaoliveRoomSliceShowcaseFrame(Context context, boolean isLive) {
        super(context);
        this.mIsLive = isLive;
    }

    /**
     * Supplying the view group here makes onCreateView use it directly and skip the stub.
     */
    public TaoliveRoomSliceShowcaseFrame(Context context, ViewGroup viewGroup, boolean isLive) {
        this(context, isLive);
        this.mContentView = viewGroup;
    }

    public View getContentView() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mContentView : (View) ipChange.ipc$dispatch("getContentView.()Landroid/view/View;", new Object[]{this});
    }

    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Inflates only when no view was supplied; a null stub with no supplied view leaves
            // every view field null.
            if (this.mContentView == null && viewStub != null) {
                viewStub.setLayoutResource(R.layout.z_);
                this.mContentView = (ViewGroup) viewStub.inflate();
            }
            ViewGroup viewGroup = this.mContentView;
            if (viewGroup != null) {
                // The card starts hidden; only show, reached through showProduct, makes it
                // visible.
                viewGroup.setVisibility(View.GONE);
                this.mSingleGoodIcon = (AliUrlImageView) this.mContentView.findViewById(R.id.bom);
                this.mSingleGoodName = (TextView) this.mContentView.findViewById(R.id.bon);
                this.mSingleGoodPrice = (TextView) this.mContentView.findViewById(R.id.boo);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
    }

    /**
     * Holds no resources of its own, so without a dispatch target this does nothing.
     */
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ViewGroup viewGroup = this.mContentView;
            if (viewGroup != null) {
                viewGroup.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("show.()V", new Object[]{this});
    }

    public void reset() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ViewGroup viewGroup = this.mContentView;
            if (viewGroup != null) {
                viewGroup.setVisibility(View.GONE);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("reset.()V", new Object[]{this});
    }

    public void showProduct(final AuctionSliceItem auctionSliceItem) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null clip, a null list or an empty list leaves the card and its click listener as
            // they were; only the first entry is shown even when the list holds more.
            if (!(auctionSliceItem == null || auctionSliceItem.liveItemDOList == null || auctionSliceItem.liveItemDOList.size() == 0)) {
                final LiveItem liveItem = auctionSliceItem.liveItemDOList.get(0);
                // The listener is replaced on each call, so a tap always opens the most recently
                // bound item.
                this.mContentView.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            String source = null;
                            if (liveItem != null) {
                                String itemUrl;
                                // Live: a fixed spm string is appended, the biz scene is
                                // livecut_goodsMessage and the source is Cutitem. Otherwise a
                                // different spm and livecut_goodsItem are used, and the source
                                // stays null.
                                if (TaoliveRoomSliceShowcaseFrame.this.mIsLive) {
                                    itemUrl = liveItem.itemUrl + "&spm=a2141.8001249.cutoutside.1";
                                    itemUrl = TBLiveTaoKeWatcher.appendBizScene(itemUrl, "livecut_goodsMessage");
                                    source = "Cutitem";
                                } else {
                                    SimpleSubVideoDO simpleSubVideoDO = auctionSliceItem.simpleSubVideoDO;
                                    itemUrl = liveItem.itemUrl + "&spm=a2141.8285627.item.1";
                                    itemUrl = TBLiveTaoKeWatcher.appendBizScene(itemUrl, "livecut_goodsItem");
                                }
                                // The frame's context is cast to Activity, so taps need the frame
                                // to be built with an Activity context.
                                ActionUtils.gotoDetail((Activity) TaoliveRoomSliceShowcaseFrame.this.mContext, liveItem.itemId, itemUrl, liveItem.itemH5TaokeUrl, source, StringUtil.parseBoolean(liveItem.extendVal.isBulk), liveItem.extendVal.getItemTags());
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                });
                this.mSingleGoodIcon.setImageUrl(liveItem.itemPic);
                this.mSingleGoodName.setText(liveItem.itemName);
                this.mSingleGoodPrice.setText(NumberUtils.formatPrice(liveItem.itemPrice));
                // Made visible only after all three views are filled.
                show();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("showProduct.(Lcom/taobao/taolive/sdk/model/common/AuctionSliceItem;)V", new Object[]{this, auctionSliceItem});
    }

    /**
     * No method name is routed to a superclass: every call ends in an InstantReloadException,
     * which rethrow$ passes on unchecked.
     */
    public static Object ipc$super(TaoliveRoomSliceShowcaseFrame taoliveRoomSliceShowcaseFrame, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/slice/sliceshowcase/TaoliveRoomSliceShowcaseFrame"));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * The cast to the type parameter T is erased at run time, so any Throwable, checked or not, is
     * thrown as is without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }
}
