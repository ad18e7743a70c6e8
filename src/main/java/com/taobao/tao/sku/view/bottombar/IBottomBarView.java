/*
 * Bottom bar view contract. The presenter sets the bar's style and promotion tip, shows an error
 * text, and asks the view to buy, add to the cart or close.
 */
package com.taobao.tao.sku.view.bottombar;

import com.taobao.tao.sku.entity.bean.BottomBarStyleVO;
import com.taobao.tao.sku.view.base.IBaseSkuView;

public interface IBottomBarView extends IBaseSkuView {

    void setBottomBarStyle(BottomBarStyleVO controlDO);

    void navi2buy();

    void navi2cart();

    void finishSku();

    void updatePromTip(String controlDO);

    void showCommonError(String errorMsg);
}
