package com.taobao.wireless.trade.mcart.sdk.co;

/**
 * The "tag" of a cart component in the gateway's answer.
 */
public enum ComponentTag {
	BANNER("banner"),
	ALL_ITEM("allItem"),
	BUNDLE("bundle"),
	PROMOTION("promotion"),
	SHOP("shop"),
	GROUP("group"),
	ITEM("item"),
	FOOTER("footer"),
	LABEL("label"),
	PROMOTIONBAR("promotionBar"),
	FOLDINGBAR("foldingBar");

	public String desc;

	private ComponentTag(String desc) {
		this.desc = desc;
	}

	/** The tag for a description, or null when none has it. */
	public static ComponentTag getComponentTagByDesc(String desc) {
		for (ComponentTag tag : values()) {
			if (tag.desc.equals(desc)) {
				return tag;
			}
		}
		return null;
	}
}
