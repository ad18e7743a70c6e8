/* Stand-in for the UMF framework's parse input (outside SDK): the protocol JSON objects handed on to the parser. */
package com.alibaba.android.umf.datamodel.service.parse;

import com.alibaba.android.umf.datamodel.UMFBaseIO;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UMFParseIO extends UMFBaseIO {
    private final List<JSONObject> data = new ArrayList<>();

    public List<JSONObject> getData() {
        return data;
    }
}
