package com.taobao.tao.sku.view;

import com.taobao.tao.sku.entity.dto.NotifyActionModel;
import com.taobao.tao.sku.entity.dto.SkuImageVO;

/**
 * The sku panel as its sections see it: they ask it to buy, add to the cart, close, change the
 * delivery area, show a large picture, or pass on an action of a component.
 */
public interface IMainView {

    void naviToBuy();

    void naviToCart();

    void finishSku();

    void naviToRecommend();

    void onAction(NotifyActionModel actionModel);

    void requestClose();

    void setArea(String areaId);

    void viewLargeImage(SkuImageVO vo);
}
