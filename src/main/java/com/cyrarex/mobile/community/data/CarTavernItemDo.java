/*
 * Puts two lists, special TavernDO entries and CarDO entries, into one PinnedTitleBaseDO item.
 */
package com.cyrarex.mobile.community.data;

import com.cyrarex.mobile.common.view.pull.data.PinnedTitleBaseDO;

import java.util.List;

public class CarTavernItemDo extends PinnedTitleBaseDO {
    private List<TavernDO> specialItems;
    private List<CarDO> carItems;

    public List<TavernDO> getSpecialItems() {
        return specialItems;
    }

    public List<CarDO> getCarItems() {
        return carItems;
    }

    /**
     * The setters store the given list reference as is, so a caller that later changes its list
     * also changes this item.
     */
    public void setSpecialItems(List<TavernDO> specialItems) {
        this.specialItems = specialItems;
    }

    public void setCarItems(List<CarDO> carItems) {
        this.carItems = carItems;
    }
}
