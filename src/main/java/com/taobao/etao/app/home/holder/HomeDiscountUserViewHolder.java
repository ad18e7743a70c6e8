/*
 * Renders a home-feed promotion card with a wide rounded banner, up to two product tiles, a title
 * row with an icon and text, and an optional countdown. Binding takes one of two paths. One loads
 * a single full image directly. The other prefetches a background image plus exactly two item
 * images before showing any of them, and falls back to a bundled drawable when the data is
 * incomplete or a download fails. Both paths end in renderTitle, which wires the click and calls
 * renderTime, and each outcome is logged with the milliseconds since the bind began. Each method
 * checks its class's static $ipChange field and, when it is set, hands its arguments to
 * ipc$dispatch instead of running its own body.
 */
package com.taobao.etao.app.home.holder;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IUTAction;
import telnenor.com.unwbase.tools.ConvertUtils;
import telnenor.com.unwimage.UNWImageView;
import telnenor.com.unwimage.interfaces.DownloadLisenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.item.HomeDiscountUserBlock;
import com.taobao.etao.app.home.view.HomeNewUserItemView;
import com.taobao.etao.app.home.view.NewCountDownView;
import com.taobao.etao.common.holder.CommonBaseViewHolder;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PrefetchEvent;
import com.taobao.sns.utils.LocalDisplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeDiscountUserViewHolder implements CommonBaseViewHolder<HomeDiscountUserBlock> {
    public static transient volatile /* synthetic */ IpChange $ipChange;
    /**
     * Set when a render outcome is known; the difference from startTime is the reported render
     * duration.
     */
    public long endTime;
    private UNWImageView icon;
    public UNWImageView mBg;
    private Context mContext;
    /**
     * The block most recently handed to renderFullImg or renderImg; the asynchronous prefetch
     * callback compares against it by reference to drop results for a block that is no longer
     * shown.
     */
    private HomeDiscountUserBlock mRenderingBlock;
    private NewCountDownView mCountDown;
    private TextView mCountDownDesc;
    public LinearLayout mItemContainer;
    private TextView mMore;
    /**
     * Taken at the start of each bind, before the null check, so the timing covers the whole bind
     * through image completion.
     */
    public long startTime;
    private TextView title;
    /**
     * Root view returned by createView; its tag holds the block it was last rendered with.
     */
    private View view;

    @Override // com.taobao.etao.common.holder.CommonBaseViewHolder
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View inflate = layoutInflater.inflate(R.layout.o9, viewGroup, false);
            // The parent's context is kept for building item tiles in renderGoods.
            this.mContext = viewGroup.getContext();
            this.mCountDown = (NewCountDownView) inflate.findViewById(R.id.v8);
            this.mItemContainer = (LinearLayout) inflate.findViewById(R.id.ub);
            this.title = (TextView) inflate.findViewById(R.id.ad0);
            this.icon = (UNWImageView) inflate.findViewById(R.id.acz);
            this.mBg = (UNWImageView) inflate.findViewById(R.id.acy);
            this.mMore = (TextView) inflate.findViewById(R.id.as7);
            this.mCountDownDesc = (TextView) inflate.findViewById(R.id.v5);
            this.view = inflate;
            return inflate;
        }
        // When a dispatcher is set, the inflated view and all field lookups come from it, so none
        // of the fields above are assigned here.
        return (View) ipChange.ipc$dispatch("createView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, layoutInflater, viewGroup});
    }

    @Override // com.taobao.etao.common.holder.CommonBaseViewHolder
    public void onBindViewHolder(int i, HomeDiscountUserBlock homeDiscountUserBlock) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.startTime = System.currentTimeMillis();
            // A null block leaves whatever was rendered before untouched, though startTime has
            // already been reset.
            if (homeDiscountUserBlock == null) {
                return;
            }
            // The tag stores the last rendered block, so rebinding the same data (as judged by the
            // block's equals) skips all image work and reporting.
            HomeDiscountUserBlock homeDiscountUserBlock2 = (HomeDiscountUserBlock) this.view.getTag();
            if (homeDiscountUserBlock2 == null) {
                this.mBg.setRoundedCorners(LocalDisplay.dp2px(12.0f));
                // Sizing happens before either path so the banner already has its final 2:1 box
                // while images load.
                setImageMatchScreenWidth(this.mBg);
                // A non-empty fullImg takes priority; nItems and img are then ignored.
                if (!TextUtils.isEmpty(homeDiscountUserBlock.fullImg)) {
                    renderFullImg(homeDiscountUserBlock);
                } else {
                    renderImg(homeDiscountUserBlock);
                }
                // Tagging after rendering starts means an equal block bound again later is skipped
                // even if its images are still loading.
                this.view.setTag(homeDiscountUserBlock);
            } else if (!homeDiscountUserBlock2.equals(homeDiscountUserBlock)) {
                this.mBg.setRoundedCorners(LocalDisplay.dp2px(12.0f));
                setImageMatchScreenWidth(this.mBg);
                if (!TextUtils.isEmpty(homeDiscountUserBlock.fullImg)) {
                    renderFullImg(homeDiscountUserBlock);
                } else {
                    renderImg(homeDiscountUserBlock);
                }
                this.view.setTag(homeDiscountUserBlock);
            }
        } else {
            ipChange.ipc$dispatch("onBindViewHolder.(ILcom/taobao/etao/app/home/item/HomeDiscountUserBlock;)V", new Object[]{this, Integer.valueOf(i), homeDiscountUserBlock});
        }
    }

    private void renderFullImg(final HomeDiscountUserBlock homeDiscountUserBlock) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mRenderingBlock = homeDiscountUserBlock;
            this.mBg.setRoundedCorners(LocalDisplay.dp2px(12.0f));
            // The full image replaces the product tiles, so any tiles from a previous bind are
            // hidden.
            this.mItemContainer.setVisibility(View.GONE);
            // This listener stays on mBg until replaced; renderImg clears it so later image loads
            // are not reported as fullImg renders.
            this.mBg.setDownLoadListener(new DownloadLisenter() {
                public static transient volatile /* synthetic */ IpChange $ipChange;

                @Override // telnenor.com.unwimage.interfaces.DownloadLisenter
                public void onSuccess(String url) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        HomeDiscountUserViewHolder.this.endTime = System.currentTimeMillis();
                        HomeDiscountUserViewHolder.this.utReport("fullImg", String.valueOf(HomeDiscountUserViewHolder.this.endTime - HomeDiscountUserViewHolder.this.startTime));
                        return;
                    }
                    ipChange2.ipc$dispatch("onSuccess.(Ljava/lang/String;)V", new Object[]{this, url});
                }

                @Override // telnenor.com.unwimage.interfaces.DownloadLisenter
                public void onFail(String url, String errorCode, String errorMsg) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        // On failure the banner shows the bundled fallback drawable, and the event
                        // is logged under the same "default" type that renderImg uses.
                        HomeDiscountUserViewHolder.this.mBg.setRes(R.drawable.afb);
                        HomeDiscountUserViewHolder.this.endTime = System.currentTimeMillis();
                        HomeDiscountUserViewHolder.this.utReport("default", String.valueOf(HomeDiscountUserViewHolder.this.endTime - HomeDiscountUserViewHolder.this.startTime));
                        return;
                    }
                    ipChange2.ipc$dispatch("onFail.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, url, errorCode, errorMsg});
                }
            });
            this.mBg.setAnyImageUrl(homeDiscountUserBlock.fullImg);
            // The title row is rendered right away and does not wait for the full image to finish
            // downloading.
            renderTitle(homeDiscountUserBlock);
            return;
        }
        ipChange.ipc$dispatch("renderFullImg.(Lcom/taobao/etao/app/home/item/HomeDiscountUserBlock;)V", new Object[]{this, homeDiscountUserBlock});
    }

    private void renderImg(final HomeDiscountUserBlock homeDiscountUserBlock) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Re-shows the banner in case it was hidden, and removes any listener left by
            // renderFullImg.
            this.mBg.setVisibility(View.VISIBLE);
            this.mBg.setDownLoadListener(null);
            this.mRenderingBlock = homeDiscountUserBlock;
            this.mBg.setRoundedCorners(LocalDisplay.dp2px(12.0f));
            setImageMatchScreenWidth(this.mBg);
            // This path needs a background image and exactly two items. For example, three items
            // or a missing img go straight to the fallback drawable with no prefetch.
            if (TextUtils.isEmpty(homeDiscountUserBlock.img) || homeDiscountUserBlock.nItems == null || homeDiscountUserBlock.nItems.size() != 2) {
                this.mItemContainer.setVisibility(View.GONE);
                this.mBg.setRes(R.drawable.afb);
                renderTitle(homeDiscountUserBlock);
                this.endTime = System.currentTimeMillis();
                utReport("default", String.valueOf(this.endTime - this.startTime));
                return;
            }
            // The prefetch list holds the background first, then each item's image, skipping null
            // items and empty URLs, so it has two or three entries.
            ArrayList arrayList = new ArrayList();
            arrayList.add(homeDiscountUserBlock.img);
            for (int i = 0; i < homeDiscountUserBlock.nItems.size(); i++) {
                HomeDiscountUserBlock.ItemInfo itemInfo = homeDiscountUserBlock.nItems.get(i);
                if (itemInfo != null && !TextUtils.isEmpty(itemInfo.img)) {
                    arrayList.add(itemInfo.img);
                }
            }
            // Nothing is shown until the Phenix preload completes for the whole list, so the
            // banner and tiles appear together rather than one by one.
            Phenix.instance().preload("", arrayList).completeListener(new IPhenixListener<PrefetchEvent>() {
                public static transient volatile /* synthetic */ IpChange $ipChange;

                @Override
                public boolean onHappen(PrefetchEvent prefetchEvent) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        // If the holder was rebound to another block while the prefetch ran, this
                        // result is discarded so it cannot overwrite the newer content.
                        if (HomeDiscountUserViewHolder.this.mRenderingBlock != homeDiscountUserBlock) {
                            return false;
                        }
                        // The banner and tiles are shown only if every prefetched URL succeeded. A
                        // single failed item image drops the whole card to the fallback.
                        if (prefetchEvent.allSucceeded) {
                            HomeDiscountUserViewHolder.this.mBg.setAnyImageUrl(homeDiscountUserBlock.img);
                            HomeDiscountUserViewHolder.this.renderGoods(homeDiscountUserBlock);
                            HomeDiscountUserViewHolder.this.renderTitle(homeDiscountUserBlock);
                            HomeDiscountUserViewHolder.this.endTime = System.currentTimeMillis();
                            HomeDiscountUserViewHolder.this.utReport("items", String.valueOf(HomeDiscountUserViewHolder.this.endTime - HomeDiscountUserViewHolder.this.startTime));
                        } else {
                            HomeDiscountUserViewHolder.this.mItemContainer.setVisibility(View.GONE);
                            HomeDiscountUserViewHolder.this.mBg.setRes(R.drawable.afb);
                            HomeDiscountUserViewHolder.this.renderTitle(homeDiscountUserBlock);
                            HomeDiscountUserViewHolder.this.endTime = System.currentTimeMillis();
                            HomeDiscountUserViewHolder.this.utReport("default", String.valueOf(HomeDiscountUserViewHolder.this.endTime - HomeDiscountUserViewHolder.this.startTime));
                            // Besides the "default" render event, a fallback after a failed
                            // prefetch is also logged as a control click named backupImg.
                            IUTAction iUTAction = UNWManager.getInstance().getService(IUTAction.class);
                            if (iUTAction != null) {
                                iUTAction.ctrlClicked("Page_etaoNewHome", "backupImg");
                            }
                        }
                        return false;
                    }
                    return ((Boolean) ipChange2.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/PrefetchEvent;)Z", new Object[]{this, prefetchEvent})).booleanValue();
                }
            }).fetch();
        } else {
            ipChange.ipc$dispatch("renderImg.(Lcom/taobao/etao/app/home/item/HomeDiscountUserBlock;)V", new Object[]{this, homeDiscountUserBlock});
        }
    }

    public void renderGoods(HomeDiscountUserBlock homeDiscountUserBlock) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mItemContainer.setVisibility(View.VISIBLE);
            // Clearing first keeps tiles from accumulating when the same container is reused for
            // another block.
            this.mItemContainer.removeAllViews();
            // One params object with an 8dp left margin is shared by every tile added below.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = LocalDisplay.dp2px(8.0f);
            List<HomeDiscountUserBlock.ItemInfo> list = homeDiscountUserBlock.nItems;
            // At most two tiles are built even if the list is longer, and null entries are skipped
            // without taking their slot.
            for (int i = 0; i < list.size() && i < 2; i++) {
                HomeDiscountUserBlock.ItemInfo itemInfo = list.get(i);
                if (itemInfo != null) {
                    HomeNewUserItemView homeNewUserItemView = new HomeNewUserItemView(this.mContext);
                    homeNewUserItemView.render(itemInfo.img, itemInfo.priceDesc, itemInfo.price);
                    this.mItemContainer.addView(homeNewUserItemView, layoutParams);
                }
            }
        } else {
            ipChange.ipc$dispatch("renderGoods.(Lcom/taobao/etao/app/home/item/HomeDiscountUserBlock;)V", new Object[]{this, homeDiscountUserBlock});
        }
    }

    public void renderTitle(final HomeDiscountUserBlock homeDiscountUserBlock) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The error placeholder is set before the URL so a failed or empty littleIcon still
            // shows an icon.
            this.icon.setErrorPlaceHolder(R.drawable.afc);
            this.icon.setAnyImageUrl(homeDiscountUserBlock.littleIcon);
            // Empty desc or otherInfo leaves the previous text in place rather than clearing it.
            if (!TextUtils.isEmpty(homeDiscountUserBlock.desc)) {
                this.title.setText(homeDiscountUserBlock.desc);
            }
            if (!TextUtils.isEmpty(homeDiscountUserBlock.otherInfo)) {
                this.mMore.setText(homeDiscountUserBlock.otherInfo);
            }
            // The listener captures this block, so a tap always uses the URL of the block rendered
            // last. Taps are ignored when that URL is empty.
            this.view.setOnClickListener(new View.OnClickListener() {
                public static transient volatile /* synthetic */ IpChange $ipChange;

                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        if (!TextUtils.isEmpty(homeDiscountUserBlock.url)) {
                            EtaoComponentManager.getInstance().getPageRouter().gotoPage(homeDiscountUserBlock.url);
                            IUTAction iUTAction = UNWManager.getInstance().getService(IUTAction.class);
                            if (iUTAction != null) {
                                iUTAction.ctrlClicked("Page_etaoNewHome", "newUserAreaClick");
                            }
                        }
                    } else {
                        ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                }
            });
            // The countdown is refreshed on every title render, so each render path also updates
            // the timer.
            renderTime(homeDiscountUserBlock);
            return;
        }
        ipChange.ipc$dispatch("renderTitle.(Lcom/taobao/etao/app/home/item/HomeDiscountUserBlock;)V", new Object[]{this, homeDiscountUserBlock});
    }

    private void renderTime(HomeDiscountUserBlock homeDiscountUserBlock) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Both views start hidden so a countdown from a previously bound block does not
            // linger.
            this.mCountDown.setVisibility(View.GONE);
            this.mCountDownDesc.setVisibility(View.GONE);
            // The countdown shows only when endTime is non-empty and converts to a value above
            // zero.
            if (!TextUtils.isEmpty(homeDiscountUserBlock.endTime) && ConvertUtils.getSafeLongValue(homeDiscountUserBlock.endTime) > 0) {
                this.mCountDown.setVisibility(View.VISIBLE);
                this.mCountDownDesc.setVisibility(View.VISIBLE);
                this.mCountDown.notifyData(ConvertUtils.getSafeLongValue(homeDiscountUserBlock.endTime));
                this.mCountDownDesc.setText(homeDiscountUserBlock.timeInfo);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("renderTime.(Lcom/taobao/etao/app/home/item/HomeDiscountUserBlock;)V", new Object[]{this, homeDiscountUserBlock});
    }

    public void utReport(String type, String time) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IUTAction iUTAction = UNWManager.getInstance().getService(IUTAction.class);
            // With no tracking service registered, nothing is logged.
            if (iUTAction != null) {
                HashMap hashMap = new HashMap();
                // Empty type or time values are left out of the event map rather than sent as
                // empty strings.
                if (!TextUtils.isEmpty(type)) {
                    hashMap.put("type", type);
                }
                if (!TextUtils.isEmpty(time)) {
                    hashMap.put("time", time);
                }
                iUTAction.customEvent("Page_etaoNewHome", "newUserAreaRender", hashMap);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("utReport.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, type, time});
    }

    public void setImageMatchScreenWidth(UNWImageView uNWImageView) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (uNWImageView == null) {
                return;
            }
            // The banner takes the full screen width minus 18dp, with height set to half of that.
            // For example, a 1080px screen where 18dp is 54px gives 1026 by 513.
            int screenWidthPixels = LocalDisplay.getScreenWidthPixels(uNWImageView.getContext()) - LocalDisplay.dp2px(18.0f);
            ViewGroup.LayoutParams layoutParams = uNWImageView.getLayoutParams();
            layoutParams.width = screenWidthPixels;
            layoutParams.height = screenWidthPixels / 2;
            uNWImageView.setLayoutParams(layoutParams);
            return;
        }
        ipChange.ipc$dispatch("setImageMatchScreenWidth.(Lalimama/com/unwimage/UNWImageView;)V", new Object[]{this, uNWImageView});
    }
}
