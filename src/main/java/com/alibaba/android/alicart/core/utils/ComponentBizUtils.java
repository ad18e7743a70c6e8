package com.alibaba.android.alicart.core.utils;

import com.alibaba.android.ultron.trade.presenter.IPresenter;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Cart rules read from and written to the components of the cart answer: the items ("item"), their
 * shops ("shop"), groups ("group") and the footer ("submit"). A component is checked when its
 * "isChecked" field is true, and hidden when its data "status" is "hidden".
 */
public class ComponentBizUtils {
    private static final String TAG_ITEM = "item";
    private static final String TAG_SHOP = "shop";
    private static final String TAG_SUBMIT = "submit";
    private static final String KEY_IS_CHECKED = "isChecked";
    private static final String KEY_STATUS = "status";
    private static final String STATUS_NORMAL = "normal";
    private static final String STATUS_HIDDEN = "hidden";

    /**
     * The value under the path of keys in the component's fields, read as clazz: ("pay",
     * "totalTitle") reads fields.pay.totalTitle. Null when a step is missing.
     */
    public static <T> T getIDMComponentValue(IDMComponent component, Class<T> clazz, String... keys) {
        if (component == null || keys == null || keys.length == 0) {
            return null;
        }
        JSONObject json = component.getFields();
        for (int i = 0; i < keys.length - 1 && json != null; i++) {
            json = json.getJSONObject(keys[i]);
        }
        if (json == null) {
            return null;
        }
        try {
            return json.getObject(keys[keys.length - 1], clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The first component with the tag, or null.
     */
    public static IDMComponent findComponentsByTag(IDMContext context, String tag) {
        if (context == null || context.getComponents() == null) {
            return null;
        }
        for (IDMComponent component : context.getComponents()) {
            if (component != null && tag != null && tag.equals(component.getTag())) {
                return component;
            }
        }
        return null;
    }

    public static IDMComponent getFooterComponent(IDMContext context) {
        return findComponentsByTag(context, TAG_SUBMIT);
    }

    public static List<IDMComponent> getItems(IDMContext context) {
        List<IDMComponent> items = new ArrayList<>();
        if (context == null || context.getComponents() == null) {
            return items;
        }
        for (IDMComponent component : context.getComponents()) {
            if (component != null && TAG_ITEM.equals(component.getTag())) {
                items.add(component);
            }
        }
        return items;
    }

    public static List<IDMComponent> getCheckedItems(IDMContext context) {
        List<IDMComponent> checked = new ArrayList<>();
        for (IDMComponent item : getItems(context)) {
            if (isChecked(item)) {
                checked.add(item);
            }
        }
        return checked;
    }

    private static boolean isChecked(IDMComponent component) {
        Boolean checked = getIDMComponentValue(component, Boolean.class, KEY_IS_CHECKED);
        return checked != null && checked;
    }

    /**
     * While managing every item can be checked (to delete it); otherwise an item that says
     * "canCheck": false cannot.
     */
    public static boolean canCheck(boolean isManaging, IDMComponent item) {
        if (isManaging) {
            return true;
        }
        Boolean canCheck = getIDMComponentValue(item, Boolean.class, "canCheck");
        return canCheck == null || canCheck;
    }

    /**
     * A group whose items are checked together (a bundle, or free shipping together).
     */
    public static boolean isRelationItem(IDMComponent groupComponent) {
        Boolean relation = getIDMComponentValue(groupComponent, Boolean.class, "isRelationItem");
        return relation != null && relation;
    }

    /**
     * The shop of an item: the "shop" component among the children of the item's nearest ancestor
     * that has one.
     */
    public static IDMComponent getShopComponenetByItem(IDMComponent item) {
        IDMComponent parent = item == null ? null : item.getParent();
        while (parent != null) {
            List<IDMComponent> children = parent.getChildren();
            if (children != null) {
                for (IDMComponent child : children) {
                    if (child != null && TAG_SHOP.equals(child.getTag())) {
                        return child;
                    }
                }
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * The answer's global "pageControl" says whether a further page exists.
     */
    public static boolean hasMore(DMContext context) {
        JSONObject global = context == null ? null : context.getGlobal();
        JSONObject pageControl = global == null ? null : global.getJSONObject("pageControl");
        return pageControl != null && "true".equals(pageControl.getString("hasMore"));
    }

    public static void hideComponent(IDMComponent component) {
        if (component != null && component.getData() != null) {
            component.getData().put(KEY_STATUS, STATUS_HIDDEN);
        }
    }

    public static void showComponent(IDMComponent component) {
        if (component != null && component.getData() != null) {
            component.getData().put(KEY_STATUS, STATUS_NORMAL);
        }
    }

    /**
     * Runs the footer's (or any component's) events declared for areaKey, with fields written into
     * each event first.
     */
    public static void handleSubmitAdjustOperate(IPresenter presenter, String areaKey, IDMComponent component,
                                                 Map<String, ?> fields) {
        if (presenter == null || component == null || component.getEventMap() == null) {
            return;
        }
        List<IDMEvent> events = component.getEventMap().get(areaKey);
        if (events == null) {
            return;
        }
        for (IDMEvent event : events) {
            if (fields != null && event.getFields() != null) {
                event.getFields().putAll(fields);
            }
            TradeEvent tradeEvent = presenter.getTradeEventHandler().buildTradeEvent()
                    .setEventType(event.getType())
                    .setComponent(component)
                    .setTriggerArea(areaKey)
                    .setEventParams(event);
            presenter.getTradeEventHandler().dispatchEvent(tradeEvent);
        }
    }

    /**
     * Marks the footer checked (all items checked) or not.
     */
    public static void refreshFooterComponentCheckAllStatus(boolean isCheckedAll, IDMContext context) {
        IDMComponent footer = getFooterComponent(context);
        if (footer != null && footer.getFields() != null) {
            footer.getFields().put(KEY_IS_CHECKED, String.valueOf(isCheckedAll));
        }
    }

    /**
     * Recounts the footer from the checked items: "quantity" is how many are checked, and (unless
     * managing) "pay"."price" the sum of each item's "pay"."now" (in fen) times its
     * "quantity"."quantity", with "pay"."priceTitle" the same in yuan.
     */
    public static void refreshFooterComponentPrice(boolean isManaging, IDMContext context) {
        IDMComponent footer = getFooterComponent(context);
        if (footer == null || footer.getFields() == null) {
            return;
        }
        List<IDMComponent> checkedItems = getCheckedItems(context);
        footer.getFields().put("quantity", checkedItems.size());
        if (isManaging) {
            return;
        }
        long total = 0;
        for (IDMComponent item : checkedItems) {
            Long price = getIDMComponentValue(item, Long.class, "pay", "now");
            Long quantity = getIDMComponentValue(item, Long.class, "quantity", "quantity");
            total += (price == null ? 0 : price) * (quantity == null ? 1 : quantity);
        }
        JSONObject pay = payOf(footer);
        pay.put("price", total);
        pay.put("priceTitle", new BigDecimal(total).movePointLeft(2).toPlainString());
    }

    /**
     * Shows tips instead of the discount until the server has calculated it.
     */
    public static void setDiscountAndCalculatorTips(IDMContext context, String discountTips, String calculatorTips) {
        IDMComponent footer = getFooterComponent(context);
        if (footer == null || footer.getFields() == null) {
            return;
        }
        JSONObject pay = payOf(footer);
        pay.put("discountTips", discountTips);
        pay.put("calculatorTips", calculatorTips);
    }

    public static void clearDiscountInfo(IDMContext context) {
        IDMComponent footer = getFooterComponent(context);
        if (footer == null || footer.getFields() == null) {
            return;
        }
        JSONObject pay = footer.getFields().getJSONObject("pay");
        if (pay != null) {
            pay.remove("discountTips");
            pay.remove("detailInfoText");
            pay.remove("calculatorTips");
        }
    }

    private static JSONObject payOf(IDMComponent footer) {
        JSONObject pay = footer.getFields().getJSONObject("pay");
        if (pay == null) {
            pay = new JSONObject();
            footer.getFields().put("pay", pay);
        }
        return pay;
    }
}
