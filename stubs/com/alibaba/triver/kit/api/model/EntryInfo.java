/* Stand-in for the mini-app kit's EntryInfo (outside SDK): what the loading screen of an app shows before its info
 * arrives: name, logo, frame and app type, sub business type and extra info. */
package com.alibaba.triver.kit.api.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class EntryInfo implements Serializable {
    public String appName;
    public String appLogo;
    public String frameType;
    public String appType;
    public String subBizType;
    public JSONObject extraInfo;
}
