/*
 * Adapts a DataCallback that delivers a list into an observer that expects a single item,
 * forwarding only the first element. Errors keep their code and message, and the extra data
 * argument is dropped.
 */
package com.taobao.message.message_open_api.core.observer;

import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.List;

public class ResultFirstDataObserver<R> implements DataCallback<List<R>> {

    private IObserver<R> mObserver;

    public ResultFirstDataObserver(IObserver<R> observer) {
        this.mObserver = observer;
    }
    @Override
    public void onData(List<R> data) {
        // Only index 0 is checked: [null, x] is treated as no result, as are a null or empty list,
        // and each of these yields ERR_CODE_RESULT_NULL.
        if(data != null && data.size()>0&& data.get(0) != null)
            mObserver.onNext(data.get(0));
        else
            mObserver.onError(new CallException(ErrorCodes.ERR_CODE_RESULT_NULL,"Result is null!!"));
    }

    @Override
    public void onComplete() {
        mObserver.onComplete();
    }

    @Override
    public void onError(String errCode, String errMsg, Object data) {
        mObserver.onError(new CallException(errCode,errMsg));
    }
}
