package com.taobao.android.detail.sdk.model.node;

import java.util.List;
import java.util.Map;

/** A phone contract plan offered with the item: its version and the components it is drawn from. */
public class ContractNode {
    public Version version;
    public List<Map<String, Object>> componentData;

    /** The plan's version: its code (the sku it selects), its plan, texts and switches. */
    public static class Version {
        public String versionCode;
        public String planId;
        public String nativeDesc;
        public String secondJumpTitle;
        /** False where the plan may not be chosen. */
        public boolean enableClick;
        /** True where the plan cannot go to the cart. */
        public boolean noShopCart;
    }
}
