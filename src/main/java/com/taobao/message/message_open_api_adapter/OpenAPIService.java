/*
 * Exposes a cross-process call interface to clients that bind to this Android service. Each
 * incoming call pairs an API name with a parameter string. These are wrapped in a request and
 * dispatched through the shared call manager, together with the current activity. Results, errors
 * and completion are relayed back to the remote observer.
 */
package com.taobao.message.message_open_api_adapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.util.Env;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.CallManager;
import com.taobao.message.message_open_api.core.CallRequest;
import com.taobao.message.message_open_api.core.IObserver;

public class OpenAPIService extends Service {
  public static final String ACTION = "com.taobao.message.openapi.CALL";
  public ICallInterface.Stub mCallInterface = new ICallInterface.Stub() {
    @Override
    public void call(String callName, String params, final ICrossObserver observer)
        throws RemoteException {

      // The API name and the raw parameter string go into the request unchanged, with no parsing
      // here.
      CallRequest callRequest = new CallRequest.Builder()
          .api(callName)
          .data(params)
          .build();
      CallManager.getInstance().call(Env.getCurrentActivity(), callRequest, new IObserver() {
        @Override public void onNext(Object o) {
          try {
            // The result object is turned into a JSON string so it can cross the binder. If the
            // remote call fails, the exception is only printed.
            observer.onNext(JSON.toJSONString(o));
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }

        @Override public void onError(CallException e) {
          try {
            observer.onError(e.errCode, e.errMsg);
          } catch (RemoteException e1) {
            e1.printStackTrace();
          }
        }

        @Override public void onComplete() {
          try {
            observer.onComplete();
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }
      });
    }
  };

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    // Every bind returns this same stub instance.
    return mCallInterface;
  }
}
