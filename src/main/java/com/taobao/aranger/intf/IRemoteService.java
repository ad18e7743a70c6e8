package com.taobao.aranger.intf;

import androidx.annotation.Keep;

import com.taobao.aranger.core.entity.Call;
import com.taobao.aranger.core.entity.Reply;

/* only three methods:
 *   connect: initiate the connection
 *   isRemote : is remote point server
 *   sendCall : execute the call
 */
@Keep
public interface IRemoteService extends IService{
    void connect() throws Exception;
    boolean isRemote();
    /**
     * Callers must handle any checked Exception, not only IPCException.
     */
    Reply sendCall(Call call) throws Exception;
}
