/*
 * Buy-number view contract: texts for the tip, title and number, enabling of the two step buttons,
 * and an error shown above the maximum.
 */
package com.taobao.tao.sku.view.buynum;

import com.taobao.tao.sku.view.base.IBaseSkuView;

public interface IBuyNumView extends IBaseSkuView {

    void setBuyNumTip(String tip);

    void setBuyNumTitle(String title);

    void enableIncrementButton(boolean enabled);

    void enableDecrementButton(boolean enabled);

    void setBuyNumText(String buyNum);

    void showExceedMaximumError();
}
