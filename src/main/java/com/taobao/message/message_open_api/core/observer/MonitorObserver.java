/*
 * Wraps an observer so that each failure is passed on and also reported to link monitoring under
 * the module, point and extra map given at construction. A null item in onNext is turned into an
 * error and takes the same reporting path. Completion passes straight through, and nothing is done
 * at all when the wrapped observer is null.
 */
package com.taobao.message.message_open_api.core.observer;

import com.taobao.message.UserConfigManger;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.message_open_api.constant.ErrorCodes;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

public class MonitorObserver<T> implements IObserver<T> {

    private IObserver<T> originObserver;
    private String mModule;
    private String mPoint;
    private Map<String,Object> mExt;

    public MonitorObserver(IObserver<T> originObserver, String module, String point, Map<String, Object> ext) {
        this.originObserver = originObserver;
        this.mModule = module;
        this.mPoint = point;
        this.mExt = ext;
    }
    @Override
    public void onNext(T t) {
        if(originObserver != null){
            // A null item never reaches the wrapped observer; it becomes an
            // ERR_CODE_QUERY_DATA_FAIL error routed through this.onError, so it is also reported
            // to monitoring.
            if(t!=null)
            originObserver.onNext(t);
            else
                onError(new CallException(ErrorCodes.ERR_CODE_QUERY_DATA_FAIL,"MonitorObserver null data"));
        }
    }

    @Override
    public void onError(CallException callException) {
        if(originObserver != null){
            // The wrapped observer is told first and the monitoring report follows, with an empty
            // string in its fourth field.
            originObserver.onError(callException);
            UserConfigManger.getInstance(TaoIdentifierProvider.getIdentifier())
                    .getLinkMonitorProvider().monitorError(new MonitorErrorInfo(callException.errMsg,callException.errCode,mPoint,"",mExt),mModule);
        }

    }

    @Override
    public void onComplete() {
        if(originObserver != null){
            originObserver.onComplete();
        }
    }
}
