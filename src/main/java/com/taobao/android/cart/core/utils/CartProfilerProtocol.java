package com.taobao.android.cart.core.utils;

import com.taobao.tao.purchase.inject.Definition;
import com.taobao.wireless.trade.mcart.sdk.co.business.DataProcessResult;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * The cart core's performance and result hooks (load, first query, resume, UI update, the
 * commit of successes and failures by error code), which CartProfiler hands to the app's
 * implementation.
 */
public interface CartProfilerProtocol extends Definition {

    void cartLoadStart(boolean firstQuery);

    void cartLoadEnd(boolean firstQuery, boolean hasAValidCache);

    void watchMtopNetWork(MtopResponse mtopResponse, boolean firstQuery);

    void cartonCreatStart();

    void cartonCreatEnd();

    void cartFirstQueryStart();

    void cartFirstQueryEnd();

    void cartOnResumeStart();

    void cartOnResumeEnd();

    void cartUpdateUIStart(boolean firstQuery);

    void cartUpdateUIEnd(boolean firstQuery);

    void cartdoForceQueryStart(boolean firstQuery);

    void cartdoForceQueryEnd(boolean firstQuery);

    void cartdoNotForceQueryStart(boolean firstQuery);

    void cartdoNotForceQueryEnd(boolean firstQuery);

    void cartdataCB(DataProcessResult result, boolean firstQuery);

    void dump();

    void commitSuccessShowCart();

    void commitSuccessUpdateCart();

    void commitSuccessQueryData();

    void commitFailQueryData();

    void commitFailShowCart70001();

    void commitFailUpdateCart70021();

    void commitFailUpdateCart70022();

    void commitFailUpdateCart70023();

    void commitFailUpdateCart70024();
}
