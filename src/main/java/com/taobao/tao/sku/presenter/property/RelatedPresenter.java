/*
 * Drives the related-items strip, which is hidden unless the display settings enable related items
 * and is filled from the model's resource node. A click on a related item sends a control-click
 * tracking event, shows loading, and posts item-change events in both event families with the
 * checked property values. Property check and uncheck calls go straight to the wrapper, without
 * the path checks PropertyPresenter applies.
 */
package com.taobao.tao.sku.presenter.property;

import com.taobao.android.detail.protocol.utils.TrackUtils;
import com.taobao.android.detail.sdk.event.basic.UpdateItemIdEvent;
import com.taobao.android.detail.sdk.model.node.ResourceNode;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.tao.sku.entity.dto.DisplayDTO;
import com.taobao.tao.sku.entity.dto.TSkuCache;
import com.taobao.tao.sku.entity.dto.TSkuCacheByDataSdk;
import com.taobao.tao.sku.presenter.base.BasePresenter;
import com.taobao.tao.sku.view.property.IRelatedView;
import com.taobao.tao.sku.view.property.RelatedView;

import java.util.HashMap;
import java.util.Map;

public class RelatedPresenter extends BasePresenter<IRelatedView> implements IRelatedPresenter<IRelatedView> {
    public RelatedPresenter(IRelatedView view) {
        super(view);
    }

    @Override
    public void setDisplayDTO(DisplayDTO data) {
        super.setDisplayDTO(data);
        // Each time display data is set, visibility follows showRelatedItem.
        this.mView.hideView(!data.showRelatedItem);
    }

    @Override
    public void notifyDataSetChanged() {
        // When related items are disabled nothing is touched, so the strip stays as setDisplayDTO
        // left it.
        if (this.mView != null && this.mDisplayDTO.showRelatedItem) {
            ResourceNode resourceNode = this.mNewSkuModelWrapper.getNodeBundle().resourceNode;
            if (resourceNode != null) {
                this.mView.setRelatedItemList(resourceNode);
            } else {
                // A missing resource node hides the strip even when related items are enabled.
                this.mView.hideView(true);
            }
        }
    }

    @Override
    public void onRelatedItemClicked(String itemId) {
        TSkuCache skuCache = new TSkuCache();
        TSkuCacheByDataSdk dataSdkSkuCache = new TSkuCacheByDataSdk();
        // Both extra maps are created only when skuCache.extra is null, and dataSdkSkuCache.extra
        // is set on that same condition.
        if (skuCache.extra == null) {
            skuCache.extra = new HashMap<>();
            dataSdkSkuCache.extra = new HashMap<>();
        }
        Map<String, String> params = new HashMap<>();
        // The current item and seller come from the display data, and the clicked item is sent as
        // skucross_id.
        params.put("spm", "a2141.7631564.skucross");
        params.put("seller_id", this.mDisplayDTO.sellerId);
        params.put("item_id", this.mDisplayDTO.itemId);
        params.put("skucross_id", itemId);
        TrackUtils.ctrlClicked(this.mContext, "TBDetail_SKUCross", params);
        if (this.mView instanceof RelatedView) {
            ((RelatedView) this.mView).showLoading();
        }
        // Both caches carry the currently checked values along with the target item id.
        skuCache.propValueIdList = this.mNewSkuModelWrapper.getCheckedPropValueIdList();
        dataSdkSkuCache.propValueIdList = this.mNewSkuModelWrapper.getCheckedPropValueIdList();
        EventCenterCluster.getInstance(this.mContext).postEvent(new UpdateItemIdEvent(itemId, skuCache));
        EventCenterCluster.getInstance(this.mContext).postEvent(new com.taobao.android.detail.datasdk.event.sku.UpdateItemIdEvent(itemId, dataSdkSkuCache));
    }

    public void onPropValueBtnClicked(String propValueId, boolean isAdded) {
        // Only null is guarded here, whereas PropertyPresenter uses NewSkuModelWrapper.isEmpty.
        if (this.mNewSkuModelWrapper != null) {
            if (isAdded) {
                this.mNewSkuModelWrapper.checkPropValueId(propValueId);
            } else {
                this.mNewSkuModelWrapper.unCheckPropValueId(propValueId);
            }
        }
    }
}
