/* Stand-in for the detail data SDK's sku page model (outside SDK): the newer detail page's sku data, which the sku
 * panel is given in place of the node bundle; this app's detail page builds none. */
package com.taobao.android.detail.datasdk.model.datamodel.sku;

public class SkuPageModel {
}
