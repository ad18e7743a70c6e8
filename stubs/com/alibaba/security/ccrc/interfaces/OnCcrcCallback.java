/* Stand-in for the content-risk SDK's activation callback (outside SDK). */
package com.alibaba.security.ccrc.interfaces;

import com.alibaba.security.ccrc.enums.InitState;
import com.alibaba.security.ccrc.model.InitResult;

public interface OnCcrcCallback {

    void onInit(InitState initState, InitResult initResult);
}
