/*
 * Sends the add-collect request and turns its response into a CollectEvent posted on EventCenter.
 * The constructor sets the API and registers the instance as its own result listener, so result
 * runs when the request finishes. decodeResult reads nothing from the JSON and returns a fresh
 * empty instance.
 */
package com.taobao.etao.common.dao;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.common.event.CollectEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

public class AddCollectDataModel extends RxMtopRequest<AddCollectDataModel> implements RxMtopRequest.RxMtopResult<AddCollectDataModel> {

    public static transient volatile IpChange $ipChange;

    public AddCollectDataModel() {
        setApiInfo(ApiInfo.API_ADD_COLLECT);
        // Registering itself makes result(...) below the callback for this request's response.
        setRxMtopResult(this);
    }

    @Override
    public AddCollectDataModel decodeResult(SafeJSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (AddCollectDataModel)ipChange.ipc$dispatch("decodeResult.(Lcom/ixvanor/base/safejson/SafeJSONObject;)Lcom/taobao/etao/common/dao/AddCollectDataModel;", new Object[] {this,
                jsonObject});
        } else {
            return new AddCollectDataModel();
        }
    }

    @Override
    public void result(RxMtopResponse<AddCollectDataModel> rxMtopResponse) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("result.(Lcom/taobao/sns/request/rx/RxMtopResponse;)V", new Object[] {this,
                rxMtopResponse});
            return;
        }
        // isAdd is always true here, which lets listeners tell this event from one raised by a
        // remove.
        CollectEvent event = new CollectEvent();
        event.isAdd = true;
        if (rxMtopResponse.isReqSuccess) {
            event.isReqSuccess = true;
        } else {
            // A failed request whose retCode is "ALREADY_COLLECTION" in any letter case still
            // counts as success, so an item that was already collected is reported the same as a
            // new add.
            event.isReqSuccess = "ALREADY_COLLECTION".equalsIgnoreCase(rxMtopResponse.retCode);
        }

        EventCenter.getInstance().post(event);
    }

    /**
     * Has no cases to match, so every call throws an InstantReloadException unchecked through
     * rethrow$.
     */
    public static Object ipc$super(AddCollectDataModel model, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/common/dao/AddCollectDataModel"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T)thrown;
    }
}
