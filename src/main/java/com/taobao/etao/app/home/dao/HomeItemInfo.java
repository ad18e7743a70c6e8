/*
 * Builds the table of home-feed entry kinds, each pairing a server type string with a numeric view
 * type, an item class and a view-holder class, and registers every entry with CommonItemFactory
 * when the class is first initialized. Callers trigger that registration by touching the class,
 * for example through init(). After that they turn a server type string plus its JSON into an item
 * with createHomeItem, or map a numeric view type back to its string with findViewTypeStr. Both
 * lookups go through CommonItemInfo, so they only see kinds registered by that time.
 */
package com.taobao.etao.app.home.dao;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.app.home.holder.DinamixXViewholder;
import com.taobao.etao.app.home.holder.HomeBannerViewHolder;
import com.taobao.etao.app.home.holder.HomeBrandCardViewHolder;
import com.taobao.etao.app.home.holder.HomeBrandSpecialOfferViewHolder;
import com.taobao.etao.app.home.holder.HomeCircleNavViewHolder;
import com.taobao.etao.app.home.holder.HomeDiscountUserViewHolder;
import com.taobao.etao.app.home.holder.HomeExpandActivityViewHolder;
import com.taobao.etao.app.home.holder.HomeFixColumnViewHolder;
import com.taobao.etao.app.home.holder.HomeFlashSaleViewHolder;
import com.taobao.etao.app.home.holder.HomeHotProductViewHolder;
import com.taobao.etao.app.home.holder.HomeHotWordListViewHolder;
import com.taobao.etao.app.home.holder.HomeLiveViewHolder;
import com.taobao.etao.app.home.holder.HomeRebateActivityViewHolderType2;
import com.taobao.etao.app.home.holder.HomeSaleBlockViewHolder;
import com.taobao.etao.app.home.holder.HomeSalesActivityHolder;
import com.taobao.etao.app.home.holder.HomeSuperSeriesHeaderHolder;
import com.taobao.etao.app.home.holder.HomeTodayListViewHolder;
import com.taobao.etao.app.home.item.DinamicXItem;
import com.taobao.etao.app.home.item.HomeBannerItem;
import com.taobao.etao.app.home.item.HomeBrandSpecialOfferBlock;
import com.taobao.etao.app.home.item.HomeCircleNavItem;
import com.taobao.etao.app.home.item.HomeDiscountUserBlock;
import com.taobao.etao.app.home.item.HomeExpandActivityItem;
import com.taobao.etao.app.home.item.HomeFixColumnItem;
import com.taobao.etao.app.home.item.HomeFlashSaleBlock;
import com.taobao.etao.app.home.item.HomeHotProductItem;
import com.taobao.etao.app.home.item.HomeHotWordListItem;
import com.taobao.etao.app.home.item.HomeLiveItem;
import com.taobao.etao.app.home.item.HomeRebateActivityItem;
import com.taobao.etao.app.home.item.HomeSaleBlockItem;
import com.taobao.etao.app.home.item.HomeSalesActivityItem;
import com.taobao.etao.app.home.item.HomeSuperBrandBlock;
import com.taobao.etao.app.home.item.HomeSuperSeriesItem;
import com.taobao.etao.app.home.item.HomeTodayListBlock;
import com.taobao.etao.common.factor.CommonItemFactory;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.etao.common.holder.CommonBaseViewHolder;
import com.taobao.etao.common.holder.HomeHotActivityViewHolder;
import com.taobao.etao.common.item.CommonBaseItem;
import com.taobao.etao.common.item.HomeHotActivityItem;
import com.taobao.etao.dynamic.block.BigImageItemBlock;
import com.taobao.etao.dynamic.viewholder.BigImageViewHolder;

public class HomeItemInfo extends CommonItemInfo {
    /**
     * Counter that hands out view types; it is declared before the static block, so it is already
     * 1 when the table is built. Each post-increment gives the next entry the following number, so
     * banner gets 1 and dx_block 20, leaving the counter at 21.
     */
    private static int HOME_TYPE_BASE = 1;
    /**
     * Holds every entry built by the static block; the array order fixes the numeric view types,
     * so inserting or moving an entry renumbers every entry after it.
     */
    private static HomeItemInfo sHomeItemInfos[];


    /**
     * Every entry in the static table uses this four-argument form, so each is registered with
     * spanSize 0 and, through the next constructor, spanCount 20.
     */
    public HomeItemInfo(String viewTypeString, int viewType, Class<? extends CommonBaseItem> itemClass, Class<? extends CommonBaseViewHolder> holderClass) {
        this(viewTypeString, viewType, itemClass, holderClass, 0);
    }

    public HomeItemInfo(String viewTypeString, int viewType, Class<? extends CommonBaseItem> itemClass, Class<? extends CommonBaseViewHolder> holderClass, int spanSize) {
        this(viewTypeString, viewType, itemClass, holderClass, spanSize, 20);
    }

    public HomeItemInfo(String viewTypeString, int viewType, Class<? extends CommonBaseItem> itemClass, Class<? extends CommonBaseViewHolder> holderClass, int spanSize, int spanCount) {
        super(viewTypeString, viewType, itemClass, holderClass, spanSize, spanCount);
    }

    static {
        // flashSale and flashSale8_8 share the same item and holder classes but get separate view
        // types, so the server can send either name.
        sHomeItemInfos = new HomeItemInfo[]{
                new HomeItemInfo("banner", HOME_TYPE_BASE++, HomeBannerItem.class, HomeBannerViewHolder.class),
                new HomeItemInfo("sales_block", HOME_TYPE_BASE++, HomeSaleBlockItem.class, HomeSaleBlockViewHolder.class),
                new HomeItemInfo("circle_nav", HOME_TYPE_BASE++, HomeCircleNavItem.class, HomeCircleNavViewHolder.class),
                new HomeItemInfo("fix_column", HOME_TYPE_BASE++, HomeFixColumnItem.class, HomeFixColumnViewHolder.class),
                new HomeItemInfo("sales_activity", HOME_TYPE_BASE++, HomeSalesActivityItem.class, HomeSalesActivityHolder.class),
                new HomeItemInfo("super_series_activity_header", HOME_TYPE_BASE++, HomeSuperSeriesItem.class, HomeSuperSeriesHeaderHolder.class),
                new HomeItemInfo("rebate_activity_variant_1", HOME_TYPE_BASE++, HomeHotActivityItem.class, HomeHotActivityViewHolder.class),
                new HomeItemInfo("rebate_activity_variant", HOME_TYPE_BASE++, HomeRebateActivityItem.class, HomeRebateActivityViewHolderType2.class),
                new HomeItemInfo("topList", HOME_TYPE_BASE++, HomeTodayListBlock.class, HomeTodayListViewHolder.class),
                new HomeItemInfo("flashSale", HOME_TYPE_BASE++, HomeFlashSaleBlock.class, HomeFlashSaleViewHolder.class),
                new HomeItemInfo("superBrand", HOME_TYPE_BASE++, HomeSuperBrandBlock.class, HomeBrandCardViewHolder.class),
                new HomeItemInfo("superHot", HOME_TYPE_BASE++, HomeHotProductItem.class, HomeHotProductViewHolder.class),
                new HomeItemInfo("BigImgItemsLayout", HOME_TYPE_BASE++, BigImageItemBlock.class, BigImageViewHolder.class),
                new HomeItemInfo("flashSale8_8", HOME_TYPE_BASE++, HomeFlashSaleBlock.class, HomeFlashSaleViewHolder.class),
                new HomeItemInfo("brandSpecialOffer", HOME_TYPE_BASE++, HomeBrandSpecialOfferBlock.class, HomeBrandSpecialOfferViewHolder.class),
                new HomeItemInfo("hot_activity_morebtn",HOME_TYPE_BASE++, HomeExpandActivityItem.class, HomeExpandActivityViewHolder.class),
                new HomeItemInfo("hot_word_list",HOME_TYPE_BASE++, HomeHotWordListItem.class, HomeHotWordListViewHolder.class),
                new HomeItemInfo("DiscountNewerLayout",HOME_TYPE_BASE++, HomeDiscountUserBlock.class, HomeDiscountUserViewHolder.class),
                new HomeItemInfo("live_banner", HOME_TYPE_BASE++, HomeLiveItem.class, HomeLiveViewHolder.class),
                new HomeItemInfo("dx_block",HOME_TYPE_BASE++, DinamicXItem.class, DinamixXViewholder.class),
        };
        // Registration happens once per class load, so these kinds exist for CommonItemFactory
        // only after HomeItemInfo has been initialized.
        for (int i = 0; i < sHomeItemInfos.length; i++) {
            CommonItemFactory.registItem(sHomeItemInfos[i]);
        }
    }

    /**
     * The empty body still matters: calling a static method makes the JVM initialize the class and
     * run the static block above. Calling init() before any parsing therefore ensures the table is
     * registered.
     */
    public static void init() {

    }


    /**
     * Returns null without consulting the registry when type is null or empty. Otherwise the
     * result is whatever CommonItemInfo.createCommonItem builds for that type and JSON, which the
     * annotation marks as possibly null too.
     */
    @Nullable
    public static CommonItemInfo createHomeItem(String type, SafeJSONObject item) {
        if (TextUtils.isEmpty(type)) {
            return null;
        } else {
            return CommonItemInfo.createCommonItem(type, item);
        }
    }

    /**
     * Reverse lookup from a numeric view type, such as 1 for banner, to its type string, delegated
     * to CommonItemInfo.
     */
    public static String findViewTypeStr(int type) {
        return CommonItemInfo.findViewTypeStr(type);
    }
}
