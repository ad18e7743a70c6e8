/*
 * Drives the SKU property selector by tying the view to the shared NewSkuModelWrapper and
 * registering for its property-value change callbacks. View clicks become check or uncheck calls
 * on the wrapper, and change callbacks refresh the view's checked, uncheckable and tagged lists
 * and track out-of-stock display. A click that completes a SKU path may instead switch items: with
 * cross-SKU display on, it shows loading and posts item-change events carrying the current
 * selection. notifyDataSetChanged reads the wrapper without a null check, so setSkuModel must run
 * first, and destroy unregisters the listener.
 */
package com.taobao.tao.sku.presenter.property;

import android.text.TextUtils;

import com.taobao.android.detail.sdk.event.basic.UpdateItemIdEvent;
import com.taobao.android.detail.sdk.model.node.SkuBaseNode;
import com.taobao.android.detail.sdk.utils.sku.PpathUtils;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.tao.sku.entity.dto.DisplayDTO;
import com.taobao.tao.sku.entity.dto.TSkuCache;
import com.taobao.tao.sku.entity.dto.TSkuCacheByDataSdk;
import com.taobao.tao.sku.model.NewSkuModelWrapper;
import com.taobao.tao.sku.presenter.base.BasePresenter;
import com.taobao.tao.sku.util.TrackUtils;
import com.taobao.tao.sku.view.property.IPropertyView;
import com.taobao.tao.sku.view.property.PropertyView;

import java.util.List;

public class PropertyPresenter extends BasePresenter<IPropertyView> implements NewSkuModelWrapper.PropValueChangedListener, IPropertyPresenter<IPropertyView> {
    public PropertyPresenter(IPropertyView view) {
        super(view);
    }

    @Override
    public void setSkuModel(NewSkuModelWrapper skuModel) {
        super.setSkuModel(skuModel);
        if (!NewSkuModelWrapper.isEmpty(this.mNewSkuModelWrapper)) {
            // This registration is what makes onPropValueIdChanged and onPropValueSelected fire,
            // and destroy removes it again.
            this.mNewSkuModelWrapper.registerPropValueChangedListener(this);
            // Only the concrete PropertyView takes the Weex URL, so other IPropertyView
            // implementations skip this step.
            if (this.mView != null && (this.mView instanceof PropertyView)) {
                ((PropertyView) this.mView).setMacWeexUrl(this.mNewSkuModelWrapper.getMacWeexUrl());
            }
        }
    }

    @Override
    public void onPropValueBtnClicked(String propId, String valueId, boolean isAdded) {
        // Joins the two ids into the single combined id the wrapper works with, then reuses the
        // one-id overload.
        String propValueId = PpathUtils.joinPropValueId(propId, valueId);
        onPropValueBtnClicked(propValueId, isAdded);
    }

    @Override
    public void notifyDataSetChanged() {
        List<SkuBaseNode.SkuProperty> desList = mNewSkuModelWrapper.getSkuProps();
        if (this.mView != null) {
            this.mView.setPropertyList(desList);
            // Passes null for the tag list here, while onPropValueIdChanged supplies
            // getShowTagPropValueIdList.
            this.mView.updateCheckStatus(this.mNewSkuModelWrapper.getCheckedPropValueIdList(), this.mNewSkuModelWrapper.getUncheckablePropValueIdList(), null);
            TrackUtils.trackShowOutOfStock(this.mNewSkuModelWrapper);
        }
    }

    @Override
    public void onPropValueBtnClicked(String propValueId, boolean isAdded) {
        if (!NewSkuModelWrapper.isEmpty(this.mNewSkuModelWrapper)) {
            if (isAdded) {
                // needInterrupt can post item-switch events as a side effect, and when it returns
                // true the value is left unchecked.
                if (!needInterrupt(propValueId)) {
                    this.mNewSkuModelWrapper.checkPropValueId(propValueId);
                    return;
                }
                return;
            }
            // Deselecting never goes through needInterrupt, so it is never blocked.
            this.mNewSkuModelWrapper.unCheckPropValueId(propValueId);
        }
    }

    // Returns true when the value must not be checked here; may switch to another item instead.
    private boolean needInterrupt(String propValueId) {
        boolean ret = true;
        // If this value does not complete every SKU path, no switch applies and the value is
        // checked normally.
        if (!this.mNewSkuModelWrapper.checkAllSkuPathSelected(propValueId)) {
            return false;
        }
        // If the completed path has no existing SKU id, ret stays true and the value is not
        // checked.
        if (this.mNewSkuModelWrapper.checkSkuIdExisted(propValueId)) {
            // Without cross-SKU display, an existing SKU is checked as usual.
            if (!this.mDisplayDTO.showSkuAcross) {
                ret = false;
            } else {
                // The SKU that propValueId completes, not the one checked before it.
                String skuId = this.mNewSkuModelWrapper.getSkuIdWith(propValueId);
                String itemId = this.mNewSkuModelWrapper.getItemIdBySkuId(skuId);
                // With no item id for that SKU, ret becomes false and the value is checked
                // normally.
                if (!TextUtils.isEmpty(itemId)) {
                    if (this.mView instanceof PropertyView) {
                        ((PropertyView) this.mView).showLoading();
                    }
                    TSkuCache skuCache = new TSkuCache();
                    TSkuCacheByDataSdk dataSdkSkuCache = new TSkuCacheByDataSdk();
                    // Because propValueId is not checked on this path, the cached list holds only
                    // the values checked before the click.
                    skuCache.propValueIdList = this.mNewSkuModelWrapper.getCheckedPropValueIdList();
                    dataSdkSkuCache.propValueIdList = this.mNewSkuModelWrapper.getCheckedPropValueIdList();
                    // The same switch is posted once in each event family, and each gets its own
                    // cache object.
                    EventCenterCluster.getInstance(this.mContext).postEvent(new UpdateItemIdEvent(itemId, skuCache));
                    EventCenterCluster.getInstance(this.mContext).postEvent(new com.taobao.android.detail.datasdk.event.sku.UpdateItemIdEvent(itemId, dataSdkSkuCache));
                } else {
                    ret = false;
                }
            }
        }
        return ret;
    }

    @Override
    public void onPropValueIdChanged(List<String> checkedList) {
        if (this.mView != null) {
            List<String> propValueIdList = this.mNewSkuModelWrapper.getUncheckablePropValueIdList();
            // Unlike notifyDataSetChanged, this refresh passes the tag list and uses the checked
            // list handed in by the wrapper.
            this.mView.updateCheckStatus(checkedList, propValueIdList, this.mNewSkuModelWrapper.getShowTagPropValueIdList());
            TrackUtils.trackShowOutOfStock(this.mNewSkuModelWrapper);
        }
    }

    @Override
    public void onPropValueSelected(String propValueId) {
        if (this.mView != null) {
            this.mView.onPropValueAdded(propValueId);
        }
    }

    @Override
    public void destroy() {
        if (!NewSkuModelWrapper.isEmpty(this.mNewSkuModelWrapper)) {
            this.mNewSkuModelWrapper.unRegisterPropValueChangedListener(this);
        }
    }

    public DisplayDTO getDisplayDTO() {
        return this.mDisplayDTO;
    }
}
