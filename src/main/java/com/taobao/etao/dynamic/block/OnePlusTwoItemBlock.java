/*
 * Models a block made of one leading cell and a group of N further cells, all parsed from the
 * block's "data" JSON through ItemFactory. The parsing constructor calls parseBlock, which builds
 * oneCell from "oneCell". It fills nCells from "multiCells" only when the array length equals
 * getN(). Subclasses change N by overriding getN, so one parsing routine serves several layouts.
 */
package com.taobao.etao.dynamic.block;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.common.item.CommonBaseItem;
import com.taobao.etao.dynamic.ItemFactory;
import com.taobao.etao.dynamic.item.BaseItem;

import java.util.ArrayList;
import java.util.List;

public class OnePlusTwoItemBlock extends CommonBaseItem {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until parseBlock finds a "multiCells" array whose length equals getN(); then it holds N
     * items in JSON order.
     */
    public List<BaseItem> nCells;
    /**
     * The leading cell, built from the "oneCell" object whatever the group's length.
     */
    public BaseItem oneCell;

    /**
     * Parses nothing, so oneCell and nCells stay null.
     */
    public OnePlusTwoItemBlock(String type, int viewType) {
        super(type, viewType);
    }

    public OnePlusTwoItemBlock(String type, int viewType, SafeJSONObject safeJSONObject) {
        super(type, viewType, safeJSONObject);
        parseBlock(safeJSONObject);
    }

    public BaseItem getOneCell() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.oneCell;
        }
        return (BaseItem) ipChange.ipc$dispatch("getOneCell.()Lcom/taobao/etao/dynamic/item/BaseItem;", new Object[]{this});
    }

    public List<BaseItem> getNCells() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.nCells;
        }
        return (List) ipChange.ipc$dispatch("getNCells.()Ljava/util/List;", new Object[]{this});
    }

    /**
     * Base group size of 2; parseBlock compares the array length with it and uses it as the loop
     * bound.
     */
    public int getN() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return 2;
        }
        return ((Number) ipChange.ipc$dispatch("getN.()I", new Object[]{this})).intValue();
    }

    /**
     * Can be called again on an existing block. Each call replaces oneCell, but replaces nCells
     * only when the lengths match.
     */
    public void parseBlock(SafeJSONObject safeJSONObject) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            SafeJSONObject optJSONObject = safeJSONObject.optJSONObject("data");
            SafeJSONObject optJSONObject2 = optJSONObject.optJSONObject("oneCell");
            this.oneCell = ItemFactory.create(optJSONObject2.optString("cellType"), optJSONObject2);
            SafeJSONArray optJSONArray = optJSONObject.optJSONArray("multiCells");
            // The cells are only taken when their count matches this block's layout
            if (optJSONArray.length() == getN()) {
                // Example: with getN() of 2 and three entries in "multiCells", this branch is
                // skipped, and nCells keeps its previous value, which is null right after
                // construction.
                this.nCells = new ArrayList();
                for (int i = 0; i < getN(); i++) {
                    BaseItem create = ItemFactory.create(optJSONArray.optJSONObject(i).optString("cellType"), optJSONArray.optJSONObject(i));
                    if (create != null) {
                        this.nCells.add(create);
                    }
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("parseBlock.(Lcom/ixvanor/base/safejson/SafeJSONObject;)V", new Object[]{this, safeJSONObject});
    }

    /**
     * Every call throws InstantReloadException naming the method and this class.
     */
    public static Object ipc$super(OnePlusTwoItemBlock block, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/dynamic/block/OnePlusTwoItemBlock"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
