/*
 * Holds an app's or plugin's allowed domains and native API scope settings. Instances come from
 * generateFromJSON, which reads a raw permission block such as PluginModel's permission JSON, or
 * are filled through the setters.
 */
package com.alibaba.ariver.resource.api.models;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/** The permission configuration of an app or plugin: the domains it may call and its native API scopes. */
@Keep
public class PermissionModel implements Serializable {

    private Set<String> validDomains;
    private JSONObject nativeApiScopeConfig;

    /** Reads a permission block ({"validDomain": [...], "nativeApiScopeConfig": {...}}); null for none. */
    public static PermissionModel generateFromJSON(JSONObject json) {
        if (json == null) {
            return null;
        }
        PermissionModel model = new PermissionModel();
        // "validDomain" is tried first, and "validDomains" only when the first is absent.
        JSONArray domains = json.getJSONArray("validDomain");
        if (domains == null) {
            domains = json.getJSONArray("validDomains");
        }
        // When neither key is present, validDomains stays null rather than empty. Duplicates
        // collapse, so ["a.com","a.com"] gives a set of one.
        if (domains != null) {
            Set<String> set = new HashSet<>();
            for (int i = 0; i < domains.size(); i++) {
                set.add(domains.getString(i));
            }
            model.validDomains = set;
        }
        // Null when the block has no such object.
        model.nativeApiScopeConfig = json.getJSONObject("nativeApiScopeConfig");
        return model;
    }

    public Set<String> getValidDomains() {
        return validDomains;
    }

    public void setValidDomains(Set<String> validDomains) {
        this.validDomains = validDomains;
    }

    public JSONObject getNativeApiScopeConfig() {
        return nativeApiScopeConfig;
    }

    public void setNativeApiScopeConfig(JSONObject nativeApiScopeConfig) {
        this.nativeApiScopeConfig = nativeApiScopeConfig;
    }
}
