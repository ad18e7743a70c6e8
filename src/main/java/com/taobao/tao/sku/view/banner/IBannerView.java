/*
 * Banner section view contract: five text setters, for the title, main text, sub-text, navigation
 * text and icon.
 */
package com.taobao.tao.sku.view.banner;

import com.taobao.tao.sku.view.base.IBaseSkuView;

public interface IBannerView extends IBaseSkuView {

    void setBannerNaviText(String text);

    void setBannerIcon(String text);

    void setBannerSubText(String text);

    void setBannerText(String text);

    void setBannerTitle(String text);
}
