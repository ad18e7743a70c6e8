package com.taobao.unit.center.model;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.io.Serializable;

/**
 * A template of the unit center: its name, version, where it is downloaded from and the height
 * its view takes (null when the view sizes itself).
 */
public class TemplateItem implements Serializable {

    public String name;
    public long version;
    public String templateUrl;
    public Integer height;

    public TemplateItem(String name, long version, String templateUrl, Integer height) {
        this.name = name;
        this.version = version;
        this.templateUrl = templateUrl;
        this.height = height;
    }

    /**
     * The template engine's item for this template; null for a null item.
     */
    public static DXTemplateItem convertToDinamicItem(TemplateItem templateItem) {
        if (templateItem == null) {
            return null;
        }
        DXTemplateItem item = new DXTemplateItem();
        item.name = templateItem.name;
        item.version = templateItem.version;
        item.templateUrl = templateItem.templateUrl;
        return item;
    }
}
