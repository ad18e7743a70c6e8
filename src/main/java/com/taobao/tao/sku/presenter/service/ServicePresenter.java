/*
 * Builds the list of selectable add-on services for the SKU panel and keeps its view in step with
 * the model wrapper. setSkuModel subscribes the presenter to service-id and SKU-id changes, and
 * destroy removes both subscriptions. A SKU change rebuilds the whole list through
 * notifyDataSetChanged and getServiceList. A service-id change only pushes the new checked ids to
 * the view. Clicks from the view are forwarded to the wrapper as check or uncheck calls; the list
 * itself is not changed there.
 */
package com.taobao.tao.sku.presenter.service;

import android.text.TextUtils;

import com.taobao.android.detail.sdk.model.sku.ServiceItemVO;
import com.taobao.android.detail.sdk.utils.sku.CheckUtils;
import com.taobao.tao.sku.entity.bean.ServiceUnitVO;
import com.taobao.tao.sku.entity.dto.DisplayDTO;
import com.taobao.tao.sku.model.NewSkuModelWrapper;
import com.taobao.tao.sku.presenter.base.BasePresenter;
import com.taobao.tao.sku.util.SkuUtils;
import com.taobao.tao.sku.view.service.IServiceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 服务 presenter 实现
 */
public class ServicePresenter extends BasePresenter<IServiceView> implements NewSkuModelWrapper.ServiceIdChangedListener, NewSkuModelWrapper.SkuIdChangedListener, IServicePresenter<IServiceView> {
    /**
     * 所有 serviceItemVO
     */
    public Map<String, ServiceItemVO> mServiceItemVOMap;

    public ServicePresenter(IServiceView view) {
        super(view);
    }

    @Override
    public void setSkuModel(NewSkuModelWrapper skuModel) {
        // The parent stores the wrapper first. Registration is skipped when the wrapper is empty,
        // so such a presenter receives no change callbacks.
        super.setSkuModel(skuModel);
        if (!NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            mNewSkuModelWrapper.registerServiceIdChangedListener(this);
            mNewSkuModelWrapper.registerSkuIdChangedListener(this);
        }
    }

    @Override
    public void setDisplayDTO(DisplayDTO displayDTO) {
        super.setDisplayDTO(displayDTO);
    }

    // =================================  IPresenter Begin ==============================

    @Override
    public void notifyDataSetChanged() {
        // Nothing is rendered without a model or a view. A null DisplayDTO counts as showing the
        // service section.
        if (NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            return;
        }
        if (mView == null) {
            return;
        }
        if (mDisplayDTO != null && !mDisplayDTO.showService) {
            mView.hideView(true);
        } else {
            mView.hideView(false);
            // Rows can be checked only once every SKU property is chosen, so that state is passed
            // down and copied into each row.
            List<ServiceUnitVO> serviceUnitVOList = getServiceList(mNewSkuModelWrapper.isSkuPropComplete());
            mView.setServiceList(serviceUnitVOList);
        }
    }
    // =================================  IPresenter End  ================================

    // =================================  NewSkuModelWrapper.ServiceIdChangedListener Begin ==============================

    @Override
    public void onServiceItemClicked(String vid, boolean checked) {
        // Only the wrapper's checked state changes here. The view's check marks are updated when
        // onServiceIdChanged runs.
        if (NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            return;
        }
        if (checked) {
            mNewSkuModelWrapper.checkSkuService(vid);
        } else {
            mNewSkuModelWrapper.unCheckSkuService(vid);
        }
    }

    @Override
    public void onServiceIdChanged(List<String> serviceVirtualIdList) {
        // Only the check marks change, so the list is not rebuilt.
        if (mView != null) {
            mView.updateCheckStatus(serviceVirtualIdList);
        }
    }

    // =================================  NewSkuModelWrapper.ServiceIdChangedListener End ================================

    // =================================  NewSkuModelWrapper.SkuIdChangedListener Begin ==============================

    @Override
    public void onSkuIdChanged(String skuId, List<String> propValueIdList) {
        // A different SKU can carry a different service map and completeness, so the whole list is
        // rebuilt.
        notifyDataSetChanged();
    }

    // =================================  NewSkuModelWrapper.SkuIdChangedListener End ================================

    /**
     * 取得服务选项列表
     *
     * @param isSkuPropComplete 是否 sku 选择完成
     */
    private List<ServiceUnitVO> getServiceList(boolean isSkuPropComplete) {

        // Flattens the map into rows. An entry without sub-services becomes one row keyed by its
        // map key. An entry with sub-services becomes one row per sub-service, keyed by that
        // sub-service's own serviceId, and the parent gets no row. An empty map yields an empty
        // list, and rows follow the map's key iteration order.
        List<ServiceUnitVO> serviceList = new ArrayList<ServiceUnitVO>();

        // map和serviceList是对应的
        mServiceItemVOMap = mNewSkuModelWrapper.getCurrentMergedSkuServiceItem();
        if (!CheckUtils.isEmpty(mServiceItemVOMap)) {
            for (String keys : mServiceItemVOMap.keySet()) {
                ServiceItemVO serviceItemVO = mServiceItemVOMap.get(keys);
                if (CheckUtils.isEmpty(serviceItemVO.subServiceList)) {
                    ServiceUnitVO serviceUnitVO = new ServiceUnitVO();

                    // canCheck 属性用来判断当前是否可选
                    serviceUnitVO.canCheck = isSkuPropComplete;
                    serviceUnitVO.serviceId = keys;
                    serviceUnitVO.name = serviceItemVO.name;
                    serviceUnitVO.isFree = serviceItemVO.isFree;
                    if (!serviceUnitVO.isFree) {
                        // priceText is read as hundredths, so 150 becomes 1.5 and is formatted as
                        // "¥1.50" before beautyMoney. Locale.CHINA keeps the decimal separator a
                        // dot.
                        double price = (double) serviceItemVO.priceText / 100;
                        serviceUnitVO.priceText = SkuUtils.beautyMoney("¥" + String.format(Locale.CHINA, "%.2f", price));
                    } else {
                        // A free service shows its extra display text when present, otherwise a
                        // fixed bracketed label.
                        if (!TextUtils.isEmpty(serviceItemVO.extraDisplayText)) {
                            serviceUnitVO.priceText = serviceItemVO.extraDisplayText;
                        } else {
                            serviceUnitVO.priceText = "[商家赠送]";
                        }
                    }

                    serviceList.add(serviceUnitVO);
                } else {
                    for (ServiceItemVO serviceItemVOx : serviceItemVO.subServiceList) {
                        ServiceUnitVO serviceUnitVO = new ServiceUnitVO();

                        // canCheck 属性用来判断当前是否可选
                        serviceUnitVO.canCheck = isSkuPropComplete;
                        serviceUnitVO.serviceId = serviceItemVOx.serviceId;
                        serviceUnitVO.name = serviceItemVOx.name;
                        serviceUnitVO.isFree = serviceItemVOx.isFree;
                        if (!serviceUnitVO.isFree) {
                            // Formatted with two decimals as above, so 1990 gives "¥19.90" and 2000
                            // gives "¥20.00" before beautyMoney.
                            serviceUnitVO.priceText = SkuUtils.beautyMoney("¥" + String.format(Locale.CHINA, "%.2f", (double) serviceItemVOx.priceText / 100));
                        } else {
                            if (!TextUtils.isEmpty(serviceItemVOx.extraDisplayText)) {
                                serviceUnitVO.priceText = serviceItemVOx.extraDisplayText;
                            } else {
                                serviceUnitVO.priceText = "[商家赠送]";
                            }
                        }
                        serviceList.add(serviceUnitVO);
                    }

                }
            }
        }

        // 如果服务已经选中过了，那么设置选中
        for (ServiceUnitVO serviceUnitVO : serviceList) {
            // Checked flags are applied from the wrapper after all rows exist, so a service chosen
            // earlier stays ticked across rebuilds. Ids the wrapper does not report leave checked
            // untouched.
            if (mNewSkuModelWrapper.isServiceChecked(serviceUnitVO.serviceId)) {
                serviceUnitVO.checked = true;
            }
        }

        return serviceList;
    }

    @Override
    public void destroy() {
        // Undoes both registrations from setSkuModel so the wrapper stops calling back into this
        // presenter.
        if (mNewSkuModelWrapper != null) {
            mNewSkuModelWrapper.unRegisterServiceIdChangedListener(this);
            mNewSkuModelWrapper.unRegisterSkuIdChangedListener(this);
        }
    }

}
