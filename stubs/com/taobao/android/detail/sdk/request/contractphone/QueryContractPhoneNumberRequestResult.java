/* Stand-in for the detail SDK's phone number query answer (outside SDK): the numbers offered ("module"), or the
 * reason there are none. */
package com.taobao.android.detail.sdk.request.contractphone;

import java.util.List;

public class QueryContractPhoneNumberRequestResult {
    public List<PhoneNumber> module;
    public String errorMsg;

    public static class PhoneNumber {
        public String phoneNum;
    }
}
