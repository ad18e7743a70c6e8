/*
 * Reads one installation-address component: the address options, the chosen id, a state, and two
 * item lists split by whether the chosen address serves them. Lists and wrappers are rebuilt from
 * fields on each call, so getSelectedOption always follows the current "selectedId". setSelectedId
 * writes the id and only then notifies.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.ServiceAddressItem;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.ServiceAddressState;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.ArrayList;
import java.util.List;

/** The address of an installation service: the buyer's addresses, the chosen one and which items it serves. */
public class ServiceAddressComponent extends Component {

    public ServiceAddressComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public String getTips() {
        return fields.getString("tips");
    }

    public List<ServiceAddressOption> getOptions() {
        List<ServiceAddressOption> options = new ArrayList<>();
        // An absent "options" array gives an empty list; a null entry makes ServiceAddressOption
        // throw IllegalStateException.
        JSONArray array = fields.getJSONArray("options");
        for (int i = 0; array != null && i < array.size(); i++) {
            options.add(new ServiceAddressOption(array.getJSONObject(i)));
        }
        return options;
    }

    public String getSelectedId() {
        return fields.getString("selectedId");
    }

    /** Chooses another address ("" for none); the page asks the server again. */
    public void setSelectedId(String selectedId) {
        fields.put("selectedId", selectedId);
        notifyLinkageDelegate();
    }

    public ServiceAddressOption getSelectedOption() {
        String selectedId = getSelectedId();
        for (ServiceAddressOption option : getOptions()) {
            // Null when no id is set or no option has it; with duplicate ids the first option
            // wins.
            if (selectedId != null && selectedId.equals(option.getId())) {
                return option;
            }
        }
        return null;
    }

    public ServiceAddressState getState() {
        JSONObject state = fields.getJSONObject("state");
        // Null when the answer has no "state", since ServiceAddressState refuses a null object.
        return state == null ? null : new ServiceAddressState(state);
    }

    public List<ServiceAddressItem> getSupportedItems() {
        return items("supportedItems");
    }

    public List<ServiceAddressItem> getUnsupportedItems() {
        return items("unsupportedItems");
    }

    /**
     * Shared by both item lists, with the same rule as getOptions: an absent array gives an empty
     * list.
     */
    private List<ServiceAddressItem> items(String key) {
        List<ServiceAddressItem> items = new ArrayList<>();
        JSONArray array = fields.getJSONArray(key);
        for (int i = 0; array != null && i < array.size(); i++) {
            items.add(new ServiceAddressItem(array.getJSONObject(i)));
        }
        return items;
    }
}
