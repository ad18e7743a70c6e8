package com.taobao.wireless.trade.mcart.sdk.co.biz;

import java.util.List;

/** A logo line under a cart item, bound from the answer's "logos" array: icon, text or tags. */
public class ItemLogo {
	public String type;
	public Fields fields;

	public static class Fields {
		public String iconUrl;
		public String title;
		public String titleColor;
		public String value;
		public String valueColor;
		public List<ItemTag> tags;
	}

	public static class ItemTag {
		public String text;
		public String bgColor;
		public String borderColor;
	}
}
