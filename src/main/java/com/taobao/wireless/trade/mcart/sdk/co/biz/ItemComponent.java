/*
 * Wraps one goods line of the cart and reads its display texts, ids, flags and nested blocks (pay,
 * quantity, weight, extra, sku, logos, icons) from the component's fields. The check state,
 * quantity and SKU id are written back into the same fields. A JSON text snapshot of the data is
 * taken at construction, and resetOriginData uses it to put the data object back as it first came.
 * Each block getter builds a new wrapper around the live nested object on every call, or returns
 * null when the block is missing.
 */
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A goods line of the cart. Check state, quantity and SKU are written into the fields, so the
 * next request carries them; resetOriginData puts back what the last answer gave.
 */
public class ItemComponent extends Component {

	/**
	 * JSON text rather than an object, so writes made later through the live data can never reach
	 * this snapshot.
	 */
	private String originData;

	public ItemComponent(JSONObject data, CartFrom from) {
		super(data, from);
		// Null data leaves no snapshot, and resetOriginData then does nothing.
		originData = data != null ? data.toJSONString() : null;
	}

	public void resetOriginData() {
		if (originData != null) {
			// Each reset parses a fresh copy, so the snapshot stays untouched for any later reset.
			JSONObject origin = JSONObject.parseObject(originData);
			// Clears and refills the same object instead of replacing it, so anything else holding
			// this data reference also sees the restored content.
			data.clear();
			data.putAll(origin);
			reload(data);
		}
	}

	public String getTitle() {
		return fields.getString("title");
	}

	public String getTitleInCheckBox() {
		return fields.getString("titleInCheckBox");
	}

	public String getTitleInCheckBoxColor() {
		return fields.getString("titleInCheckBoxColor");
	}

	public String getCheckedBackgroundColor() {
		return fields.getString("checkedBackgroundColor");
	}

	public String getCartId() {
		return fields.getString("cartId");
	}

	public String getItemId() {
		return fields.getString("itemId");
	}

	public String getShopId() {
		return fields.getString("shopId");
	}

	public long getSellerId() {
		return fields.getLongValue("sellerId");
	}

	public String getPic() {
		return fields.getString("pic");
	}

	public String getUrl() {
		return fields.getString("url");
	}

	public String getOuterUrl() {
		return fields.getString("outerUrl");
	}

	public String getCode() {
		return fields.getString("code");
	}

	public String getCodeMsg() {
		return fields.getString("codeMsg");
	}

	public String getSettlement() {
		return fields.getString("settlement");
	}

	public String getH5CartParam() {
		return fields.getString("h5CartParam");
	}

	public String getInvalidItemParamId() {
		return fields.getString("invalidItemParamId");
	}

	public String getItemRecParamId() {
		return fields.getString("itemRecParamId");
	}

	public String getSkuInvalidMsg() {
		return fields.getString("skuInvalidMsg");
	}

	public JSONObject getDiscover() {
		return fields.getJSONObject("discover");
	}

	public JSONObject getTopList() {
		return fields.getJSONObject("topList");
	}

	public boolean isValid() {
		// A missing "valid" key counts as valid; only a present key can make the line invalid,
		// e.g. {"valid":false} gives false and {} gives true.
		return fields.containsKey("valid") ? fields.getBooleanValue("valid") : true;
	}

	public boolean isSkuInvalid() {
		return fields.getBooleanValue("isSkuInvalid");
	}

	public boolean isPreSell() {
		return fields.getBooleanValue("isPreSell");
	}

	public boolean isPreBuyItem() {
		return fields.getBooleanValue("isPreBuyItem");
	}

	public boolean isPreHotItem() {
		return fields.getBooleanValue("isPreHotItem");
	}

	public boolean isBeforePaymentForPreSell() {
		return fields.getBooleanValue("isBeforePaymentForPreSell");
	}

	public boolean isCanBatchRemove() {
		// Same default-true rule as isValid: the answer must send false explicitly to take the
		// line out of batch removal (and, below, to hide the check box).
		return fields.containsKey("canBatchRemove") ? fields.getBooleanValue("canBatchRemove") : true;
	}

	public boolean isShowCheckBox() {
		return fields.containsKey("showCheckBox") ? fields.getBooleanValue("showCheckBox") : true;
	}

	public boolean isChecked() {
		// A missing key reads as false, so a line is unchecked until the answer or setChecked says
		// otherwise.
		return fields.getBooleanValue("checked");
	}

	public void setChecked(boolean checked) {
		// Delegates with notify set to true.
		setChecked(checked, true);
	}

	/** notify: whether the shop and "check all" above follow (the engine refreshes them). */
	public void setChecked(boolean checked, boolean notify) {
		// Stored as a Boolean under "checked", the key isChecked reads back.
		fields.put("checked", Boolean.valueOf(checked));
	}

	/** Marks a goods line of the double-11 list (an invalid "JU_11" goods and those after it). */
	public void setIsDoubleItem(boolean isDoubleItem) {
		fields.put("isDoubleItem", Boolean.valueOf(isDoubleItem));
	}

	public ItemPay getItemPay() {
		JSONObject pay = fields.getJSONObject("pay");
		// The null check matters because the wrapper constructors throw IllegalStateException on
		// null; the wrapper shares the live object, so its reads follow later writes.
		return pay != null ? new ItemPay(pay) : null;
	}

	public ItemQuantity getItemQuantity() {
		JSONObject quantity = fields.getJSONObject("quantity");
		return quantity != null ? new ItemQuantity(quantity) : null;
	}

	public void setQuantity(int quantity) {
		// Creates the quantity block when absent so a line without one can still take a count; an
		// existing block keeps its other keys such as max and min, and only "quantity" is
		// overwritten.
		JSONObject q = fields.getJSONObject("quantity");
		if (q == null) {
			q = new JSONObject();
			fields.put("quantity", q);
		}
		q.put("quantity", Integer.valueOf(quantity));
	}

	public Weight getWeight() {
		JSONObject weight = fields.getJSONObject("weight");
		return weight != null ? new Weight(weight) : null;
	}

	public ItemExtra getItemExtra() {
		JSONObject extra = fields.getJSONObject("extra");
		return extra != null ? new ItemExtra(extra) : null;
	}

	public Sku getSku() {
		JSONObject sku = fields.getJSONObject("sku");
		return sku != null ? new Sku(sku) : null;
	}

	public void setSkuId(String skuId) {
		// Same pattern as setQuantity: an absent "sku" block is created, otherwise only "skuId" is
		// replaced and status, title and skuExt stay.
		JSONObject sku = fields.getJSONObject("sku");
		if (sku == null) {
			sku = new JSONObject();
			fields.put("sku", sku);
		}
		sku.put("skuId", skuId);
	}

	public List<ItemSkuExt> getItemSkuExt() {
		JSONObject sku = fields.getJSONObject("sku");
		JSONArray array = sku != null ? sku.getJSONArray("skuExt") : null;
		// Null when there is no sku block or no skuExt array; an empty array gives an empty list
		// instead.
		if (array == null) {
			return null;
		}
		List<ItemSkuExt> list = new ArrayList<ItemSkuExt>();
		for (int i = 0; i < array.size(); i++) {
			// A null element still gives an entry, because ItemSkuExt substitutes an empty object
			// and its getters then return null.
			list.add(new ItemSkuExt(array.getJSONObject(i)));
		}
		return list;
	}

	public List<ItemLogo> getLogos() {
		JSONArray array = fields.getJSONArray("logos");
		// Round-trips through JSON text so fastjson can bind the array into ItemLogo's public
		// fields; the result is a detached copy, so editing it does not change the component.
		return array != null ? JSON.parseArray(array.toJSONString(), ItemLogo.class) : null;
	}

	/** Icons per region code ("itemRegion", "priceRegion"). */
	public Map<String, List<Icon>> getBizIcon() {
		JSONObject bizIcon = fields.getJSONObject("bizIcon");
		if (bizIcon == null) {
			return null;
		}
		Map<String, List<Icon>> map = new HashMap<String, List<Icon>>();
		for (String key : bizIcon.keySet()) {
			JSONArray array = bizIcon.getJSONArray(key);
			List<Icon> icons = new ArrayList<Icon>();
			// A key whose value is null still gets an entry, with an empty icon list.
			if (array != null) {
				for (int i = 0; i < array.size(); i++) {
					icons.add(new Icon(array.getJSONObject(i)));
				}
			}
			map.put(key, icons);
		}
		return map;
	}

	/** Whether the answer hides the named action ("delete", "favor" ...) for this item. */
	public boolean hideAction(String action) {
		ItemExtra extra = getItemExtra();
		List<String> hidden = extra != null ? extra.getHideActionList() : null;
		// False when there is no extra block or it has no hide list; otherwise an exact match of
		// the action string in that list.
		return hidden != null && hidden.contains(action);
	}
}
