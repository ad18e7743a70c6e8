/* Stand-in for the detail SDK's delivery area list answer (outside SDK): the areas below the one asked for. */
package com.taobao.android.detail.sdk.request.area;

import com.taobao.tao.sku.uimodel.AreaNewItemVO;

import java.util.List;

public class BasicQuerySupportedAreaListResult {
    public List<AreaNewItemVO> branches;
}
