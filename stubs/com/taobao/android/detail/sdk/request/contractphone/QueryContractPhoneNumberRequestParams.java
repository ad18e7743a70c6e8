/* Stand-in for the detail SDK's phone number query (outside SDK): the number pattern typed (may be empty), the
 * city and province, the item, sku and plan, how many numbers to list and the network type. */
package com.taobao.android.detail.sdk.request.contractphone;

public class QueryContractPhoneNumberRequestParams {
    public String searchKey;
    public String cityCode;
    public String provinceCode;
    public String skuId;
    public String planId;
    public String itemId;
    public String pageSize;
    public String netType;

    public QueryContractPhoneNumberRequestParams(String searchKey, String cityCode, String provinceCode, String skuId,
            String planId, String itemId, String pageSize, String netType) {
        this.searchKey = searchKey;
        this.cityCode = cityCode;
        this.provinceCode = provinceCode;
        this.skuId = skuId;
        this.planId = planId;
        this.itemId = itemId;
        this.pageSize = pageSize;
        this.netType = netType;
    }
}
