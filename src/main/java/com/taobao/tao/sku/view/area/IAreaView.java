/*
 * Area section view contract, driven by its presenter. It shows the delivery tip, the chosen
 * address and an error text, and shows one level of the area tree together with breadcrumbs.
 */
package com.taobao.tao.sku.view.area;

import com.taobao.tao.sku.uimodel.AreaNewItemVO;
import com.taobao.tao.sku.view.base.IBaseSkuView;

import java.util.List;

public interface IAreaView extends IBaseSkuView {

    void setDeliverTipInfo(String info);

    void showGetAllAreaError(String msg);

    void setSelectedArea(String address);

    void showAreasChoice(List<AreaNewItemVO> currentIndexRoot, int index, AreaNewItemVO breadcrumbs);

    /** True where the open area list was closed. */
    boolean back();

    void showTitle();

    void dismissTitle();
}
