/*
 * One JSON array node; DynamicJsonParse fills only one list per array, chosen by the first
 * element's kind, and keeps element order.
 */
package com.cyrarex.mobile.haitao.dynamic;

import java.util.ArrayList;
import java.util.List;

public class ArrayDataModel {
    public List<ObjDataModel> objChilds = new ArrayList<ObjDataModel>();
    public List<ArrayDataModel> arrayChilds = new ArrayList<ArrayDataModel>();
    public List<String> stringChilds = new ArrayList<String>();
}
