/* Stand-in for the mini-program container's EntryInfo (outside SDK): what the launch screen shows of an app while
 * it starts (its title, icon and slogan) and extra info such as its loading config. */
package com.alibaba.ariver.app.api;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class EntryInfo implements Serializable {
    public String title;
    public String iconUrl;
    public String slogan;
    public JSONObject extraInfo;
}
