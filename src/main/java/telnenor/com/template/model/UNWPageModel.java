package telnenor.com.template.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * One page of the global template: its name, title, spm and the kind of container that shows it.
 */
public class UNWPageModel {
    public String name;
    public String title;
    public String spm;
    public String containerType;

    public UNWPageModel(JSONObject json) {
        if (json != null) {
            name = json.getString("name");
            title = json.getString("title");
            spm = json.getString("spm");
            containerType = json.getString("containerType");
        }
    }

    /**
     * A page can be created only when it has a name and a container type.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(containerType);
    }
}
