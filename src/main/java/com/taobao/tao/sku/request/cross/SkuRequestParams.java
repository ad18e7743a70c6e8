package com.taobao.tao.sku.request.cross;

import java.io.Serializable;
import java.util.List;

/** The related productions whose sku data the panel asks for, by item id. */
public class SkuRequestParams implements Serializable {
    public List<String> itemIds;

    public SkuRequestParams(List<String> itemIds) {
        this.itemIds = itemIds;
    }
}
