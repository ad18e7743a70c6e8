package com.alibaba.android.cart.kit.model;

import com.alibaba.android.cart.kit.core.EditMode;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.FooterComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

/**
 * The charge bar at the bottom of the cart: the footer of the cart answer, the edit mode and
 * whether the discount detail panel is open.
 */
public class BottomChargeComponent extends Component {

    private EditMode mEditMode = EditMode.NON;
    private FooterComponent mFooterComponent;
    private boolean mVisibilityForDiscountDetailPanel = false;

    public BottomChargeComponent(CartFrom from) {
        super(from);
    }

    public EditMode getEditMode() {
        return mEditMode;
    }

    public void setEditMode(EditMode editMode) {
        this.mEditMode = editMode;
    }

    public FooterComponent getFooterComponent() {
        return mFooterComponent;
    }

    public void setFooterComponent(FooterComponent footerComponent) {
        this.mFooterComponent = footerComponent;
    }

    public boolean getVisibilityForDiscountDetailPanel() {
        return mVisibilityForDiscountDetailPanel;
    }

    public void setVisibilityForDiscountDetailPanel(boolean visible) {
        this.mVisibilityForDiscountDetailPanel = visible;
    }
}
