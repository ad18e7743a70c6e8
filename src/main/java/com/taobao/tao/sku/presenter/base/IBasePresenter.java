package com.taobao.tao.sku.presenter.base;

import com.taobao.tao.sku.entity.dto.DisplayDTO;
import com.taobao.tao.sku.model.NewSkuModelWrapper;
import com.taobao.tao.sku.view.base.IBaseSkuView;

/**
 * One section of the sku panel: it takes the model and the display settings, redraws its view on
 * notifyDataSetChanged and follows the panel's visibility and back key.
 */
public interface IBasePresenter<V extends IBaseSkuView> {

    V getView();

    void setSkuModel(NewSkuModelWrapper skuModelWrapper);

    void setDisplayDTO(DisplayDTO displayDTO);

    void addSubPresenter(IBasePresenter presenter);

    void notifyDataSetChanged();

    /** True where the section used the back key. */
    boolean onBack();

    void onInvisible();

    void onVisible();

    void destroy();
}
