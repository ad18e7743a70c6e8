/*
 * Recomputes the cart's derived state after a change: shop and "check all" boxes from the items'
 * checked flags, and the footer's count, weight and pay sum from the checked valid items. Each
 * method reaches the cart through CartEngineForMtop.getInstance(cartFrom), so the engine for that
 * source must already hold a parsed cart. The footer is looked up in the engine's structure each
 * time, and the updates write into the footer's JSON in place. A missing structure or footer makes
 * the footer updates do nothing.
 */
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Keeps the shops, "check all" and footer in step with the items after a change. */
public class ComponentBizUtil {

	/**
	 * Null when the engine has no structure yet or its footer list holds no FooterComponent;
	 * callers take null as nothing to update.
	 */
	private static FooterComponent getFooter(CartFrom cartFrom) {
		CartStructure structure = CartEngineForMtop.getInstance(cartFrom).getCartStructureData();
		if (structure == null) {
			return null;
		}
		for (Component component : structure.getFooter()) {
			if (component instanceof FooterComponent) {
				return (FooterComponent) component;
			}
		}
		return null;
	}

	/** Cents as "12.30". */
	public static String formatPrice(long cents) {
		// Dividing by 100.0 keeps the fraction: 1230 gives "12.30" and 5 gives "0.05"; Locale.US
		// keeps a point as the decimal mark whatever the device locale.
		return String.format(Locale.US, "%.2f", cents / 100.0);
	}

	public static GroupComponent getItemComponentsGroupComponent(ItemComponent item) {
		Component parent = item.getParent();
		// Walks up the parent chain, so an item under other containers still finds its group; the
		// result is null when no ancestor is a group.
		while (parent != null && !(parent instanceof GroupComponent)) {
			parent = parent.getParent();
		}
		return (GroupComponent) parent;
	}

	/** The items in the bundle that holds the shop. */
	public static List<ItemComponent> getItemComponentsOfShop(ShopComponent shop) {
		// The engine looks items up by the bundle's "tag_id" key; a shop without a parent gets an
		// empty list.
		Component bundle = shop.getParent();
		if (bundle == null) {
			return new ArrayList<ItemComponent>();
		}
		return CartEngineForMtop.getInstance(shop.getCartFrom()).getItemComponentIdsByBundleId(bundle.getComponentId());
	}

	public static void checkAllItems(CartFrom cartFrom, boolean checked) {
		for (ItemComponent item : CartEngineForMtop.getInstance(cartFrom).getAllValidItemComponents()) {
			item.setChecked(checked, false);
		}
		// Shops and the footer box are recomputed once, after every item has been set.
		refreshAllShopAndCheckAllComponentCheckStatus(cartFrom);
	}

	/** A shop is checked when all its valid items are; "check all" when every valid item is. */
	public static void refreshAllShopAndCheckAllComponentCheckStatus(CartFrom cartFrom) {
		CartEngineForMtop engine = CartEngineForMtop.getInstance(cartFrom);
		for (Component component : engine.getContext().getIndex().values()) {
			if (component instanceof ShopComponent) {
				ShopComponent shop = (ShopComponent) component;
				// all starts true and any false, so a shop with no valid items ends unchecked; one
				// checked valid item plus one invalid unchecked item leaves the shop checked.
				boolean all = true;
				boolean any = false;
				for (ItemComponent item : getItemComponentsOfShop(shop)) {
					if (item.isValid()) {
						any = true;
						all &= item.isChecked();
					}
				}
				shop.setChecked(any && all);
			}
		}
		List<ItemComponent> valid = engine.getAllValidItemComponents();
		FooterComponent footer = getFooter(cartFrom);
		if (footer != null && footer.getCheckAll() != null) {
			// An empty cart leaves "check all" unchecked; false stops setting the box from
			// cascading back to the items.
			footer.getCheckAll().setChecked(!valid.isEmpty() && engine.getAllCheckedValidItemComponents().size() == valid.size(), false);
		}
	}

	public static void refreshAllComponentChangeToCheckedStatus(CartFrom cartFrom) {
		refreshAllShopAndCheckAllComponentCheckStatus(cartFrom);
	}

	/** The footer's count, weight and sum from the checked items. */
	public static void refreshRealQuantityWeightAndSubmitComponentInfo(CartFrom cartFrom) {
		FooterComponent footer = getFooter(cartFrom);
		if (footer == null) {
			return;
		}
		List<ItemComponent> checked = CartEngineForMtop.getInstance(cartFrom).getAllCheckedValidItemComponents();
		// The count is the number of checked item lines, not of pieces.
		footer.getQuantity().setValue(checked.size());
		long weight = 0;
		for (ItemComponent item : checked) {
			// A missing quantity counts as one piece: weight 200 with quantity 3 adds 600, and an
			// item without weight adds nothing.
			int quantity = item.getItemQuantity() != null ? item.getItemQuantity().getQuantity() : 1;
			weight += item.getWeight() != null ? item.getWeight().getValue() * quantity : 0;
		}
		// The weight is written only when the answer gave the footer a weight block.
		if (footer.getWeight() != null) {
			footer.getWeight().setValue(weight);
		}
		refreshRealPayComponentInfo(cartFrom);
	}

	public static void refreshRealPayComponentInfo(CartFrom cartFrom) {
		FooterComponent footer = getFooter(cartFrom);
		if (footer == null) {
			return;
		}
		long sum = 0;
		for (ItemComponent item : CartEngineForMtop.getInstance(cartFrom).getAllCheckedValidItemComponents()) {
			int quantity = item.getItemQuantity() != null ? item.getItemQuantity().getQuantity() : 1;
			// Same rule as the weight: now 1999 with quantity 2 adds 3998, which formatPrice shows
			// as "39.98".
			sum += item.getItemPay() != null ? item.getItemPay().getNow() * quantity : 0;
		}
		footer.getPay().setPrice(sum);
		footer.getPay().setPriceTitle(formatPrice(sum));
	}

	public static void refreshComponentInfoWithoutCheckStatus(CartFrom cartFrom) {
		refreshRealQuantityWeightAndSubmitComponentInfo(cartFrom);
	}

	/** Drops the promotion lines of groups (the client sums prices itself); true when one went. */
	public static boolean degradeGroupPromotionAndShopPromotion(CartFrom cartFrom) {
		boolean changed = false;
		for (Component component : CartEngineForMtop.getInstance(cartFrom).getContext().getIndex().values()) {
			// remove returns the old value, so changed is true only when a group actually had a
			// promotion line.
			if (component instanceof GroupComponent && component.getFields().remove("groupPromotion") != null) {
				changed = true;
			}
		}
		return changed;
	}

	public static void setFooterDiscountTitle(CartFrom cartFrom, String title) {
		FooterComponent footer = getFooter(cartFrom);
		if (footer != null) {
			footer.getPay().setTotalDiscountTitle(title);
		}
	}

	/** The sum could not be worked out: the footer shows no price. */
	public static void showDynamicCalcErrorFooter(CartFrom cartFrom) {
		FooterComponent footer = getFooter(cartFrom);
		if (footer != null) {
			// "--" takes the place of the sum, and the discount title is cleared so no stale
			// figure shows.
			footer.getPay().setPriceTitle("--");
			footer.getPay().setTotalDiscountTitle(null);
		}
	}
}
