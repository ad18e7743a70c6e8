/*
 * Bottom action bar of the item detail page, with chat, collect, add-to-cart and buy buttons and a
 * text label that replaces the cart and buy buttons when the item cannot be bought. Clicks on
 * chat, cart and buy are posted as events to EventCenter. A collect click passes this view as the
 * Runnable to UserDataModel.checkLogin, and run() sends an add or remove request depending on the
 * current collect state. isRequest blocks further collect clicks until clearRequestState is
 * called, and notifyCollect sets both the displayed state and the flag that run() reads.
 */
package com.taobao.etao.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.kit.view.widget.base.uikit.TIconFontTextView;
import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.node.SkuCoreNode;
import com.taobao.etao.detail.R;
import com.taobao.etao.detail.dao.collect.EtaoDetailAddCollectDataModel;
import com.taobao.etao.detail.dao.collect.EtaoDetailDelCollectDataModel;
import com.taobao.etao.detail.event.EtaoAddCartEvent;
import com.taobao.etao.detail.event.EtaoChatEvent;
import com.taobao.etao.detail.event.EtaoDetailBuyEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.UserDataModel;

/**
 * 描述: 详情底部View
 */
public class EtaoDetailBottomView extends LinearLayout implements View.OnClickListener, Runnable {

    private View         mChatLayout;
    private View         mCollectLayout;
    private View         mAddCart;
    private View         mBuy;

    private View         mTopView;
    private TextView     mCollectName;
    private TextView     mCollectImg;
    private TextView     mDisableState;

    /**
     * Icon colors for the collected and not-collected states, read once from resources in the
     * constructor.
     */
    private int          mAddCollectColor;
    private int          mDelCollectColor;

    private String       mItemId;

    /**
     * Current collect state as last set by notifyCollect; run() uses it to choose between the
     * remove and add requests.
     */
    private boolean      isCollect  = false;

    /**
     * Set when run() sends a collect request and cleared only by clearRequestState; while it is
     * true, collect clicks are ignored.
     */
    private boolean      isRequest  = false;

    public EtaoDetailBottomView(Context context) {
        this(context, null);
    }

    public EtaoDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        mAddCollectColor = getContext().getResources().getColor(R.color.etao_detail_buy_color);
        mDelCollectColor = getContext().getResources().getColor(R.color.detail_more_icon_color);
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.color.detail_white);
        // Because this view is passed as the root, the layout is attached to it and the returned
        // view is this view, so the lookups below search its children.
        mTopView = inflate(getContext(), R.layout.etao_detail_bottom_layout, this);
        mChatLayout = mTopView.findViewById(R.id.etao_detail_chat_layout);
        mCollectLayout = mTopView.findViewById(R.id.etao_detail_collect_layout);
        mCollectImg = (TIconFontTextView) mTopView.findViewById(R.id.etao_detail_collect_img);
        mCollectName = (TextView) mTopView.findViewById(R.id.etao_detail_collect_name);
        mAddCart = mTopView.findViewById(R.id.etao_detail_add_cart);
        mBuy = mTopView.findViewById(R.id.etao_detail_buy);
        mDisableState = (TextView) mTopView.findViewById(R.id.etao_detail_disable_state);
        mChatLayout.setOnClickListener(this);
        mCollectLayout.setOnClickListener(this);
        mAddCart.setOnClickListener(this);
        mBuy.setOnClickListener(this);
    }

    public void setItemId(String aItemId) {
        mItemId = aItemId;
    }

    /**
     * Shows the cart and buy buttons according to the trade node's flags, unless setDisableState
     * finds the item unavailable, in which case both buttons stay hidden and the label is shown.
     * Example: buy enabled, cart disabled, a SKU node present and quantity above zero give a
     * visible buy button, a gone cart button and a gone label.
     */
    public void notifyBottomState(boolean aHasSkuNode, NodeBundle aNodeBundle) {
        boolean status = aNodeBundle.tradeNode.isBuyEnable;
        boolean cart = aNodeBundle.tradeNode.isCartEnable;
        if (setDisableState(aHasSkuNode, status, cart, aNodeBundle)) {
            return;
        }
        // Reaching this point means at least one flag is true, because both false already made
        // setDisableState return true, so the label is always hidden here.
        if (cart) {
            mAddCart.setVisibility(View.VISIBLE);
            mDisableState.setVisibility(View.GONE);
        } else {
            mAddCart.setVisibility(View.GONE);
        }
        if (status) {
            mBuy.setVisibility(View.VISIBLE);
            mDisableState.setVisibility(View.GONE);
        } else {
            mBuy.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the item unavailable when there is no SKU node, when buy and cart are both disabled,
     * or when the SKU attribute under key "0" has a quantity of zero or less. The label starts as
     * the default forbid text. It is replaced by the hint banner text when both trade flags are
     * off and that text is non-empty. Expects tradeNode, hintBanner and skuCoreNode to be present
     * on the bundle.
     */
    private boolean setDisableState(boolean aHasSkuNode, boolean aStatus, boolean aCart, NodeBundle aNodeBundle) {
        boolean isEmpty = false;
        String labelText = getContext().getResources().getString(R.string.etao_detail_forbid_default);
        if (!aHasSkuNode) {
            isEmpty = true;
        }
        if (!aStatus && !aCart) {
            isEmpty = true;
            if (!TextUtils.isEmpty(aNodeBundle.tradeNode.hintBanner.text)) {
                labelText = aNodeBundle.tradeNode.hintBanner.text;
            }
        }
        // The out-of-stock check runs last, so its text wins over the banner text when both apply.
        SkuCoreNode.SkuAttribute commonAttribute = aNodeBundle.skuCoreNode.skuAttributeData.get("0");
        if (commonAttribute != null) {
            if (commonAttribute.quantity <= 0) {
                labelText = getContext().getResources().getString(R.string.etao_detail_sku_quantity_empty);
                isEmpty = true;
            }
        }

        // When nothing marks the item unavailable, the views are left untouched here and
        // notifyBottomState sets them.
        if (isEmpty) {
            mAddCart.setVisibility(View.GONE);
            mBuy.setVisibility(View.GONE);
            mDisableState.setText(labelText);
            mDisableState.setVisibility(View.VISIBLE);
        }
        return isEmpty;
    }

    /**
     * Re-enables collect clicks; it has to be called once the request sent by run() finishes, or
     * the collect button stays blocked.
     */
    public void clearRequestState() {
        isRequest = false;
    }

    /**
     * Sets the collect flag and switches the icon glyph, its color and the label text between the
     * collected and not-collected forms.
     */
    public void notifyCollect(boolean isCollect) {
        if (isCollect) {
            this.isCollect = true;
            mCollectImg.setText(R.string.taodetail_iconfont_fav_done);
            mCollectImg.setTextColor(mAddCollectColor);
            mCollectName.setText("已收藏");
        } else {
            this.isCollect = false;
            mCollectImg.setText(R.string.taodetail_iconfont_fav);
            mCollectImg.setTextColor(mDelCollectColor);
            mCollectName.setText("收藏");
        }
    }

    public boolean isCollect() {
        return isCollect;
    }

    @Override
    public void onClick(View view) {
        if (view == mChatLayout) {
            EtaoChatEvent event = new EtaoChatEvent();
            EventCenter.getInstance().post(event);
        } else if (view == mAddCart) {
            EtaoAddCartEvent event = new EtaoAddCartEvent();
            EventCenter.getInstance().post(event);
        } else if (view == mBuy) {
            EtaoDetailBuyEvent buyEvent = new EtaoDetailBuyEvent();
            EventCenter.getInstance().post(buyEvent);
        } else if (view == mCollectLayout) {
            // Drops the click while a collect request sent by run() is still pending.
            if (isRequest) {
                return;
            }
            // This view is passed as the Runnable, so the collect request itself is sent from
            // run().
            UserDataModel.getInstance().checkLogin(this);
        }
    }

    @Override
    public void run() {
        // Marks the request as pending before sending, so clicks until clearRequestState are
        // ignored.
        isRequest = true;
        // Already collected means this click removes the item. The remove request takes the
        // parameter itemIds, while the add request takes itemId; both send favType 1.
        if (isCollect) {
            EtaoDetailDelCollectDataModel dataModel = new EtaoDetailDelCollectDataModel();
            dataModel.appendParam("itemIds", mItemId);
            dataModel.appendParam("favType", String.valueOf("1"));
            dataModel.sendRequest();
        } else {
            EtaoDetailAddCollectDataModel dataModel = new EtaoDetailAddCollectDataModel();
            dataModel.appendParam("itemId", mItemId);
            dataModel.appendParam("favType", String.valueOf("1"));
            dataModel.sendRequest();
        }
    }
}
