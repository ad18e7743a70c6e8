/* Stand-in for the detail kit's contract phone city (outside SDK): a city, its province's code and the letter it
 * is listed under. */
package com.taobao.android.detail.kit.model.contractphone;

import com.taobao.android.detail.sdk.model.network.contractphone.FetchComponentData;

public class ContractCityInfo {
    public FetchComponentData.FetchModel.ComponentData.City city;
    public String provinceCode;
    public String sortLetters = "#";
}
