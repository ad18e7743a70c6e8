/*
 * Builds and drives the purchase bottom bar of the SKU panel. The constructor inflates one layout
 * and wires clicks to the presenter held by the base view. setBottomBarStyle then maps the style
 * string from a BottomBarStyleVO to an OperationMode. That mode decides which of two layouts is
 * shown: the cart/buy button pair, or a single confirm container, along with the tip row, the
 * enabled states and the texts. Navigation calls and finishing are passed on to the main view.
 * Colours come from three layers, applied in order: the resets in resetBtnStyle, the global theme
 * in setColorStyle, and last any drawables carried by the VO.
 */
package com.taobao.tao.sku.view.bottombar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.android.detail.sdk.model.node.SkuCoreNode;
import com.taobao.tao.sku.R;
import com.taobao.tao.sku.config.SkuColorStyle;
import com.taobao.tao.sku.config.SkuConfigs;
import com.taobao.tao.sku.entity.bean.BottomBarStyleVO;
import com.taobao.tao.sku.model.NewSkuModelWrapper;
import com.taobao.tao.sku.presenter.bottombar.BottomBarPresenter;
import com.taobao.tao.sku.presenter.bottombar.IBottomBarPresenter;
import com.taobao.tao.sku.view.IMainView;
import com.taobao.tao.sku.view.base.BaseSkuView;

public class BottomBarView extends BaseSkuView<IBottomBarPresenter> implements IBottomBarView {
    private Context       mContext;
    /**
     * Set only by setBottomBarStyle. It stays null until the first call, so a confirm click before
     * then goes to onConfirmBtnClicked.
     */
    public OperationMode  mMode;
    /**
     * The last style applied. setColorStyle reads its cartSupport flag in theme 3 to choose the
     * cart text colour.
     */
    private BottomBarStyleVO mBottomBarStyleVO;
    private TextView      mOutOfStockTip;

    /**
     * Each value stands for one accepted style string; getMode does the mapping. Any unknown or
     * null string becomes BUY_CART.
     */
    public static enum OperationMode {
        BUY_CART,
        CONFIRM,
        CONFIRM_BUY,
        CONFIRM_CART,
        BUYONLY,
        CARTONLY,
        HOTSAVE,
        OUT_OF_STOCK_TIP;
    }

    private ViewGroup mBuyTipsContainer;
    private TextView  mBuyTips;
    private ImageView mDivider;
    private ViewGroup mCartBuyContainer;
    private ViewGroup mConfirmContainer;
    private TextView  mCartIB;
    private TextView  mBuyBT;
    private TextView  mConfirmText;
    private TextView  mConfirmSubText;
    /**
     * This holds the parent container passed to the constructor, not the inflated layout, so
     * getRootView returns the parent.
     */
    private View      mRootView;

    public BottomBarView(Context context, ViewGroup parent) {
        this.mContext = context;
        this.mRootView = parent;
        // The layout is inflated with attachToRoot false so that it can be added below with
        // explicit MATCH_PARENT params.
        View layout = LayoutInflater.from(context).inflate(R.layout.bottom_bar_default, parent, false);
        mBuyTipsContainer = (ViewGroup) layout.findViewById(R.id.bottombar_tips_container);
        mBuyTips = (TextView) layout.findViewById(R.id.bottombar_tips);
        mDivider = (ImageView) layout.findViewById(R.id.sku_bottom_divider);
        mCartBuyContainer = (ViewGroup) layout.findViewById(R.id.bottombar_cart_buy_container);
        mConfirmContainer = (ViewGroup) layout.findViewById(R.id.bottombar_confirm_bt_container);
        mCartIB = (TextView) layout.findViewById(R.id.bottombar_cart_ib);
        mBuyBT = (TextView) layout.findViewById(R.id.bottombar_buy_bt);
        mConfirmText = (TextView) layout.findViewById(R.id.bottombar_confirm_text);
        mConfirmSubText = (TextView) layout.findViewById(R.id.bottombar_confirm_sub_text);
        mOutOfStockTip = (TextView) layout.findViewById(R.id.bottombar_out_of_stock_tip);

        mBuyBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPresenter != null) {
                    mPresenter.onBuyBtnClicked();
                }
            }
        });
        mCartIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPresenter != null) {
                    mPresenter.onCartBtnClicked();
                }
            }
        });
        // One container serves every confirm-style mode, so its click is routed by mMode.
        // CONFIRM_CART acts as the cart button, CONFIRM_BUY as the buy button, OUT_OF_STOCK_TIP
        // asks for a restock reminder, and CONFIRM or a null mode confirms.
        mConfirmContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPresenter == null) {
                    return;
                }
                if(mMode == OperationMode.CONFIRM_CART) {
                    mPresenter.onCartBtnClicked();
                } else if(mMode == OperationMode.CONFIRM_BUY) {
                    mPresenter.onBuyBtnClicked();
                } else if(mMode == OperationMode.OUT_OF_STOCK_TIP) {
                    mPresenter.onReplenishmentRemindClicked();
                } else {
                    mPresenter.onConfirmBtnClicked();
                }
            }
        });

        parent.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // No style object exists yet at this point. Under theme 3 the cart text therefore starts
        // in the unclickable colour until a style with cartSupport is applied.
        setColorStyle();
    }

    @Override
    public void setBottomBarStyle(BottomBarStyleVO controlDO) {
        if(controlDO == null) {
            return;
        }
        this.mBottomBarStyleVO = controlDO;
        mMode = getMode(controlDO.bottomBarStyle);
        // The reset runs before the switch because HOTSAVE paints over the cart and buy buttons.
        // Without the reset, a later switch to another mode would keep the white hot-save cart
        // button.
        resetBtnStyle();
        boolean isConfirm = false;
        switch (mMode) {
            case HOTSAVE:
                setHotBottomBarStyle();
                // In hot-save mode the cart button is always disabled and the buy button always
                // enabled, whatever cartSupport and buySupport say.
                mCartIB.setEnabled(false);
                mBuyBT.setEnabled(true);
                mCartIB.setText(controlDO.cartText);
                mBuyBT.setText(controlDO.buyText);
                mCartIB.setVisibility(View.VISIBLE);
                mBuyBT.setVisibility(View.VISIBLE);

                setPromTip(View.VISIBLE, controlDO);
                mConfirmContainer.setVisibility(View.GONE);
                mCartBuyContainer.setVisibility(View.VISIBLE);
                break;
            case OUT_OF_STOCK_TIP:
                // This mode hides both confirm text lines and shows the fixed out-of-stock tip in
                // the container instead. The container is forced enabled so that the reminder
                // click gets through.
                mOutOfStockTip.setText("缺货中，提醒掌柜补货");
                mOutOfStockTip.setVisibility(View.VISIBLE);
                mConfirmText.setVisibility(View.GONE);
                mConfirmSubText.setVisibility(View.GONE);
                mConfirmContainer.setEnabled(true);
                mConfirmContainer.setVisibility(View.VISIBLE);
                mCartBuyContainer.setVisibility(View.GONE);
                setPromTip(View.GONE, controlDO);
                break;
            case CONFIRM:
            case CONFIRM_BUY:
                // CONFIRM and CONFIRM_BUY fall through into the CONFIRM_CART code with isConfirm
                // set. confirmBuyText is considered only for them.
                isConfirm = true;
                // falls through
            case CONFIRM_CART:
                // When confirmText is empty, the label falls back to the default text.
                if (TextUtils.isEmpty(controlDO.confirmText)) {
                    mConfirmText.setVisibility(View.VISIBLE);
                    mConfirmText.setText("确定");
                } else {
                    mConfirmText.setVisibility(View.VISIBLE);
                    mConfirmText.setText(controlDO.confirmText);
                }

                // For CONFIRM or CONFIRM_BUY, a non-empty confirmBuyText replaces the text set
                // above. For CONFIRM_BUY the model-based text may replace it again further down.
                if (isConfirm && !TextUtils.isEmpty(controlDO.confirmBuyText)) {
                    mConfirmText.setText(controlDO.confirmBuyText);
                }

                if (TextUtils.isEmpty(controlDO.confirmSubText)) {
                    mConfirmSubText.setVisibility(View.GONE);
                } else {
                    mConfirmSubText.setVisibility(View.VISIBLE);
                    mConfirmSubText.setText(controlDO.confirmSubText);
                }

                // The enabled state follows the flag of the action the container performs. Plain
                // CONFIRM uses either flag: with cartSupport false and buySupport true, the
                // container is still enabled.
                if (mMode == OperationMode.CONFIRM_CART) {
                    mConfirmContainer.setEnabled(controlDO.cartSupport);
                    mConfirmText.setEnabled(controlDO.cartSupport);
                    mConfirmSubText.setEnabled(controlDO.cartSupport);
                } else if(mMode == OperationMode.CONFIRM_BUY) {
                    mConfirmContainer.setEnabled(controlDO.buySupport);
                    mConfirmText.setEnabled(controlDO.buySupport);
                    mConfirmSubText.setEnabled(controlDO.buySupport);
                    // The label comes from the SKU model only when the presenter is the concrete
                    // BottomBarPresenter, since only that type exposes the model wrapper.
                    if(mPresenter instanceof BottomBarPresenter) {
                        setConfirmTextWithoutModifyDisplayDTO(((BottomBarPresenter)mPresenter).getSkuModelWrapper());
                    }
                } else {
                    mConfirmContainer.setEnabled(controlDO.cartSupport || controlDO.buySupport);
                    mConfirmText.setEnabled(controlDO.cartSupport || controlDO.buySupport);
                    mConfirmSubText.setEnabled(controlDO.cartSupport || controlDO.buySupport);
                }
                mOutOfStockTip.setVisibility(View.GONE);
                mConfirmContainer.setVisibility(View.VISIBLE);
                mCartBuyContainer.setVisibility(View.GONE);
                setPromTip(View.VISIBLE, controlDO);
                break;
            case CARTONLY:
                mCartIB.setEnabled(controlDO.cartSupport);
                mCartIB.setText(controlDO.cartText);
                mBuyBT.setVisibility(View.GONE);

                mCartIB.setVisibility(View.VISIBLE);
                mConfirmContainer.setVisibility(View.GONE);
                mCartBuyContainer.setVisibility(View.VISIBLE);
                setPromTip(View.VISIBLE, controlDO);
                break;
            case BUYONLY:
                mBuyBT.setEnabled(controlDO.buySupport);
                mBuyBT.setText(controlDO.buyText);
                mCartIB.setVisibility(View.GONE);

                mBuyBT.setVisibility(View.VISIBLE);
                setPromTip(View.VISIBLE, controlDO);
                mConfirmContainer.setVisibility(View.GONE);
                mCartBuyContainer.setVisibility(View.VISIBLE);
                break;
            case BUY_CART:
            default:
                mCartIB.setEnabled(controlDO.cartSupport);
                mCartIB.setText(controlDO.cartText);
                mBuyBT.setEnabled(controlDO.buySupport);
                mBuyBT.setText(controlDO.buyText);
                mBuyBT.setVisibility(View.VISIBLE);
                setPromTip(View.VISIBLE, controlDO);

                mCartIB.setVisibility(View.VISIBLE);
                mConfirmContainer.setVisibility(View.GONE);
                mCartBuyContainer.setVisibility(View.VISIBLE);
                break;
        }
        // Background drawables supplied by the style override all earlier styling. They are
        // applied only when non-null, so a missing value keeps the theme background.
        if (controlDO.buyBtnBg != null) {
            mBuyBT.setBackgroundDrawable(controlDO.buyBtnBg);
        }
        if (controlDO.cartBtnBg != null) {
            mCartIB.setBackgroundDrawable(controlDO.cartBtnBg);
        }
        if (controlDO.confirmBtnBg != null) {
            // The confirm background is painted on the container's first child, not on the
            // container itself. The same holds in setColorStyle.
            mConfirmContainer.getChildAt(0).setBackgroundDrawable(controlDO.confirmBtnBg);
        }
    }

    /**
     * The tip row and the divider are mutually exclusive: a tip is shown only when it is requested
     * visible and the style has non-empty HTML text, and in that case the divider hides. In any
     * other case the divider returns.
     */
    private void setPromTip(int type, BottomBarStyleVO controlDO) {
        if (type == View.VISIBLE && controlDO != null && !TextUtils.isEmpty(controlDO.tip)) {
            mBuyTips.setText(Html.fromHtml(controlDO.tip));
            mBuyTipsContainer.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.GONE);
        } else {
            mBuyTipsContainer.setVisibility(View.GONE);
            mDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the default cart background, text colours and cart text size. It then re-runs the
     * theme so the buy and confirm backgrounds return to the current theme.
     */
    private void resetBtnStyle() {
        mCartIB.setBackgroundResource(R.drawable.sku_buy_btn_orange);
        ColorStateList oriStatesColors = mContext.getResources().getColorStateList(R.color.sku_bottom_cart_text);
        mCartIB.setTextColor(oriStatesColors);
        mCartIB.setTextSize(TypedValue.COMPLEX_UNIT_PX, getRootView().getResources().getDimensionPixelSize(R.dimen.sku_buy_btn_text_size));

        oriStatesColors = mContext.getResources().getColorStateList(R.color.sku_bottom_cart_text);
        mBuyBT.setTextColor(oriStatesColors);
        setColorStyle();
    }

    /**
     * Hot-save look: a white cart button with black text in a dedicated size, and a red cornered
     * buy button with white text.
     */
    private void setHotBottomBarStyle() {
        mCartIB.setBackgroundColor(mRootView.getResources().getColor(R.color.taosku_white));
        mCartIB.setTextColor(mRootView.getResources().getColor(R.color.taosku_black));
        mCartIB.setTextSize(TypedValue.COMPLEX_UNIT_PX, getRootView().getResources().getDimensionPixelSize(R.dimen.sku_buy_btn_cart_hot_text_size));
        mBuyBT.setBackgroundResource(R.drawable.sku_red_button_with_corner_selector);
        mBuyBT.setTextColor(mRootView.getResources().getColor(R.color.taosku_white));
    }

    /**
     * Reads the global colour theme and falls back to a style built with 2 when none is set. Theme
     * 1 gives red buy and confirm backgrounds and theme 3 blue ones; any other value uses the
     * default drawables. The null checks matter because this runs from the constructor, after the
     * views are looked up.
     */
    private void setColorStyle() {
        SkuColorStyle colorStyle = SkuConfigs.getColorStyle();
        if(colorStyle == null) {
            colorStyle = new SkuColorStyle(2);
        }
        switch (colorStyle.generalStyle) {
            case 1:
                if(mBuyBT != null) {
                    mBuyBT.setBackgroundResource(R.drawable.buy_big_btn_bg_red);
                }
                if(mConfirmContainer != null) {
                    mConfirmContainer.getChildAt(0).setBackgroundResource(R.drawable.buy_big_btn_bg_red);
                }
                break;
            case 3:
                if(mCartIB != null) {
                    mCartIB.setBackgroundColor(mRootView.getResources().getColor(R.color.taosku_white));
                    // Under theme 3 the cart button has a white background. Its text is black only
                    // when the current style allows adding to cart, and otherwise it uses the
                    // unclickable colour.
                    if(mBottomBarStyleVO != null && mBottomBarStyleVO.cartSupport) {
                        mCartIB.setTextColor(mRootView.getResources().getColor(R.color.taosku_black));
                    } else {
                        mCartIB.setTextColor(mRootView.getResources().getColor(R.color.taosku_account_unclick_text));
                    }
                }
                if(mBuyBT != null) {
                    mBuyBT.setBackgroundResource(R.drawable.buy_big_btn_bg_blue);
                }
                if(mConfirmContainer != null) {
                    mConfirmContainer.getChildAt(0).setBackgroundResource(R.drawable.buy_big_btn_bg_blue);
                }
                break;
            default:
                if(mBuyBT != null) {
                    mBuyBT.setBackgroundResource(R.drawable.buy_big_btn_bg);
                }
                if(mConfirmContainer != null) {
                    mConfirmContainer.getChildAt(0).setBackgroundResource(R.drawable.buy_big_btn_bg);
                }
                break;
        }
    }


    @Override
    public void navi2buy() {
        // Navigation and finishing are handed to the main view, which is inherited from the base
        // view. They do nothing while it is unset.
        if (mMainView != null) {
            mMainView.naviToBuy();
        }
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public void navi2cart() {
        if (mMainView != null) {
            mMainView.naviToCart();
        }
    }

    @Override
    public void finishSku() {
        if (mMainView != null) {
            mMainView.finishSku();
        }
    }


    @Override
    public void updatePromTip(String controlDO) {
        if(mBuyTipsContainer.getVisibility() == View.VISIBLE) {
            mBuyTips.setText(Html.fromHtml(controlDO));
        }
    }

    @Override
    public void showCommonError(String errorMsg) {
        // Empty or null messages give no toast.
        if(TextUtils.isEmpty(errorMsg)) {
            return;
        }
        CommonUtils.showToast(errorMsg);
    }

    /**
     * Exact, case-sensitive matches on fixed style strings. A null or unrecognised value falls
     * through to BUY_CART.
     */
    private OperationMode getMode(final String bottomStyle) {
        if("bottombar_style_confirm".equals(bottomStyle)) {
            return OperationMode.CONFIRM;
        } else if("bottombar_style_confirm_addcart".equals(bottomStyle)) {
            return OperationMode.CONFIRM_CART;
        } else if("bottombar_style_confirm_buy".equals(bottomStyle)) {
            return OperationMode.CONFIRM_BUY;
        } else if("bottombar_style_buyonly".equals(bottomStyle)) {
            return OperationMode.BUYONLY;
        } else if("bottombar_style_addcartonly".equals(bottomStyle)) {
            return OperationMode.CARTONLY;
        } else if("bottombar_style_confirm_save".equals(bottomStyle)) {
            return OperationMode.HOTSAVE;
        } else if("bottombar_style_out_of_stock_tip".equals(bottomStyle)) {
            return OperationMode.OUT_OF_STOCK_TIP;
        }
        return OperationMode.BUY_CART;
    }

    /**
     * Sets only the confirm label, from the model's normal or abnormal buy type according to the
     * buy mode. An empty okBtnText gives the default text. If no buy type exists for the current
     * mode, the existing label is kept.
     */
    public void setConfirmTextWithoutModifyDisplayDTO(NewSkuModelWrapper model) {
        if(model == null) {
            return;
        }
        if(model.isNormalBuyMode() && model.getNormalsBuyType() != null) {
            //正常购买模式
            SkuCoreNode.SkuBuy.BuyPattern.BuyType buyType = model.getNormalsBuyType();
            String leftText = TextUtils.isEmpty(buyType.okBtnText) ? "确定" : buyType.okBtnText;
            mConfirmText.setText(leftText);
        } else if(!model.isNormalBuyMode() && model.getAbNormalBuyType() != null) {
            //异常购买模式
            SkuCoreNode.SkuBuy.BuyPattern.BuyType buyType = model.getAbNormalBuyType();
            String leftText = TextUtils.isEmpty(buyType.okBtnText) ? "确定" : buyType.okBtnText;
            mConfirmText.setText(leftText);
        }
    }

    public IMainView getMainView() {
        return mMainView;
    }
}
