/* Stand-in for the detail SDK's contract phone choice (outside SDK): what the buyer chose (city, plan, number, as
 * shown and as JSON to restore them), under which contract version, whether the choice is complete, and the
 * parameters the choice adds to the order. */
package com.taobao.android.detail.sdk.model.network.contractphone;

import java.util.HashMap;

public class ContractSelectedRet {
    public boolean isSelectedComplete;
    public String versionCode;
    public HashMap<String, String> selectedRetMap;
    public String cityName;
    public String selectedCity;
    public String planName;
    public String selectedPlan;
    public String phoneNumber;
}
