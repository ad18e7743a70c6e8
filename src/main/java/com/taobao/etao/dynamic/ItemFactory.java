/*
 * Turns one cell's JSON into an item model chosen by its cell type, passing the parsing to the
 * matching item class's parse method. The four known types each map to their own item class. Any
 * other string falls back to BlankItem, so the result is always an item.
 */
package com.taobao.etao.dynamic;

import androidx.annotation.NonNull;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.dynamic.item.BaseItem;
import com.taobao.etao.dynamic.item.BlankItem;
import com.taobao.etao.dynamic.item.ImagePromotionItem;
import com.taobao.etao.dynamic.item.ImageTextItem;
import com.taobao.etao.dynamic.item.TitleImageGoItem;
import com.taobao.etao.dynamic.item.TitleImageItem;

public class ItemFactory {
    public static transient volatile IpChange $ipChange;

    @NonNull
    public static BaseItem create(String cellType, SafeJSONObject safeJSONObject) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // 65535 matches none of the cases below, so a type that no case claims reaches the
            // default branch.
            char c = 65535;
            // Switching on a null cellType throws NullPointerException, so callers must pass a
            // non-null type.
            switch (cellType) {
                case CellViewType.CELL_TITLE_IMAGE_GO:
                    c = 0;
                    break;
                case CellViewType.CELL_IMAGE_TEXT_ITEM:
                    c = 1;
                    break;
                case CellViewType.CELL_TITLE_IMAGE:
                    c = 2;
                    break;
                case CellViewType.CELL_IMAGE_PROMOTION:
                    c = 3;
                    break;
                default:
                    break;
            }
            // Maps the marker to a parser. For example, "TitleImageCell" sets c to 2, which
            // returns TitleImageItem.parse(safeJSONObject).
            switch (c) {
                case 0:
                    return TitleImageGoItem.parse(safeJSONObject);
                case 1:
                    return ImageTextItem.parse(safeJSONObject);
                case 2:
                    return TitleImageItem.parse(safeJSONObject);
                case 3:
                    return ImagePromotionItem.parse(safeJSONObject);
                default:
                    return BlankItem.parse(safeJSONObject);
            }
        } else {
            return (BaseItem) ipChange.ipc$dispatch("create.(Ljava/lang/String;Lcom/ixvanor/base/safejson/SafeJSONObject;)Lcom/taobao/etao/dynamic/item/BaseItem;", new Object[]{cellType, safeJSONObject});
        }
    }
}
