/*
 * Installment section view contract: title and subtitle texts, a setter for the full option list,
 * and a separate call to update a list already shown.
 */
package com.taobao.tao.sku.view.installment;

import com.taobao.tao.sku.entity.bean.InstallmentVO;
import com.taobao.tao.sku.view.base.IBaseSkuView;

import java.util.List;

public interface IInstallmentView extends IBaseSkuView {

    void setInstallmentTitle(String title);

    void setInstallmentSubTitle(String subTitle);

    void setInstallmentList(List<InstallmentVO> installmentVOList);

    void updateInstallmentList(List<InstallmentVO> installmentVo);
}
