/* Stand-in for the ultron template engine's template description (outside SDK, a rendering engine): which template a
 * page renders its data with. */
package com.alibaba.android.ultron.engine.template;

import com.alibaba.fastjson.JSONObject;

public class TemplateInfo {
    public String name;
    public String version;
    public String url;
    public JSONObject content;
}
