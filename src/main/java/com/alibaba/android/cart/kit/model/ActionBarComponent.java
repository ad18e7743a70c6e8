/*
 * Holds the action bar's state as a Component: edit mode, goods count and title. It has plain
 * accessors and no logic.
 */
package com.alibaba.android.cart.kit.model;

import com.alibaba.android.cart.kit.core.EditMode;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

/**
 * The cart page's action bar: title, number of goods and the edit mode of the whole cart.
 */
public class ActionBarComponent extends Component {

    /**
     * Reads before any set return EditMode.NON and 0, and the title starts null.
     */
    private EditMode mEditMode = EditMode.NON;
    private int mGoodsNum = 0;
    private String mTitle;

    /**
     * Both constructors exist so the component can be made with or without a CartFrom for the
     * superclass.
     */
    public ActionBarComponent() {
        super();
    }

    public ActionBarComponent(CartFrom from) {
        super(from);
    }

    public EditMode getEditMode() {
        return mEditMode;
    }

    public void setEditMode(EditMode editMode) {
        this.mEditMode = editMode;
    }

    public int getGoodsNum() {
        return mGoodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.mGoodsNum = goodsNum;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }
}
