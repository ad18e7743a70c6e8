/*
 * One JSON object node: each key goes into exactly one of the three maps, chosen by its value's
 * kind, as DynamicJsonParse fills them.
 */
package com.cyrarex.mobile.haitao.dynamic;

import java.util.HashMap;
import java.util.Map;

public class ObjDataModel {

    public Map<String, ObjDataModel> objChilds = new HashMap<String, ObjDataModel>();
    public Map<String, ArrayDataModel> arrayChilds = new HashMap<String, ArrayDataModel>();
    public Map<String, String> stringChilds = new HashMap<String, String>();
}
