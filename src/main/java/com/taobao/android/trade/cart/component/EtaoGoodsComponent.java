/*
 * A goods row that extends the kit's editable goods component with rebate data, a request state
 * and extra info and link fields.
 */
package com.taobao.android.trade.cart.component;

import com.alibaba.android.cart.kit.model.EditableGoodsComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

/**
 * @ClassName: EtaoGoodsComponent
 * @Description: 商品组件，组合了ALi的EditableGoodsComponent
 */
public class EtaoGoodsComponent extends EditableGoodsComponent {

    public static int REBATE_STATE_NEW = 0;
    public static int REBATE_STATE_REQUESTING = 1;
    public static int REBATE_STATE_OK = 2;
    public static int REBATE_STATE_FAILED = -1;

    public String cartId;
    public String auctionId;
    public long sellerId;

    public String rebateTypeStr;
    public double rebateRatio;
    public double rebateAmount;
    public double rebateCount;

    /**
     * Starts at REBATE_STATE_NEW; the other REBATE_STATE_* constants are the values it can take
     * later.
     */
    public int state = REBATE_STATE_NEW;
    public boolean isLastOne = false;

    public String extraInfo;
    public String extraUrl;

    public String rebateText;//原来宝贝下方的返利信息
    public int rebateType;//返利类型 , 品牌还是普通，MC返利返利类型
    public int rebateItemType;

    public EtaoGoodsComponent(CartFrom cartFrom) {
        super(cartFrom);
    }

    /**
     * Copies edit mode, item, last-one flag, edit status and real picture URL from a kit-built
     * component. This lets EtaoComposer put this rebate-bearing instance in its place without
     * losing row state.
     */
    public void syncData(EditableGoodsComponent component) {
        this.setEditMode(component.getEditMode());
        this.setItemComponent(component.getItemComponent());
        this.setIsLastOne(component.getIsLastOne());
        this.setEditStatus(component.getEditStatus());
        this.setRealPicUrl(component.getRealPicUrl());
    }
}
