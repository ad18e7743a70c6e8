/*
 * Drives a banner view that shows size-recommendation text taken from the current SKU item. Data
 * arrives through setDisplayDTO, which stores it through the base class and then calls
 * notifyDataSetChanged. That method reads the shared model wrapper and display settings, then
 * either hides the view or fills its text, sub-text, button text and icon. setDisplayDTO and
 * notifyDataSetChanged first check the static $ipChange hook and, when it is set, forward the call
 * to it instead of running their own body.
 */
package com.taobao.tao.sku.presenter.banner;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.sdk.model.node.SkuCoreNode;
import com.taobao.tao.sku.entity.dto.DisplayDTO;
import com.taobao.tao.sku.model.NewSkuModelWrapper;
import com.taobao.tao.sku.presenter.base.BasePresenter;
import com.taobao.tao.sku.util.TrackUtils;
import com.taobao.tao.sku.view.banner.BannerView;
import com.taobao.tao.sku.view.banner.IBannerView;

public class BannerPresenter extends BasePresenter<IBannerView> implements IBannerPresenter<IBannerView> {
    public static transient volatile IpChange $ipChange;

    public BannerPresenter(BannerView view) {
        super(view);
    }

    @Override
    public void setDisplayDTO(DisplayDTO displayDTO) {
        if (!($ipChange instanceof IpChange)) {
            super.setDisplayDTO(displayDTO);
            // A null DTO is still stored and passed to sub-presenters, but it triggers no refresh,
            // so the view keeps whatever it last showed.
            if (mDisplayDTO == null) {
                return;
            }
            notifyDataSetChanged();
        } else {
            $ipChange.ipc$dispatch("setDisplayDTO.(Lcom/taobao/tao/sku/entity/dto/DisplayDTO;)V", new Object[]{this, displayDTO});
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (!($ipChange instanceof IpChange)) {
            if (mView == null) {
                return;
            }
            // The show event is committed before any check, so it is recorded even when the banner
            // ends up hidden.
            TrackUtils.commitEvent("Page_Detail", 2201, "Page_Detail_Show_SKU_Sizesuit", "spm=a2141.7631564.sizesuit");
            if (mNewSkuModelWrapper == null || NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
                mView.hideView(true);
                return;
            }
            // A missing DTO does not hide the banner; only a DTO whose showBanner is false does.
            if ((mDisplayDTO != null) && (!mDisplayDTO.showBanner)) {
                mView.hideView(true);
                return;
            }
            SkuCoreNode.SkuItem skuItem = mNewSkuModelWrapper.getSkuItem();
            if (skuItem == null) {
                mView.hideView(true);
                return;
            }
            mView.hideView(false);
            // Both recommendTip and buttonText must be non-empty for the banner to stay visible.
            // recommendSize and buttonIcon are passed through unchecked, so an empty recommendSize
            // with a non-empty tip and button still shows the banner.
            if (TextUtils.isEmpty(skuItem.recommendTip) || TextUtils.isEmpty(skuItem.buttonText)) {
                mView.hideView(true);
            } else {
                mView.setBannerText(skuItem.recommendSize);
                mView.setBannerSubText(skuItem.recommendTip);
                mView.setBannerNaviText(skuItem.buttonText);
                mView.setBannerIcon(skuItem.buttonIcon);
            }
        } else {
            $ipChange.ipc$dispatch("notifyDataSetChanged.()V", new Object[]{this});
        }
    }

    // Lets the patch runtime reach superclass implementations by method key.
    public static Object ipc$super(BannerPresenter presenter, String methodKey, Object... args) {
        try {
            // Compares the key's hash against the one value handled here and routes that call to
            // the base setDisplayDTO. Any other key raises InstantReloadException carrying the key
            // and its hash.
            if (methodKey.hashCode() == 291397390) {
                presenter.super$setDisplayDTO((DisplayDTO) args[0]);
                return null;
            }
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodKey, Integer.valueOf(methodKey.hashCode()), "com/taobao/tao/sku/presenter/banner/BannerPresenter"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super access to the base implementation, which Java only allows through
     * super from inside this class.
     */
    private void super$setDisplayDTO(DisplayDTO displayDTO) {
        super.setDisplayDTO(displayDTO);
    }
}
