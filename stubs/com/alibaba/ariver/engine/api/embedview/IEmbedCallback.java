/* Stand-in for the mini-program container's IEmbedCallback (outside SDK): the page's answer to an event that an
 * embedded native view sent it. */
package com.alibaba.ariver.engine.api.embedview;

import com.alibaba.fastjson.JSONObject;

public interface IEmbedCallback {
    void onResponse(JSONObject response);
}
