/*
 * Keeps the registry of list row kinds and builds rows and holders from it. Each kind sits in two
 * synchronized static maps, one keyed by the server type string and one by the adapter view type,
 * and register keeps both up to date. The static block registers the shared kinds and gives them
 * view types counted up from 1000 in array order. createCommonItem looks a type up, builds the row
 * by reflection and returns a fresh copy of the kind that holds it. createHomeItemViewHolder turns
 * a view type back into a new holder for the adapter.
 */
package com.taobao.etao.common.factor;

import android.text.TextUtils;
import android.util.SparseArray;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.app.home.item.HomeClickCategoryItem;
import com.taobao.etao.app.home.item.HomeRebateBannerItem;
import com.taobao.etao.common.holder.CommonBaseViewHolder;
import com.taobao.etao.common.holder.CommonBlockHeaderViewHolder;
import com.taobao.etao.common.holder.CommonBlockTailerViewHolder;
import com.taobao.etao.common.holder.CommonBrandViewHolder;
import com.taobao.etao.common.holder.CommonConsumeRecordHolder;
import com.taobao.etao.common.holder.CommonCountDownViewHolder;
import com.taobao.etao.common.holder.CommonCouponViewHolder;
import com.taobao.etao.common.holder.CommonFootViewHolder;
import com.taobao.etao.common.holder.CommonGoodsViewHolder;
import com.taobao.etao.common.holder.CommonLimitRobItemViewHolder;
import com.taobao.etao.common.holder.CommonLimitRobTipViewHolder;
import com.taobao.etao.common.holder.CommonRebateHeaderViewHolder;
import com.taobao.etao.common.holder.CommonRebateOrderViewHolder;
import com.taobao.etao.common.holder.CommonRebateViewHolder;
import com.taobao.etao.common.holder.CommonSalesBuildingHolder;
import com.taobao.etao.common.holder.CommonSalesBuildingHolderV7;
import com.taobao.etao.common.holder.CommonSalesTowerHolder;
import com.taobao.etao.common.holder.CommonSimilarViewHolder;
import com.taobao.etao.common.holder.CommonSingleTextViewHolder;
import com.taobao.etao.common.holder.EtaoCommonGoodsViewHolder;
import com.taobao.etao.common.holder.HomeDiscountViewHolder;
import com.taobao.etao.common.item.CommonBaseItem;
import com.taobao.etao.common.item.CommonBlockHeaderItem;
import com.taobao.etao.common.item.CommonBlockTailerItem;
import com.taobao.etao.common.item.CommonBrandItem;
import com.taobao.etao.common.item.CommonConsumeRecordItem;
import com.taobao.etao.common.item.CommonCountDownItem;
import com.taobao.etao.common.item.CommonCouponListItem;
import com.taobao.etao.common.item.CommonFootItem;
import com.taobao.etao.common.item.CommonGoodsItem;
import com.taobao.etao.common.item.CommonLimitRobItem;
import com.taobao.etao.common.item.CommonLimitRobTipItem;
import com.taobao.etao.common.item.CommonRebateHeaderItem;
import com.taobao.etao.common.item.CommonRebateItem;
import com.taobao.etao.common.item.CommonRebateOrderItem;
import com.taobao.etao.common.item.CommonSalesBuildingItem;
import com.taobao.etao.common.item.CommonSalesBuildingItemV7;
import com.taobao.etao.common.item.CommonSalesTowerItem;
import com.taobao.etao.common.item.CommonSimilarItem;
import com.taobao.etao.common.item.CommonSingleTextItem;
import com.taobao.etao.common.item.EtaoCommonGoodsItem;
import com.taobao.etao.common.item.HomeDiscountItem;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * One kind of list row: the server's type string, the adapter's view type, the row class and the
 * holder class that draws it, and how many of the 20 grid columns it takes. The kinds are
 * registered through CommonItemFactory (this class registers the shared ones, the home, search
 * and user-centre lists add theirs). createCommonItem builds a row from its JSON: an info of the
 * same kind whose commonBaseItem holds the parsed row.
 */
public class CommonItemInfo {
    /**
     * Total grid columns: a kind with spanSize 20 fills a row, and one with SPAN_COUNT / 2 = 10
     * sits two to a row.
     */
    public static final int SPAN_COUNT = 20;
    /** Title of the category tab shown now, for the click tracking of its rows. */
    public static String sCurTab;
    /**
     * Not final: each common() call takes the current value and then increments it. So footer gets
     * 1000, block_header 1001, and the 24 shared kinds end at 1023. Reordering the array changes
     * every later view type.
     */
    private static int COMMON_TYPE_BASE = 1000;

    /**
     * Index by type string, used by createCommonItem to build rows from server data.
     */
    private static final Map<String, CommonItemInfo> sTypeMap = new HashMap<>();
    /**
     * Index by view type, used by the adapter to find the holder class for a view type.
     */
    private static final SparseArray<CommonItemInfo> sViewTypeMap = new SparseArray<>();

    public String type;
    public int viewType;
    public Class<? extends CommonBaseItem> viewClass;
    public Class<? extends CommonBaseViewHolder> holderClass;
    public int priority;
    /**
     * The no-argument constructor leaves this default, so such rows span the full width.
     */
    public int spanSize = SPAN_COUNT;
    /**
     * Null on the registered kinds; only the copies returned by createCommonItem hold a parsed
     * row.
     */
    public CommonBaseItem commonBaseItem;

    public CommonItemInfo() {
    }

    public CommonItemInfo(String type, int viewType, Class<? extends CommonBaseItem> viewClass,
                          Class<? extends CommonBaseViewHolder> holderClass, int priority, int spanSize) {
        this.type = type;
        this.viewType = viewType;
        this.viewClass = viewClass;
        this.holderClass = holderClass;
        this.priority = priority;
        this.spanSize = spanSize;
    }

    private static CommonItemInfo common(String type, Class<? extends CommonBaseItem> viewClass,
                                         Class<? extends CommonBaseViewHolder> holderClass, int spanSize) {
        // The priority is always 0 for the shared kinds.
        return new CommonItemInfo(type, COMMON_TYPE_BASE++, viewClass, holderClass, 0, spanSize);
    }

    static {
        // Runs when the class loads, and CommonItemFactory.registItem calls into this class, so
        // the shared kinds are always in the maps before any list adds its own. A list kind with
        // the same type therefore replaces a shared one. The "common_*" entries reuse the row and
        // holder classes of "rebate_item" and the others, but they still get view types of their
        // own.
        CommonItemInfo[] infos = new CommonItemInfo[]{
                common("footer", CommonFootItem.class, CommonFootViewHolder.class, SPAN_COUNT),
                common("block_header", CommonBlockHeaderItem.class, CommonBlockHeaderViewHolder.class, SPAN_COUNT),
                common("block_tailer", CommonBlockTailerItem.class, CommonBlockTailerViewHolder.class, SPAN_COUNT),
                common("hot_item", CommonGoodsItem.class, CommonGoodsViewHolder.class, SPAN_COUNT / 2),
                common("wellchosen_item", EtaoCommonGoodsItem.class, EtaoCommonGoodsViewHolder.class, SPAN_COUNT / 2),
                common("recommend_item", CommonSimilarItem.class, CommonSimilarViewHolder.class, SPAN_COUNT),
                common("rebate_item", CommonRebateItem.class, CommonRebateViewHolder.class, SPAN_COUNT),
                common("rebate_header", CommonRebateHeaderItem.class, CommonRebateHeaderViewHolder.class, SPAN_COUNT),
                common("rebate_order", CommonRebateOrderItem.class, CommonRebateOrderViewHolder.class, SPAN_COUNT),
                common("brand", CommonBrandItem.class, CommonBrandViewHolder.class, SPAN_COUNT),
                common("count_down", CommonCountDownItem.class, CommonCountDownViewHolder.class, SPAN_COUNT),
                common("coupon_list", CommonCouponListItem.class, CommonCouponViewHolder.class, SPAN_COUNT),
                common("consume_record", CommonConsumeRecordItem.class, CommonConsumeRecordHolder.class, SPAN_COUNT),
                common("limit_rob_item", CommonLimitRobItem.class, CommonLimitRobItemViewHolder.class, SPAN_COUNT),
                common("limit_rob_tip", CommonLimitRobTipItem.class, CommonLimitRobTipViewHolder.class, SPAN_COUNT),
                common("single_text", CommonSingleTextItem.class, CommonSingleTextViewHolder.class, SPAN_COUNT),
                common("sales_building", CommonSalesBuildingItem.class, CommonSalesBuildingHolder.class, SPAN_COUNT),
                common("sales_building_v7", CommonSalesBuildingItemV7.class, CommonSalesBuildingHolderV7.class, SPAN_COUNT),
                common("sales_tower", CommonSalesTowerItem.class, CommonSalesTowerHolder.class, SPAN_COUNT),
                common("discount_item", HomeDiscountItem.class, HomeDiscountViewHolder.class, SPAN_COUNT / 2),
                // the names the list transfers build their rows under
                common("common_rebate_item", CommonRebateItem.class, CommonRebateViewHolder.class, SPAN_COUNT),
                common("common_count_down", CommonCountDownItem.class, CommonCountDownViewHolder.class, SPAN_COUNT),
                common("common_limit_rob", CommonLimitRobItem.class, CommonLimitRobItemViewHolder.class, SPAN_COUNT),
                common("common_limit_rob_tip", CommonLimitRobTipItem.class, CommonLimitRobTipViewHolder.class, SPAN_COUNT),
        };
        for (CommonItemInfo info : infos) {
            register(info);
        }
    }

    /** Adds a kind of row; a later kind with the same type or view type replaces the earlier. */
    static synchronized void register(CommonItemInfo info) {
        // A null kind is ignored rather than stored.
        if (info == null) {
            return;
        }
        // Replacing a type whose new kind carries a different view type leaves the old view type
        // still mapped to the replaced kind.
        sTypeMap.put(info.type, info);
        sViewTypeMap.put(info.viewType, info);
    }

    public static synchronized CommonItemInfo findItemInfo(int viewType) {
        return sViewTypeMap.get(viewType);
    }

    public static synchronized CommonItemInfo findItemInfo(String type) {
        // Returns null for a null type without querying the map.
        return type == null ? null : sTypeMap.get(type);
    }

    public static String findViewTypeStr(int viewType) {
        CommonItemInfo info = findItemInfo(viewType);
        return info == null ? null : info.type;
    }

    /** Builds the row of the given type from its JSON, or null for an unknown type or bad data. */
    public static CommonItemInfo createCommonItem(String type, SafeJSONObject json) {
        // Rows with an empty or null type are dropped before the lookup.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        CommonItemInfo kind = findItemInfo(type);
        // Without a row class nothing can be built, so the row is treated like an unknown type.
        if (kind == null || kind.viewClass == null) {
            return null;
        }
        try {
            CommonBaseItem item;
            try {
                // Prefers the (type, viewType, json) constructor. A null json becomes an empty
                // SafeJSONObject, so the row never gets null data.
                Constructor<? extends CommonBaseItem> constructor =
                        kind.viewClass.getConstructor(String.class, int.class, SafeJSONObject.class);
                item = constructor.newInstance(type, kind.viewType, json == null ? new SafeJSONObject() : json);
            } catch (NoSuchMethodException e) {
                // Falls back to the (type, viewType) constructor for rows that need no JSON; the
                // JSON is then not kept.
                item = kind.viewClass.getConstructor(String.class, int.class).newInstance(type, kind.viewType);
            }
            // A copy, so that each built row gets its own info and the registered kind stays
            // without a row.
            CommonItemInfo info = new CommonItemInfo(kind.type, kind.viewType, kind.viewClass, kind.holderClass,
                    kind.priority, kind.spanSize);
            info.commonBaseItem = item;
            return info;
        } catch (Throwable e) {
            // Any failure yields null: a missing fallback constructor, a constructor that throws,
            // or a parse error. CommonRecyclerAdapter.notifyResult skips null rows.
            return null;
        }
    }

    /**
     * Whether the row is the banner that carries the category tabs: the rows after it belong to
     * the tab pages, not to the top of the home list.
     */
    public static boolean isSaveBanner(CommonItemInfo info) {
        return info != null && (info.commonBaseItem instanceof HomeRebateBannerItem
                || info.commonBaseItem instanceof HomeClickCategoryItem);
    }

    /** A new holder for the view type, or null when no kind has it. */
    public static CommonBaseViewHolder createHomeItemViewHolder(int viewType) {
        CommonItemInfo kind = findItemInfo(viewType);
        if (kind == null || kind.holderClass == null) {
            return null;
        }
        try {
            // Needs an accessible no-argument holder constructor; on any failure null is returned,
            // and the adapter then shows its default placeholder.
            return kind.holderClass.newInstance();
        } catch (Throwable e) {
            return null;
        }
    }
}
