/* Stand-in for the ad SDK's remote business base (outside SDK, ads): sends a request through the gateway
   (RemoteBusiness) and hands the answer to the one listener registered last. */
package com.taobao.business.mtop;

import android.app.Application;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;

public class MunionRemoteBusiness {
    protected Application mApplication;
    private IRemoteBaseListener mListener;
    private RemoteBusiness mRemoteBusiness;

    public MunionRemoteBusiness(Application application) {
        mApplication = application;
    }

    public void registeListener(IRemoteBaseListener listener) {
        mListener = listener;
    }

    public void startRequest(int requestType, IMTOPDataObject request, Class<?> outClass) {
        RemoteBusiness business = request instanceof MtopRequest
                ? RemoteBusiness.build((MtopRequest) request)
                : RemoteBusiness.build(request);
        mRemoteBusiness = business;
        business.registeListener(mListener);
        business.startRequest(requestType, outClass);
    }

    public void destroy() {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.registeListener(null);
            mRemoteBusiness = null;
        }
        mListener = null;
    }
}
