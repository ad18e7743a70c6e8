/*
 * Service section view contract. It sets the list of service units, then marks the selected ones
 * by id.
 */
package com.taobao.tao.sku.view.service;

import com.taobao.tao.sku.entity.bean.ServiceUnitVO;
import com.taobao.tao.sku.view.base.IBaseSkuView;

import java.util.List;

public interface IServiceView extends IBaseSkuView {

    void setServiceList(List<ServiceUnitVO> list);

    void updateCheckStatus(List<String> selectedServiceIds);
}
