package com.taobao.tao.sku.view.title;

import com.taobao.tao.sku.entity.bean.TitlePriceVO;
import com.taobao.tao.sku.entity.dto.SkuImageVO;
import com.taobao.tao.sku.view.base.IBaseSkuView;

/**
 * Display contract for the title area of the SKU panel. In SkuTitleView, setQuantity text can be
 * merged into the price line by setPrice, so call order matters.
 */
public interface ISkuTitleView extends IBaseSkuView {

    /**
     * 选择提示
     * @param choiceTip
     */
    void setChoiceTip(String choiceTip);

    /**
     * 价格展示信息
     * @param priceVO
     */
    void setPrice(TitlePriceVO priceVO);

    /**
     * 数量文本
     * @param quantity
     */
    void setQuantity(String quantity);

    /**
     * 预览图
     * @param imgUrl
     * @param desc
     */
    void setPreviewPicUrl(String imgUrl, String desc);

    /**
     * 显示大图
     * @param imageUrl
     */
    void viewLargeImage(SkuImageVO imageUrl);

    /**
     * 副标题及其颜色
     * @param subTitle
     * @param color
     */
    void setSubTitle(String subTitle, String color);

    /**
     * 消失
     */
    void dismiss();

    /**
     * 设置到货时间
     * @param time
     */
    void setLogisticsTime(String time);

    /**
     * Undoes setLogisticsTime; the line stays hidden until setLogisticsTime is called again.
     */
    void hideLogisticsTime();
}
