/*
 * Drives the SKU panel header: quantity, price block, choice tip, subtitle, logistics time and
 * preview picture, all read from the model wrapper and pushed to the title view. setSkuModel
 * subscribes to property-value and service-id changes. A property change redraws everything
 * through notifyDataSetChanged. A service change redraws only the price and the choice tip, since
 * the total price depends on the checked services. The wrapper must be set before
 * notifyDataSetChanged runs, because that method reads it without a check. Picture and
 * close-button clicks are handled here and passed back to the view.
 */
package com.taobao.tao.sku.presenter.title;

import android.text.TextUtils;

import com.taobao.android.detail.protocol.model.constant.TrackType;
import com.taobao.android.detail.sdk.model.node.PriceNode;
import com.taobao.android.detail.sdk.model.node.SkuBaseNode;
import com.taobao.android.detail.sdk.model.node.SkuCoreNode;
import com.taobao.android.detail.sdk.utils.sku.CheckUtils;
import com.taobao.android.detail.sdk.utils.sku.PpathUtils;
import com.taobao.tao.sku.entity.bean.TitlePriceVO;
import com.taobao.tao.sku.entity.dto.DisplayDTO;
import com.taobao.tao.sku.entity.dto.SkuImageVO;
import com.taobao.tao.sku.model.NewSkuModelWrapper;
import com.taobao.tao.sku.presenter.base.BasePresenter;
import com.taobao.tao.sku.util.TrackUtils;
import com.taobao.tao.sku.view.title.ISkuTitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TitlePresenter extends BasePresenter<ISkuTitleView> implements ITitlePresenter<ISkuTitleView>,
        NewSkuModelWrapper.PropValueChangedListener,
        NewSkuModelWrapper.ServiceIdChangedListener {

    public TitlePresenter(ISkuTitleView view) {
        super(view);
    }

    @Override
    public void setSkuModel(NewSkuModelWrapper skuModel) {
        super.setSkuModel(skuModel);
        // Listeners are registered only for a non-empty wrapper, so updates arrive only after a
        // usable model is attached.
        if (!NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            mNewSkuModelWrapper.registerPropValueChangedListener(this);
            mNewSkuModelWrapper.registerServiceIdChangedListener(this);
        }
    }

    @Override
    public void setDisplayDTO(DisplayDTO displayDTO) {
        super.setDisplayDTO(displayDTO);
    }

    // =================================  IPresenter Begin ==============================

    @Override
    public void notifyDataSetChanged() {
        //公益商品且有标题时，SkuTitleView里只显示title
        String title = mNewSkuModelWrapper.getTitle();
        // For an item where isCharityItem holds and a title exists, only that title is shown, as
        // the subtitle with no color. Quantity, price, tip, subtitle and logistics are skipped,
        // but the preview picture is still refreshed below.
        if (mNewSkuModelWrapper.isCharityItem() && !TextUtils.isEmpty(title)) {
            mView.setSubTitle(title, null);
        } else {
            displayQuantity();
            if (mView != null) {
                // Price is drawn only when a DisplayDTO exists and does not hide it. With a null
                // DisplayDTO the price is left as it was.
                if (mDisplayDTO != null) {
                    if (!mDisplayDTO.hidePrice) {
                        displayPrice();
                    }
                }
            }
            displayChoiceTip();
            displaySubTitle();
            displayLogisticTime();
        }
        displayPreviewPic();
    }
    // =================================  IPresenter End  ================================

    // =================================  NewSkuModelWrapper.PropValueChangedListener Begin ==============================

    @Override
    public void onPropValueIdChanged(List<String> propValueIdList) {
        //切换SKU时更新界面
        notifyDataSetChanged();
    }
    // =================================  NewSkuModelWrapper.PropValueChangedListener End ================================

    // =================================  NewSkuModelWrapper.ServiceIdChangedListener Begin ==============================

    @Override
    public void onServiceIdChanged(List<String> serviceVirtualIdList) {
        // 更新价格和已选提示
        if (mView != null) {
            if (mDisplayDTO != null) {
                if (!mDisplayDTO.hidePrice) {
                    displayPrice();
                }
            }
        }
        // The choice tip is refreshed even when the price is hidden.
        displayChoiceTip();
    }
    // =================================  NewSkuModelWrapper.ServiceIdChangedListener End ================================

    private void displayLogisticTime() {
        //展示收货地址时不显示物流时效
        if (!mNewSkuModelWrapper.isSkuItemEmpty() && (mNewSkuModelWrapper.getSkuItem().showAddress || mNewSkuModelWrapper.getSkuItem().showAddressTaobao)) {
            mView.hideLogisticsTime();
        } else {
            //物流时效逻辑
            String logisticstime = mNewSkuModelWrapper.getSkuLogisticTime();
            // Reached when the SKU item is empty or neither address flag is set. The wrapper's
            // text is passed through as returned.
            mView.setLogisticsTime(logisticstime);
        }
    }

    private void displayQuantity() {
        // An empty string clears the quantity. It stays empty when the item is missing, when
        // quantity is hidden, or when the quantity equals Long.MAX_VALUE, which is treated as
        // having no count to show.
        String quantityText = "";
        if (!mNewSkuModelWrapper.isSkuItemEmpty() && !mNewSkuModelWrapper.getHideQuantity()) {
            // Text supplied by the wrapper takes precedence over a count built here.
            if (!TextUtils.isEmpty(mNewSkuModelWrapper.getCurrentQuantityText())) {
                quantityText = mNewSkuModelWrapper.getCurrentQuantityText();
            } else {
                if (Long.MAX_VALUE != mNewSkuModelWrapper.getCurrentQuantity()) {
                    long quantity = mNewSkuModelWrapper.getCurrentQuantity();
                    //命中冻结款式且冻结库存大于0时，加上冻结库存
                    if (mDisplayDTO != null
                            && !CheckUtils.isEmpty(mNewSkuModelWrapper.getSkuId())
                            && CheckUtils.equals(mNewSkuModelWrapper.getSkuId(), mDisplayDTO.freezedSkuId)
                            && mDisplayDTO.freezedStock > 0) {
                        // Example: a quantity of 10 on the SKU matching freezedSkuId with
                        // freezedStock 3 gives "库存13件". Any other SKU id, or a frozen stock of
                        // zero or less, leaves it at 10.
                        quantity += mDisplayDTO.freezedStock;
                    }
                    quantityText = "库存" + quantity + "件";
                }
            }
        }
        mView.setQuantity(quantityText);
    }

    private void displaySubTitle() {
        String subTitle = mNewSkuModelWrapper.getSkuSubTitle();
        String subColor = mNewSkuModelWrapper.getSkuSubTitleColor();
        mView.setSubTitle(subTitle, subColor);
    }

    public boolean hidePromotion() {
        return mNewSkuModelWrapper.hidePromotion();
    }

    private void displayPreviewPic() {
        // 图片没有选中，则显示默认图片
        List<SkuBaseNode.SkuProperty> skuProperties = mNewSkuModelWrapper.getSkuProps();
        List<String> selectIds = mNewSkuModelWrapper.getCheckedPropValueIdList();
        String pictURL = null, propSelected = null;

        // Nothing is searched when there are no properties or no checked values.
        if (!CheckUtils.isEmpty(skuProperties) && !CheckUtils.isEmpty(selectIds)) {
            for (SkuBaseNode.SkuProperty skuProperty : skuProperties) {
                for (SkuBaseNode.SkuPropertyValue propertyValue : skuProperty.values) {
                    String propValueId = PpathUtils.joinPropValueId(skuProperty.pid, propertyValue.vid);
                    if (selectIds.contains(propValueId) && !TextUtils.isEmpty(propertyValue.image)) {
                        pictURL = propertyValue.image;
                        propSelected = TextUtils.isEmpty(propertyValue.alias) ? propertyValue.name : propertyValue.alias;
                        // The break leaves only the inner loop, so scanning continues over later
                        // properties and the last property whose checked value has an image wins.
                        // Its alias is preferred to its name as the label.
                        break;
                    }
                }
            }
        }

        // 如果没有选中哪个属性带图，拿 item 图片（prop 为”商品款式“）
        if (TextUtils.isEmpty(pictURL)) {
            ArrayList<String> images = mNewSkuModelWrapper.getItemNodeImages();
            // Falls back to the first item image only when that image is non-empty. Otherwise both
            // the URL and the label stay null and the view receives nulls.
            if (images != null && !images.isEmpty() && !TextUtils.isEmpty(images.get(0))) {
                pictURL = images.get(0);
                propSelected = "商品款式";
            }
        }

        mView.setPreviewPicUrl(pictURL, propSelected);
    }

    private void displayChoiceTip() {
        mView.setChoiceTip(mNewSkuModelWrapper.getSkuInfoDesc());
    }

    private void displayPrice() {
        // Returns without touching the view when there is no current SKU attribute.
        SkuCoreNode.SkuAttribute skuAttribute = mNewSkuModelWrapper.getCurrentSkuAttribute();
        if (skuAttribute == null) {
            return;
        }

        // 主价格（价格原价、活动价格等）
        String selectedPrice = null;
        // 主价格后面的提示名称（原价、活动价等）
        String priceTitle = "";
        // 主标题字体颜色
        String titleColor = null;
        // 附加价格（选中款式，结合【已选服务】计算得到的总价等）
        String subPrice = null;
        // 附加价格后面的提示名称（现价、总价等）
        String subPriceTitle = null;
        // 附加标题字体颜色
        String subTitleColor = null;
        // 主价格货币符号
        String selectedmonetary = "¥";
        // 附加价格货币符号
        String subMonetary = "¥";

        // 如果 sku 属性选择完整，附加价格显示为结合【已选服务】计算得到的总价
        if (mNewSkuModelWrapper.isSkuPropComplete()) {
            // With all properties chosen, the price is the wrapper's computed total including
            // checked services. A zero total when isChildrecBundleItem holds returns early and
            // leaves the previous price on screen.
            double price = mNewSkuModelWrapper.calcTotalPrice();
            if ((price == 0) && mNewSkuModelWrapper.isChildrecBundleItem()) {
                return;
            }
            // Example: a total of 25.5 becomes "25.50".
            subPrice = String.format(Locale.CHINA, "%.2f", price);
            // When the SKU has a secondary price and promotions are shown, the main slot keeps the
            // price data text and the total goes to the secondary slot. Otherwise the total moves
            // to the main slot and the secondary slot is cleared.
            if (skuAttribute.subPrice != null && !hidePromotion()) {
                if (skuAttribute.priceData != null && !TextUtils.isEmpty(skuAttribute.priceData.priceText)) {
                    selectedPrice = skuAttribute.priceData.priceText;
                } else {
                    selectedPrice = "";
                }
            } else {
                // 没有附加价格时，总价作为主价格显示
                selectedPrice = subPrice;
                subPrice = null;
            }
        } else {
            // 主价格
            if (skuAttribute.priceData != null && !TextUtils.isEmpty(skuAttribute.priceData.priceText)) {
                selectedPrice = skuAttribute.priceData.priceText;
            } else {
                selectedPrice = "";
            }

            // 附加价格
            if (skuAttribute.subPrice != null && !TextUtils.isEmpty(skuAttribute.subPrice.priceText) && !hidePromotion()) {
                subPrice = skuAttribute.subPrice.priceText;
            } else {
                subPrice = null;
            }
        }

        // Currency sign, title and title color keep their defaults of "¥", empty and null when the
        // price data lacks them.
        if (skuAttribute.priceData != null) {
            if (!TextUtils.isEmpty(skuAttribute.priceData.priceChar)) {
                selectedmonetary = skuAttribute.priceData.priceChar;
            }
            if (!TextUtils.isEmpty(skuAttribute.priceData.priceTitle)) {
                priceTitle = skuAttribute.priceData.priceTitle;
            }
            if (!TextUtils.isEmpty(skuAttribute.priceData.priceTitleColor)) {
                titleColor = skuAttribute.priceData.priceTitleColor;
            }
        }
        if (skuAttribute.subPrice != null) {
            PriceNode.PriceData subPriceData = skuAttribute.subPrice;
            // The secondary title is copied even when empty, unlike the main title, which keeps
            // its empty default.
            subPriceTitle = subPriceData.priceTitle;
            if (!TextUtils.isEmpty(subPriceData.priceChar)) {
                subMonetary = subPriceData.priceChar;
            }
            if (!TextUtils.isEmpty(subPriceData.priceTitleColor)) {
                subTitleColor = subPriceData.priceTitleColor;
            }
        }

        TitlePriceVO titlePriceVO = new TitlePriceVO();
        // A non-empty activity price text from the DisplayDTO replaces the computed main price.
        // All other fields still come from the SKU attribute.
        if (!TextUtils.isEmpty(mDisplayDTO.activityPriceText)) {
            titlePriceVO.price = mDisplayDTO.activityPriceText;
        } else {
            titlePriceVO.price = selectedPrice;
        }
        titlePriceVO.priceName = priceTitle;
        titlePriceVO.priceColor = titleColor;
        titlePriceVO.monetary = selectedmonetary;
        titlePriceVO.subPrice = subPrice;
        titlePriceVO.subMonetary = subMonetary;
        titlePriceVO.subPriceName = subPriceTitle;
        titlePriceVO.subTitleColor = subTitleColor;

        mView.setPrice(titlePriceVO);
    }

    @Override
    public void destroy() {
        // Removes this presenter from the wrapper. Only a non-empty wrapper is touched.
        if (!NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            mNewSkuModelWrapper.unRegisterListener(this);
        }
    }

    @Override
    public void onTitlePicClicked(SkuImageVO skuImageVO) {
        // A picture tap is tracked and opens the large image only when an image URL exists.
        if (skuImageVO != null && !TextUtils.isEmpty(skuImageVO.mImgUrl)) {
            TrackUtils.ctrlClicked(TrackType.BUTTON, "SKUPic");
            if (mView != null) {
                mView.viewLargeImage(skuImageVO);
            }
        }
    }

    @Override
    public void onCloseBtnClicked() {
        // Dismissal is left to the view.
        if (mView != null) {
            mView.dismiss();
        }
    }
}
