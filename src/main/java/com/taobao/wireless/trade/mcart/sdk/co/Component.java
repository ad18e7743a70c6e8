package com.taobao.wireless.trade.mcart.sdk.co;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

/**
 * One node of the cart answer: the JSON object of the node ("tag", "id", "type", "fields" ...)
 * read in place, so changes made through setters are what a later request sends.
 */
public class Component {

	public enum CornerType {
		NONE, TOP, BOTTOM, BOTH, ALL
	}

	public JSONObject data;
	public JSONObject fields;
	protected Component parent;
	protected CartFrom cartFrom;
	private CornerType cornerType = CornerType.NONE;

	/** A component made on the client (a container of others): it has no JSON of its own. */
	public Component() {
		this(null, CartFrom.DEFAULT_CLIENT);
	}

	public Component(CartFrom cartFrom) {
		this(null, cartFrom);
	}

	public Component(JSONObject data) {
		this(data, CartFrom.DEFAULT_CLIENT);
	}

	public Component(JSONObject data, CartFrom cartFrom) {
		this.cartFrom = cartFrom;
		reload(data);
	}

	public void reload(JSONObject data) {
		this.data = data;
		if (data != null) {
			JSONObject f = data.getJSONObject("fields");
			if (f == null) {
				f = new JSONObject();
				data.put("fields", f);
			}
			this.fields = f;
		}
	}

	public JSONObject getData() {
		return data;
	}

	public JSONObject getFields() {
		return fields;
	}

	public CartFrom getCartFrom() {
		return cartFrom;
	}

	public String getId() {
		return data != null ? data.getString("id") : null;
	}

	public String getType() {
		return data != null ? data.getString("type") : null;
	}

	/** The tag as the answer gives it ("item", "shop" ...); see ComponentTag. */
	public String getTag() {
		return data != null ? data.getString("tag") : null;
	}

	/** "tag_id", the key of the node in the answer's data map. */
	public String getComponentId() {
		if (data == null) {
			return null;
		}
		return data.getString("tag") + "_" + data.getString("id");
	}

	public Component getParent() {
		return parent;
	}

	public void setParent(Component parent) {
		this.parent = parent;
	}

	public CornerType getCornerType() {
		return cornerType;
	}

	public void setCornerType(CornerType cornerType) {
		this.cornerType = cornerType;
	}

	public boolean isEditable() {
		return fields == null || !fields.containsKey("editable") ? true : fields.getBooleanValue("editable");
	}

	/** The node as the gateway expects it back: the whole JSON object. */
	public JSONObject convertToSubmitData() {
		return data;
	}

	@Override
	public String toString() {
		return data != null ? data.toJSONString() : "";
	}
}
