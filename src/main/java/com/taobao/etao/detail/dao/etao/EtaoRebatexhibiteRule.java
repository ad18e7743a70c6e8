/*
 * Static lookup tables keyed by rebate type, filled once when the class loads: banner drawable,
 * bar background, whether to show the low-price service, and whether to show the price curve. A
 * type missing from a table gets whatever default the caller passes to SparseArray.get, so each
 * table lists only the types that need an explicit value.
 */
package com.taobao.etao.detail.dao.etao;

import android.util.SparseArray;

import com.taobao.etao.common.dao.CommonRebateType;
import com.taobao.etao.detail.R;

/**
 * 类描述:这里放置去哪买各模块是否展示的规则,展示借口返回提供的,这里只提供一些灵活的辅助规则
 */
public class EtaoRebatexhibiteRule {
    //banner图
    public static SparseArray<Integer> brandImg = new SparseArray<Integer>();
    //自定义的背景
    public static SparseArray<Integer> customBackground = new SparseArray<Integer>();
    //展示淘宝低价服务
    public static SparseArray<Boolean> showEtaoService = new SparseArray<Boolean>();
    //展示价格走势
    public static SparseArray<Boolean> showPriceCurve = new SparseArray<Boolean>();

    static {
        // Only super rebate and coupon have banners; every other type falls back to the caller's
        // default id.
        brandImg.append(CommonRebateType.REBATE_TYPE_SUPER, R.drawable.etao_detail_rebate_tag);
        brandImg.append(CommonRebateType.REBATE_TYPE_COUPON, R.drawable.etao_detail_coupon_tag);

        // Every listed type shares one bar background except coupon. REBATE_TYPE_NOT_ETAO has no
        // entry and falls back to the caller's default.
        customBackground.append(CommonRebateType.REBATE_TYPE_NONE, R.drawable.bg_detail_bar_sheng);
        customBackground.append(CommonRebateType.REBATE_TYPE_NORMAL, R.drawable.bg_detail_bar_sheng);
        customBackground.append(CommonRebateType.REBATE_TYPE_ETAO, R.drawable.bg_detail_bar_sheng);
        customBackground.append(CommonRebateType.REBATE_TYPE_SUPER, R.drawable.bg_detail_bar_sheng);
        customBackground.append(CommonRebateType.REBATE_TYPE_COUPON, R.drawable.bg_detail_bar_coupon);

        // All six listed types have explicit entries here, so the caller's default only matters
        // for other types.
        showEtaoService.append(CommonRebateType.REBATE_TYPE_NOT_ETAO, false);
        showEtaoService.append(CommonRebateType.REBATE_TYPE_NONE, false);
        showEtaoService.append(CommonRebateType.REBATE_TYPE_NORMAL, true);
        showEtaoService.append(CommonRebateType.REBATE_TYPE_ETAO, true);
        showEtaoService.append(CommonRebateType.REBATE_TYPE_SUPER, true);
        showEtaoService.append(CommonRebateType.REBATE_TYPE_COUPON, false);

        // The curve is turned off only for super rebate and coupon; other types use the caller's
        // default.
        showPriceCurve.append(CommonRebateType.REBATE_TYPE_SUPER, false);
        showPriceCurve.append(CommonRebateType.REBATE_TYPE_COUPON, false);
    }



}
