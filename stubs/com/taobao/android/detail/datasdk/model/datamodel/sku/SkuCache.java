/* Stand-in for the detail data SDK's sku choice cache (outside SDK): the chosen "pid:vid" values that the sku panel
 * keeps when it moves to another item. */
package com.taobao.android.detail.datasdk.model.datamodel.sku;

import java.io.Serializable;
import java.util.List;

public class SkuCache implements Serializable {
    public List<String> propValueIdList;
}
