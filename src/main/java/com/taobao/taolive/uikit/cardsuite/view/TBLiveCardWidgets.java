/*
 * Drives the extra widgets of a card: a live-part area that opens the feed detail page, and up to
 * three goods slots. init must run first. It finds the views by id, builds a TBLiveGoodView for
 * each slot present, and stores the card. setViewParams then binds a TBLiveData, and setGoodViews
 * shows the goods area only when the item list covers every slot. It fills the slots in order and,
 * for the "bigcard169good" sub-type, splits the card height two to one between the live part and
 * the goods. Most methods hand their call to the static $ipChange hook instead when it is set.
 */
package com.taobao.taolive.uikit.cardsuite.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.taolive.uikit.cardsuite.data.TBLiveData;
import com.taobao.taolive.uikit.mtop.LiveItem;

import java.util.ArrayList;

public class TBLiveCardWidgets {
    public static transient volatile IpChange $ipChange;
    /**
     * The one key that getWidgetView recognises; that method compares against the same literal.
     */
    public static final String CENTER_ICON = "center_icon";
    private TBLiveBaseCard mCard;
    private View mCardLivePart;
    private TextView mGoodNumView;
    /**
     * Replaced with a fresh list in every init call. Index i here pairs with itemList index i in
     * setGoodViews.
     */
    private ArrayList<TBLiveGoodView> mGoodViewArray = new ArrayList<>();
    private View mGoodViews;
    private View mLiveCenterIcon;
    /**
     * Set only by setViewParams. While it is null, getCenterIcon returns null and clicks on the
     * live part skip navigation.
     */
    public TBLiveData mLiveData;
    private View mReplayCenterIcon;
    public Context mContext;

    public TBLiveCardWidgets(Context context) {
        this.mContext = context;
    }

    public void clickPointBury(TBLiveBaseCard tBLiveBaseCard, LiveItem liveItem) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // With no card nothing is recorded. The item id argument is added only when an item is
            // given.
            if (tBLiveBaseCard == null) {
                return;
            }
            if (liveItem != null) {
                TBS.Adv.ctrlClicked("Page_TBLiveUIKit", CT.Button, "GardeLixCardClick", "card_type=" + tBLiveBaseCard.getCardType(), "card_subtype=" + tBLiveBaseCard.getSubType(), "card_scenetype=" + tBLiveBaseCard.getSceneType(), "card_good_item_id=" + liveItem.itemId);
                return;
            }
            // The live-part click passes a null item, so it logs this shorter form without an item
            // id.
            TBS.Adv.ctrlClicked("Page_TBLiveUIKit", CT.Button, "GardeLixCardClick", "card_type=" + tBLiveBaseCard.getCardType(), "card_subtype=" + tBLiveBaseCard.getSubType(), "card_scenetype=" + tBLiveBaseCard.getSceneType());
            return;
        }
        ipChange.ipc$dispatch("clickPointBury.(Lcom/taobao/taolive/uikit/cardsuite/view/TBLiveBaseCard;Lcom/taobao/taolive/uikit/mtop/LiveItem;)V", new Object[]{this, tBLiveBaseCard, liveItem});
    }

    private void setGoodViewClickHandlers() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ArrayList<TBLiveGoodView> arrayList = this.mGoodViewArray;
            if (arrayList == null) {
                return;
            }
            for (int i = 0; i < this.mGoodViewArray.size(); i++) {
                this.mGoodViewArray.get(i).setOnClickHandler();
            }
            return;
        }
        ipChange.ipc$dispatch("setGoodViewClickHandlers.()V", new Object[]{this});
    }

    public void initGoodViews(TBLiveBaseCard tBLiveBaseCard, View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (view == null || tBLiveBaseCard == null) {
                return;
            }
            // Kept so that resizeCardCells can read the sub-type and input height later.
            this.mCard = tBLiveBaseCard;
            // The three slot ids are tried in this order and missing ones are skipped, so the list
            // holds zero to three views in layout order. The list is not cleared here; init
            // replaces it first, so calling this method on its own appends to the existing
            // entries.
            View findViewById = view.findViewById(R.id.bi5);
            if (findViewById != null) {
                TBLiveGoodView tBLiveGoodView = new TBLiveGoodView(this.mContext, tBLiveBaseCard, findViewById);
                ArrayList<TBLiveGoodView> arrayList = this.mGoodViewArray;
                if (arrayList != null) {
                    arrayList.add(tBLiveGoodView);
                }
            }
            View findViewById2 = view.findViewById(R.id.bi6);
            if (findViewById2 != null) {
                TBLiveGoodView tBLiveGoodView2 = new TBLiveGoodView(this.mContext, tBLiveBaseCard, findViewById2);
                ArrayList<TBLiveGoodView> arrayList2 = this.mGoodViewArray;
                if (arrayList2 != null) {
                    arrayList2.add(tBLiveGoodView2);
                }
            }
            View findViewById3 = view.findViewById(R.id.bi7);
            if (findViewById3 != null) {
                TBLiveGoodView tBLiveGoodView3 = new TBLiveGoodView(this.mContext, tBLiveBaseCard, findViewById3);
                ArrayList<TBLiveGoodView> arrayList3 = this.mGoodViewArray;
                if (arrayList3 != null) {
                    arrayList3.add(tBLiveGoodView3);
                }
            }
            setGoodViewClickHandlers();
        } else {
            ipChange.ipc$dispatch("initGoodViews.(Lcom/taobao/taolive/uikit/cardsuite/view/TBLiveBaseCard;Landroid/view/View;)V", new Object[]{this, tBLiveBaseCard, view});
        }
    }

    public void init(View view, TBLiveBaseCard tBLiveBaseCard) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // With a null view or card, the previous state is left untouched.
            if (view == null || tBLiveBaseCard == null) {
                return;
            }
            // Starting from an empty list keeps repeated init calls from piling up duplicate goods
            // views.
            this.mGoodViewArray = new ArrayList<>();
            this.mCardLivePart = view.findViewById(R.id.bic);
            initGoodViews(tBLiveBaseCard, view);
            View view2 = this.mCardLivePart;
            if (view2 != null) {
                view2.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View view3) {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 != null && ipChange2 instanceof IpChange) {
                            ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view3});
                            return;
                        }
                        // Navigation needs bound data, but the click is recorded even when no data
                        // is bound.
                        if (TBLiveCardWidgets.this.mLiveData != null && TBLiveCardWidgets.this.mContext != null) {
                            Nav.from(TBLiveCardWidgets.this.mContext).toUri(TBLiveCardWidgets.this.mLiveData.nativeFeedDetailUrl);
                        }
                        TBLiveCardWidgets.this.clickPointBury(tBLiveBaseCard, null);
                    }
                });
            }
            // The goods container is the view that show/hide toggles and that resizeCardCells
            // gives a third of the height to.
            this.mGoodViews = view.findViewById(R.id.bia);
        } else {
            ipChange.ipc$dispatch("init.(Landroid/view/View;Lcom/taobao/taolive/uikit/cardsuite/view/TBLiveBaseCard;)V", new Object[]{this, view, tBLiveBaseCard});
        }
    }

    /**
     * The show/hide pairs below only toggle visibility and do nothing while their icon view is
     * null.
     */
    public void hideLive() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View view = this.mLiveCenterIcon;
            if (view != null) {
                view.setVisibility(View.GONE);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("hideLive.()V", new Object[]{this});
    }

    public void showLive() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View view = this.mLiveCenterIcon;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("showLive.()V", new Object[]{this});
    }

    public void hideReplay() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View view = this.mReplayCenterIcon;
            if (view != null) {
                view.setVisibility(View.GONE);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("hideReplay.()V", new Object[]{this});
    }

    public void showReplay() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View view = this.mReplayCenterIcon;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("showReplay.()V", new Object[]{this});
    }

    public View getCenterIcon() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TBLiveData tBLiveData = this.mLiveData;
            if (tBLiveData == null) {
                return null;
            }
            // roomStatus 1 gives the live icon and 2 gives the replay icon; any other status or
            // missing data gives null.
            if (tBLiveData.roomStatus == 1) {
                return this.mLiveCenterIcon;
            }
            TBLiveData tBLiveData2 = this.mLiveData;
            return (tBLiveData2 == null || tBLiveData2.roomStatus != 2) ? null : this.mReplayCenterIcon;
        }
        return (View) ipChange.ipc$dispatch("getCenterIcon.()Landroid/view/View;", new Object[]{this});
    }

    public void hideGoodViews() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View view = this.mGoodViews;
            if (view != null) {
                view.setVisibility(View.GONE);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("hideGoodViews.()V", new Object[]{this});
    }

    public void showGoodViews() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View view = this.mGoodViews;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("showGoodViews.()V", new Object[]{this});
    }

    private void resizeCardCells() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mCard == null) {
                return;
            }
            // Only the "bigcard169good" sub-type is resized.
            if (!TBLiveBigCard.TBLIVE_BIG_CARD_TYPE5.equals(this.mCard.getSubType())) {
                return;
            }
            View view = this.mCardLivePart;
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null) {
                    // Integer division splits the input height two to one. For 301, the live part
                    // gets 602 / 3 = 200 and the goods get 301 / 3 = 100, so the one-pixel
                    // remainder is dropped.
                    layoutParams.height = (this.mCard.getInputHeight() * 2) / 3;
                    this.mCardLivePart.setLayoutParams(layoutParams);
                }
            }
            View view2 = this.mGoodViews;
            if (view2 != null) {
                ViewGroup.LayoutParams layoutParams2 = view2.getLayoutParams();
                if (layoutParams2 != null) {
                    layoutParams2.height = this.mCard.getInputHeight() / 3;
                    this.mGoodViews.setLayoutParams(layoutParams2);
                }
            }
        } else {
            ipChange.ipc$dispatch("resizeCardCells.()V", new Object[]{this});
        }
    }

    public void setGoodViews() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Hidden first, so every early return below leaves the goods area hidden.
            hideGoodViews();
            ArrayList<TBLiveGoodView> arrayList = this.mGoodViewArray;
            if (arrayList == null) {
                return;
            }
            TBLiveData tBLiveData = this.mLiveData;
            if (tBLiveData == null || tBLiveData.itemList == null || this.mLiveData.itemList.size() <= 0) {
                return;
            }
            int size = this.mGoodViewArray.size();
            // There must be at least as many items as slots. Three slots with two items stay
            // hidden, while three slots with five items use the first three. With no slots found,
            // a non-empty list still shows an empty goods area.
            if (this.mLiveData.itemList.size() < size) {
                return;
            }
            showGoodViews();
            for (int i = 0; i < size; i++) {
                // A null item or view is skipped, and that slot keeps whatever it showed before.
                if (this.mGoodViewArray.get(i) != null && this.mLiveData.itemList.get(i) != null) {
                    this.mGoodViewArray.get(i).setParams(this.mLiveData.itemList.get(i), this.mLiveData.nativeFeedDetailUrl);
                }
            }
            // Resizing happens only on the path where the goods were shown.
            resizeCardCells();
        } else {
            ipChange.ipc$dispatch("setGoodViews.()V", new Object[]{this});
        }
    }

    public void setViewParams(TBLiveData tBLiveData) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Passing null clears the bound data, and the refresh then leaves the goods hidden.
            this.mLiveData = tBLiveData;
            setGoodViews();
            return;
        }
        ipChange.ipc$dispatch("setViewParams.(Lcom/taobao/taolive/uikit/cardsuite/data/TBLiveData;)V", new Object[]{this, tBLiveData});
    }

    public View getWidgetView(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Any other key, including null, yields null.
            if ("center_icon".equals(key)) {
                return getCenterIcon();
            }
            return null;
        }
        return (View) ipChange.ipc$dispatch("getWidgetView.(Ljava/lang/String;)Landroid/view/View;", new Object[]{this, key});
    }
}
