/* Stand-in for the detail SDK's number reservation (outside SDK): the number to hold for the buyer, its city and
 * province, the item, sku and plan, and the contract version. */
package com.taobao.android.detail.sdk.request.contractphone;

public class PreholdingPhoneNumberRequestParams {
    public String phoneNum;
    public String cityCode;
    public String provinceCode;
    public String skuId;
    public String planId;
    public String itemId;
    public String versionCode;

    public PreholdingPhoneNumberRequestParams(String phoneNum, String cityCode, String provinceCode, String skuId,
            String planId, String itemId, String versionCode) {
        this.phoneNum = phoneNum;
        this.cityCode = cityCode;
        this.provinceCode = provinceCode;
        this.skuId = skuId;
        this.planId = planId;
        this.itemId = itemId;
        this.versionCode = versionCode;
    }
}
