/*
 * Models a block with a background image, a source string and up to four cells, all parsed from
 * the block's JSON. The parsing constructor reads the "data" object, keeps "bgImg89" and "src",
 * and builds cells from "multiCells" through ItemFactory. When one to three cells were parsed, the
 * list is padded to four. With zero cells it stays empty. Getters and setters expose the three
 * fields.
 */
package com.taobao.etao.dynamic.block;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.common.item.CommonBaseItem;
import com.taobao.etao.dynamic.ItemFactory;
import com.taobao.etao.dynamic.item.BaseItem;
import com.taobao.etao.dynamic.item.ImageTextItem;

import java.util.ArrayList;
import java.util.List;

public class BigImageItemBlock extends CommonBaseItem {
    public static transient volatile IpChange $ipChange;
    private String bgImg;
    /**
     * Cell items in JSON order. Parsing gives at most four; setItems can replace the list with one
     * of any size.
     */
    private List<BaseItem> nItems;
    private String src;

    /**
     * Leaves bgImg and src null and the cell list empty.
     */
    public BigImageItemBlock(String type, int viewType) {
        super(type, viewType);
        this.nItems = new ArrayList();
    }

    public BigImageItemBlock(String type, int viewType, SafeJSONObject safeJSONObject) {
        super(type, viewType, safeJSONObject);
        this.nItems = new ArrayList();
        // Reads the "data" object; every value below comes from it and not from the outer object.
        SafeJSONObject optJSONObject = safeJSONObject.optJSONObject("data");
        this.bgImg = optJSONObject.optString("bgImg89");
        this.src = optJSONObject.optString("src");
        SafeJSONArray optJSONArray = optJSONObject.optJSONArray("multiCells");
        this.nItems.clear();
        int cellIndex = 0;
        // Stops at the end of the array or after four cells. For example, six entries give four
        // items, and the last two are ignored.
        while (cellIndex < optJSONArray.length() && cellIndex < 4) {
            // Each entry supplies its own "cellType", so one block can mix item classes; an
            // unknown type becomes a BlankItem through the factory.
            BaseItem create = ItemFactory.create(optJSONArray.optJSONObject(cellIndex).optString("cellType"), optJSONArray.optJSONObject(cellIndex));
            this.nItems.add(create);
            cellIndex++;
        }
        // Pad up to four cells with empty items of the first cell's type
        if (this.nItems.size() < 4 && this.nItems.size() > 0) {
            // Example: two parsed cells give 4 - 2 = 2 padding items, which brings the list to
            // four.
            int size = 4 - this.nItems.size();
            for (int i = 0; i < size; i++) {
                // Padding items are created empty and are not parsed from any JSON.
                ImageTextItem imageTextItem = new ImageTextItem();
                imageTextItem.setCellType(this.nItems.get(0).getCellType());
                this.nItems.add(imageTextItem);
            }
        }
    }

    public String getBgImg() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.bgImg;
        }
        return (String) ipChange.ipc$dispatch("getBgImg.()Ljava/lang/String;", new Object[]{this});
    }

    public void setBgImg(String bgImg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.bgImg = bgImg;
        } else {
            ipChange.ipc$dispatch("setBgImg.(Ljava/lang/String;)V", new Object[]{this, bgImg});
        }
    }

    public String getSrc() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.src;
        }
        return (String) ipChange.ipc$dispatch("getSrc.()Ljava/lang/String;", new Object[]{this});
    }

    public void setSrc(String src) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.src = src;
        } else {
            ipChange.ipc$dispatch("setSrc.(Ljava/lang/String;)V", new Object[]{this, src});
        }
    }

    public List<BaseItem> getItems() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.nItems;
        }
        return (List) ipChange.ipc$dispatch("getItems.()Ljava/util/List;", new Object[]{this});
    }

    public void setItems(List<BaseItem> list) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.nItems = list;
        } else {
            ipChange.ipc$dispatch("setItems.(Ljava/util/List;)V", new Object[]{this, list});
        }
    }

    /**
     * Every call throws InstantReloadException naming the method, its hash code and this class;
     * rethrow$ passes on whatever was thrown without wrapping it.
     */
    public static Object ipc$super(BigImageItemBlock block, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/dynamic/block/BigImageItemBlock"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the given Throwable unchecked by casting it to the inferred type parameter; it never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
