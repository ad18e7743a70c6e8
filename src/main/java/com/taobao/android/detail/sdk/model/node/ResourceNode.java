package com.taobao.android.detail.sdk.model.node;

import java.util.List;

/**
 * The item's resources: the related productions (the same goods as other items, say other sizes of
 * a set) that the sku panel lists with their names, the current one marked.
 */
public class ResourceNode {
    public String relatedProductionTitle;
    public List<RelatedProduction> relatedProductionList;

    public static class RelatedProduction {
        public String itemId;
        /** The names the production is shown with (the first one is used). */
        public List<String> itemNameList;
        /** True for the item on show. */
        public boolean current;
    }
}
