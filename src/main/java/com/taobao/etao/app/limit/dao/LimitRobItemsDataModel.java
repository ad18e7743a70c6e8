/*
 * A paged item-list data model that adds nothing to CommonRebateDataModel: the constructor hands
 * the position, the API description and one request parameter name and value straight to the
 * parent.
 */
package com.taobao.etao.app.limit.dao;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.common.dao.CommonRebateDataModel;
import com.taobao.sns.request.ApiInfo;

public class LimitRobItemsDataModel extends CommonRebateDataModel {
    public static transient volatile IpChange $ipChange;

    // Instant-reload hook; this class exposes no super methods to it.
    public static Object ipc$super(LimitRobItemsDataModel limitRobItemsDataModel, String methodName, Object... args) {
        try {
            // Every method name ends here, because no case is routed; the exception message
            // carries the name and its hash code.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/app/limit/dao/LimitRobItemsDataModel"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Type erasure lets any Throwable, checked or not, leave unchanged without a throws clause;
     * the RuntimeException return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public LimitRobItemsDataModel(int pos, ApiInfo apiInfo, String paramName, String param) {
        super(pos, apiInfo, paramName, param);
    }
}
