/*
 * Builds the purchase-option buttons and a banner for the SKU panel from a SkuCoreNode.SkuBuy. The
 * constructor inflates the layout into the given root once and looks up its child views.
 * setPurchaseOptionsData then rebuilds one button per buy type, has the presenter select the
 * preselected type and fills the banner from the presenter's abnormal buy type. setButtonSelected
 * marks buttons by biz type, records the choice on a PurchaseOptionsPresenter and shows the banner
 * for every type except "normal".
 */
package com.taobao.tao.sku.view.purchase_options;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.protocol.adapter.DetailAdapterManager;
import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.android.detail.sdk.model.node.SkuCoreNode;
import com.taobao.tao.sku.R;
import com.taobao.tao.sku.presenter.MainController;
import com.taobao.tao.sku.presenter.purchase_options.IPurchaseOptionsPresenter;
import com.taobao.tao.sku.presenter.purchase_options.PurchaseOptionsPresenter;
import com.taobao.tao.sku.view.IMainView;
import com.taobao.tao.sku.view.MainSkuFragment;
import com.taobao.tao.sku.view.base.BaseSkuView;
import com.taobao.tao.sku.view.base.IBaseSkuView;
import com.taobao.tao.sku.view.purchase_options.widget.FlowLayout;
import com.taobao.tao.sku.view.purchase_options.widget.PurchaseOptionButton;
import com.taobao.tao.sku.widget.base.uikit.TIconFontTextView;

import java.util.ArrayList;

public class PurchaseOptionsView extends BaseSkuView<IPurchaseOptionsPresenter> implements IBaseSkuView {
    /**
     * Buttons in the order they were added to the flow layout. Each setPurchaseOptionsData call
     * clears and refills this list, and setButtonSelected scans it to update selection state.
     */
    private ArrayList<PurchaseOptionButton> mBtnList = new ArrayList<PurchaseOptionButton>();
    private PurchaseOptionsView mLastSelectedBtn;

    private FlowLayout mPurchaseOptionBtnFlowLayout;
    private LinearLayout mPurchaseOptionsRootLayout;

    private RelativeLayout mBannerContainer;
    private AliImageView mIconImage;
    private TextView mName;
    private TextView mWriting;
    private TIconFontTextView mIconArrow;
    /**
     * The last data passed to setPurchaseOptionsData; it is stored even when the module is then
     * hidden.
     */
    private SkuCoreNode.SkuBuy skuBuy;
    private ViewGroup mRootView;
    private TextView mPurchaseOptionTitle; // 购买方式模块标题

    private MainController mainController;

    /**
     * initView runs here, so the view fields are set before setPurchaseOptionsData or
     * setButtonSelected use them.
     */
    public PurchaseOptionsView(Context context, ViewGroup rootView, MainController mainController) {
        this.mRootView = rootView;
        this.mainController = mainController;
        initView();
    }

    public void setPurchaseOptionsData(final SkuCoreNode.SkuBuy skuBuy) {
        this.skuBuy = skuBuy;

        IMainView mainView = getMainView();

        boolean isOpenedByBottomBar = false;
        if (mainView instanceof MainSkuFragment) {
            isOpenedByBottomBar = ((MainSkuFragment)mainView).isOpenedByPurchaseOptionBottombarBtn();
        }

        // The module is hidden when there are no buy types. It is also hidden when the display DTO
        // does not ask for purchase options and the panel was not opened from the bottom-bar
        // purchase-option button; either flag alone is enough to show it.
        if (this.skuBuy == null || this.skuBuy.buyPattern == null || this.skuBuy.buyPattern.types == null
            || !(mainController.getDisplayDTO().showPurchaseOptions || isOpenedByBottomBar)
            ) {
            getRootView().setVisibility(View.GONE);
            return;
        }

        if (mPurchaseOptionBtnFlowLayout != null) {
            mPurchaseOptionBtnFlowLayout.removeAllViews();
        }

        // 设置购买方式标题
        if (mPurchaseOptionTitle != null) {
            // An empty title leaves whatever text the title view already had.
            if (!TextUtils.isEmpty(skuBuy.buyPattern.title)) {
                mPurchaseOptionTitle.setText(skuBuy.buyPattern.title);
            }
        }


        mBtnList.clear();
        // 描述选中的购买方式，如果都没有选中，则默认为单购
        String selectedBizType = "normal";
        // Null types are skipped, but the index passed on is still i. If several types are flagged
        // selected, the last wins: for types [A(selected), B, C(selected)] the selected biz type
        // ends as C.
        for (int i = 0; i < skuBuy.buyPattern.types.size(); i++) {
            SkuCoreNode.SkuBuy.BuyPattern.BuyType type = skuBuy.buyPattern.types.get(i);
            if (type != null) {
                if (type.selected) {
                    selectedBizType = type.bizId;
                }
                PurchaseOptionButton button = createPurchaseOptionButton(i, type);
                mPurchaseOptionBtnFlowLayout.addView(button);
                mBtnList.add(button);
            }
        }

        // Selection goes through the presenter, not straight to setButtonSelected. If no type is
        // flagged selected and no button has biz type "normal", nothing is selected. Buttons that
        // share the chosen biz type each trigger a call.
        for (PurchaseOptionButton button:mBtnList) {
            if (selectedBizType.equals(button.getBizType()))
            {
                mPresenter.onPurchaseOptionButtonSelected(button);
            }
        }


        // 外面想办法获取
        if (mPresenter instanceof PurchaseOptionsPresenter
            && ((PurchaseOptionsPresenter) mPresenter).getNewSkuModelWrapper() != null) {
            SkuCoreNode.SkuBuy.BuyPattern.BuyType buyType = ((PurchaseOptionsPresenter) mPresenter)
                .getNewSkuModelWrapper().getAbNormalBuyType();
            // Without an abnormal buy type, the banner keeps its earlier content and visibility.
            if (buyType != null) {
                bindBannerData(buyType.introduce);
            }
        }

        // 更新数据后，默认展示所有的布局
        hideView(false);
    }

    private void initView() {
        if (mPurchaseOptionsRootLayout == null) {
            // Inflated only on the first call, with attachToRoot false, then added to the root
            // explicitly.
            mPurchaseOptionsRootLayout = (LinearLayout)LayoutInflater.from(mRootView.getContext()).inflate(R.layout.sku_purchase_options_layout, mRootView, false);
            mRootView.addView(mPurchaseOptionsRootLayout);
        }

        // These lookups search the whole root view, not just the inflated layout, so the first
        // view with each id in mRootView is the one bound.
        mPurchaseOptionBtnFlowLayout = (FlowLayout)mRootView.findViewById(R.id.prch_opt_root_layout);
        mBannerContainer = (RelativeLayout)mRootView.findViewById(R.id.prch_opt_banner_container);
        mIconImage = (AliImageView)mRootView.findViewById(R.id.prch_opt_banner_icon);
        mName = (TextView)mRootView.findViewById(R.id.prch_opt_banner_name);
        mWriting = (TextView)mRootView.findViewById(R.id.prch_opt_banner_writing);
        mPurchaseOptionTitle = (TextView)mRootView.findViewById(R.id.purchaseOptionTitle);
        mIconArrow = (TIconFontTextView)mRootView.findViewById(R.id.icon_arrow);

        mPurchaseOptionBtnFlowLayout.removeAllViews();
        mRootView.setVisibility(View.VISIBLE);
        // The banner starts hidden and stays so until hideBanner(false) is called.
        mBannerContainer.setVisibility(View.GONE);


    }

    private PurchaseOptionButton createPurchaseOptionButton(int index, SkuCoreNode.SkuBuy.BuyPattern.BuyType type) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                             CommonUtils.getSize(30));
        // The first type gets no left margin and a 6-unit right margin; later ones get 6 left and
        // 3 right. So the gap after the first button is 6+6=12 units, and the gap between later
        // buttons is 3+6=9 units. Because index is the type's position, a null first type means no
        // button gets the zero left margin.
        if (index == 0) {
            layoutParams.setMargins(CommonUtils.getSize(0), CommonUtils.getSize(2), CommonUtils.getSize(6),
                                    CommonUtils.getSize(4));
        } else {
            layoutParams.setMargins(CommonUtils.getSize(6), CommonUtils.getSize(2), CommonUtils.getSize(3),
                                    CommonUtils.getSize(4));
        }
        PurchaseOptionButton button = new PurchaseOptionButton(getRootView().getContext());
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.getSize(12));
        // The horizontal padding of 28 is in raw pixels, unlike the vertical padding, which goes
        // through CommonUtils.getSize.
        button.setPadding(28, CommonUtils.getSize(0), 28, CommonUtils.getSize(0));
        button.setMaxEms(10);
        button.setGravity(Gravity.CENTER);
        button.setSingleLine();
        button.bindPurchaseOptionData(type);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing unless the presenter is a PurchaseOptionsPresenter; the
                // selection is reported before the click is tracked.
                if (mPresenter instanceof PurchaseOptionsPresenter) {
                    mPresenter.onPurchaseOptionButtonSelected(v);
                    ((PurchaseOptionsPresenter)mPresenter).sendBtnClickUserTrack();
                }
            }
        });
        button.setLayoutParams(layoutParams);
        return button;
    }

    public void setButtonSelected(PurchaseOptionButton btn) {
        // Nothing happens before the layout has been added to the root, or when the button has no
        // biz type.
        if (mRootView == null || mRootView.getChildCount() <= 0) {
            return;
        }

        if (btn == null || TextUtils.isEmpty(btn.getBizType())) {
            return;
        }

        // Matching is by biz type, not by identity, so any button with the same biz type selects
        // the listed one and every other button is deselected.
        for (int i = 0; i < mBtnList.size(); i++) {
            PurchaseOptionButton tmpBtn = mBtnList.get(i);
            if (tmpBtn != null) {
                if (btn.getBizType().equals(tmpBtn.getBizType())) {
                    tmpBtn.setSelected(true);

                    //记录当前选中的类型
                    if (mPresenter instanceof PurchaseOptionsPresenter) {
                        ((PurchaseOptionsPresenter) mPresenter).setCurrentSelectedBizType(tmpBtn.getBizType());
                    }

                } else {
                    tmpBtn.setSelected(false);
                }
            }
        }

        // 是否展示Banner
        judgeShowPurchaseBannerOrNot(btn);
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    public IMainView getMainView() {
        return mMainView;
    }

    /**
     * Non-"normal" types show the banner and "normal" hides it; bindBannerData supplies the
     * banner's content.
     */
    private void judgeShowPurchaseBannerOrNot(PurchaseOptionButton btn) {
        if (!"normal".equals(btn.getBizType())) {
            hideBanner(false);

        } else {
            hideBanner(true);
        }
    }

    public void bindBannerData(SkuCoreNode.SkuBuy.BuyPattern.BuyType.Introduce introduce) {
        // A null introduce hides the whole banner. Otherwise this method only fills content and
        // never makes the container visible, which is left to hideBanner.
        if (introduce == null) {
            if (mBannerContainer != null) {
                mBannerContainer.setVisibility(View.GONE);
            }
            return;
        }

        // linkUrl is final so the click listener below keeps this call's link even after a later
        // bind.
        final String icon = introduce.icon;
        final String name = introduce.name;
        final String linkUrl = introduce.linkUrl;
        String writing = introduce.writing;
        if (mIconImage != null) {
            // A missing icon hides the icon, the name and the arrow together. The name text is
            // still set below but stays hidden. A present icon shows these views again.
            if (!TextUtils.isEmpty(icon)) {
                DetailAdapterManager.getImageLoaderAdapter().loadImage(icon, mIconImage, null);
                mIconImage.setVisibility(View.VISIBLE);
                if (mName != null) {
                    mName.setVisibility(View.VISIBLE);
                }
                if (mIconArrow != null) {
                    mIconArrow.setVisibility(View.VISIBLE);
                }
            } else {
                mIconImage.setVisibility(View.GONE);
                if (mName != null) {
                    mName.setVisibility(View.GONE);
                }
                if (mIconArrow != null) {
                    mIconArrow.setVisibility(View.GONE);
                }
            }
        }

        if (mName != null) {
            if (!TextUtils.isEmpty(name)) {
                mName.setText(name);
            }
        }

        if (mWriting != null) {
            // The writing line is hidden when empty, independently of the icon.
            if (!TextUtils.isEmpty(writing)) {
                mWriting.setText(writing);
                mWriting.setVisibility(View.VISIBLE);
            } else {
                mWriting.setVisibility(View.GONE);
            }
        }

        if (mBannerContainer != null) {
            // Without a link, any listener from an earlier call is removed.
            if (!TextUtils.isEmpty(linkUrl)) {
                mBannerContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPresenter != null) {
                            mPresenter.onPurchaseBannerClick(v, linkUrl);
                        }
                    }
                });
            } else {
                mBannerContainer.setOnClickListener(null);
            }
        }
    }

    /**
     * true sets the banner to GONE and false makes it VISIBLE; before the container is found, this
     * does nothing.
     */
    public void hideBanner(boolean needhide) {
        if (mBannerContainer == null) {
            return;
        }

        if (needhide) {
            mBannerContainer.setVisibility(View.GONE);
        } else {
            mBannerContainer.setVisibility(View.VISIBLE);
        }
    }
}
