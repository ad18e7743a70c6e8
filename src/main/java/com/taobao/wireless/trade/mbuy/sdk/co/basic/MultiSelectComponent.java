/*
 * Keeps a multi-select's chosen option ids in the "selectedIds" array of the fields; groups and
 * ids are rebuilt from the JSON on each call, so they show the latest write. A caller works out
 * the next selection with tryChoosing, which changes nothing, and then stores it with
 * setSelectedIds, which tells the engine's delegate. The display name comes from matching the
 * stored ids against each group's options.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import java.util.List;
import java.util.ArrayList;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** A choice of several options. */
public class MultiSelectComponent extends Component {

    public MultiSelectComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTitle() {
        return fields.getString("title");
    }

    public List<MultiSelectGroup> getGroups() {
        List<MultiSelectGroup> groups = new ArrayList<>();
        JSONArray array = fields.getJSONArray("groups");
        // A missing "groups" array gives an empty list, not null.
        for (int i = 0; array != null && i < array.size(); i++) {
            groups.add(new MultiSelectGroup(array.getJSONObject(i)));
        }
        return groups;
    }

    public List<String> getSelectedIds() {
        List<String> ids = new ArrayList<>();
        JSONArray array = fields.getJSONArray("selectedIds");
        for (int i = 0; array != null && i < array.size(); i++) {
            ids.add(array.getString(i));
        }
        return ids;
    }

    /**
     * The ids that would be selected after tapping optionId: it is added, or taken away when already in;
     * a null optionId gives the current selection.
     */
    public List<String> tryChoosing(String optionId, List<String> selectedIds) {
        // Copying leaves the caller's list as it was, and null starts from the stored selection.
        // For example, stored [a, b] with optionId b gives [a], and with optionId c gives [a, b,
        // c].
        List<String> ids = new ArrayList<>(selectedIds == null ? getSelectedIds() : selectedIds);
        if (optionId != null) {
            if (ids.contains(optionId)) {
                // remove(Object) drops only the first equal id.
                ids.remove(optionId);
            } else {
                ids.add(optionId);
            }
        }
        return ids;
    }

    public void setSelectedIds(List<String> selectedIds) {
        fields.put("selectedIds", new JSONArray(new ArrayList<Object>(selectedIds)));
        notifyLinkageDelegate();
    }

    /** The names of the selected options, joined by "，". */
    public String getSelectedOptionName() {
        List<String> ids = getSelectedIds();
        StringBuilder sb = new StringBuilder();
        for (MultiSelectGroup group : getGroups()) {
            for (SelectOption option : group.getOptions()) {
                // Names follow the order of the groups and options, not the order in which the
                // options were selected.
                if (ids.contains(option.getId())) {
                    if (sb.length() > 0) {
                        sb.append("，");
                    }
                    sb.append(option.getName());
                }
            }
        }
        return sb.toString();
    }
}
