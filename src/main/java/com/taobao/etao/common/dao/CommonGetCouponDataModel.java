/*
 * Request model for the get-coupon API, whose decodeResult builds a CommonGetCouponResult from the
 * response JSON. Unlike AddCollectDataModel, it registers no result listener in its constructor.
 */
package com.taobao.etao.common.dao;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;

public class CommonGetCouponDataModel extends RxMtopRequest<CommonGetCouponResult> {

    public static transient volatile IpChange $ipChange;

    public CommonGetCouponDataModel() {
        setApiInfo(ApiInfo.API_GET_COUPON);
    }

    @Override
    public CommonGetCouponResult decodeResult(SafeJSONObject resultObj) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (CommonGetCouponResult)ipChange.ipc$dispatch("decodeResult.(Lcom/ixvanor/base/safejson/SafeJSONObject;)Lcom/taobao/etao/common/dao/CommonGetCouponResult;", new Object[]
                {this, resultObj});
        } else {
            // The whole response object is passed in, and CommonGetCouponResult reads title and
            // desc from its nested "data" child.
            return new CommonGetCouponResult(resultObj);
        }
    }

    /**
     * Has no cases to match, so every call throws an InstantReloadException unchecked through
     * rethrow$.
     */
    public static Object ipc$super(CommonGetCouponDataModel model, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                methodName, Integer.valueOf(methodName.hashCode()),
                "com/taobao/etao/common/dao/CommonGetCouponDataModel"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T)thrown;
    }
}
