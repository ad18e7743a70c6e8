/* Stand-in for the ultron view framework's template converter (outside SDK): turns the answer's template entries
 * into the template engine's items and back (name, version, download address). */
package com.alibaba.android.ultron.vfw.convert;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.ultron.common.model.DynamicTemplate;

import java.util.ArrayList;
import java.util.List;

public class TemplateEntityConvert {

    public static DXTemplateItem convertToDXTemplateItem(DynamicTemplate template) {
        DXTemplateItem item = new DXTemplateItem();
        item.name = template.name;
        try {
            item.version = Long.parseLong(template.version);
        } catch (NumberFormatException e) {
            item.version = -1;
        }
        item.templateUrl = template.url;
        return item;
    }

    public static ArrayList<DynamicTemplate> convertToDynamicTemplateList(List<DXTemplateItem> items) {
        if (items == null) {
            return null;
        }
        ArrayList<DynamicTemplate> templates = new ArrayList<>();
        for (DXTemplateItem item : items) {
            if (item == null) {
                continue;
            }
            DynamicTemplate template = new DynamicTemplate();
            template.name = item.name;
            template.version = String.valueOf(item.version);
            template.url = item.templateUrl;
            templates.add(template);
        }
        return templates;
    }
}
