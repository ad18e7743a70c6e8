/*
 * Target type that fastjson fills from the config JSON text. It maps the hotItems, tavernItems,
 * specialItems and carItems arrays to four lists.
 */
package com.cyrarex.mobile.community.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SquareConfigDO {

    /**
     * The JSON key is fixed by the annotation, not by the field name. So lifeExperiences can be
     * renamed without breaking parsing, while changing the annotation name breaks binding. A key
     * absent from the JSON leaves its list null, not empty.
     */
    @JSONField(name = "hotItems")
    private List<LifeExperienceDO> lifeExperiences;

    @JSONField(name = "tavernItems")
    private List<TavernDO> taverns;

    @JSONField(name = "specialItems")
    private List<TavernDO> specialItems;

    @JSONField(name = "carItems")
    private List<CarDO> carItems;

    public List<TavernDO> getTaverns() {
        return taverns;
    }

    public List<TavernDO> getSpecialItems() {
        return specialItems;
    }

    public List<CarDO> getCarItems() {
        return carItems;
    }

    /**
     * The parameter is named taverns, but this setter stores it in specialItems, and setCarItems
     * stores its argument in carItems.
     */
    public void setSpecialItems(List<TavernDO> taverns) {
        this.specialItems = taverns;
    }

    public void setCarItems(List<CarDO> taverns) {
        this.carItems = taverns;
    }


    public void setTaverns(List<TavernDO> taverns) {
        this.taverns = taverns;
    }

    public List<LifeExperienceDO> getLifeExperiences() {
        return lifeExperiences;
    }

    public void setLifeExperiences(List<LifeExperienceDO> lifeExperiences) {
        this.lifeExperiences = lifeExperiences;
    }
}
