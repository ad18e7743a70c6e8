package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;
import com.taobao.wireless.trade.mbuy.sdk.engine.LinkageType;

import java.util.ArrayList;
import java.util.List;

/**
 * A choice among the "options" of the fields; "selectedId" names the chosen one. Subclasses say how an option is
 * built and what its id is.
 */
public abstract class SelectBaseComponent<T> extends Component {
    private List<T> options;

    public SelectBaseComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    public abstract T newOption(JSONObject obj) throws Exception;

    public abstract String getOptionId(T option);

    @Override
    public void reload(JSONObject data) {
        super.reload(data);
        options = null;
    }

    public String getTitle() {
        return fields.getString("title");
    }

    public String getUrl() {
        return fields.getString("url");
    }

    /** The options of the fields, made once per answer; an option that its class refuses is left out. */
    public List<T> getOptions() {
        if (options == null) {
            JSONArray array = fields.getJSONArray("options");
            options = new ArrayList<>();
            for (int i = 0; array != null && i < array.size(); i++) {
                try {
                    options.add(newOption(array.getJSONObject(i)));
                } catch (Exception e) {
                    // skipped
                }
            }
        }
        return options;
    }

    /** A warning shown above the options, null when the answer has none. */
    public String getOptionWarn() {
        return fields.getString("optionWarn");
    }

    public String getSelectedId() {
        return fields.getString("selectedId");
    }

    public T getSelectedOption() {
        String selected = getSelectedId();
        for (T option : getOptions()) {
            if (selected != null && selected.equals(getOptionId(option))) {
                return option;
            }
        }
        return null;
    }

    /** Chooses another option; a change the server must price can be rolled back. */
    public void setSelectedId(String selectedId) {
        final String previous = getSelectedId();
        if (selectedId == null || selectedId.equals(previous)) {
            return;
        }
        if (getLinkageType() == LinkageType.REQUEST) {
            engine.getContext().setRollbackProtocol(() -> fields.put("selectedId", previous));
        }
        fields.put("selectedId", selectedId);
        notifyLinkageDelegate();
    }

    @Override
    public String getValidateContent() {
        return getSelectedId();
    }
}
