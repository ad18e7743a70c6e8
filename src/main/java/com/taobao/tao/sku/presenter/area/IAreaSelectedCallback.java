/*
 * Lets area views request lists, step back and read the current area id.
 */
package com.taobao.tao.sku.presenter.area;

import com.taobao.tao.sku.uimodel.AreaNewItemVO;

public interface IAreaSelectedCallback {
    String getNormalAreaId();
    void getSupportAreaList(AreaNewItemVO orig, int index);
    boolean onBack();
}
