/*
 * Fetches two configurations over MTOP, the Walle config and the AR config, and passes the string
 * under the response's "config" key to callbacks on a background thread. requestWalleConfig and
 * startRequestARConfig each set a volatile syncing flag before sending and clear it in their
 * callback, so a call made while a request is in flight is dropped. Both go through requestMtop,
 * which builds the request from an MtopApi descriptor and reduces success, system error and error
 * to one MRTResponseCallback shape. The AR result is cached in mARConfig and broadcast to the
 * registered update callbacks. An Orange listener can also schedule an AR refresh after a random
 * delay.
 */
package com.taobao.dai.adapter;

import android.text.TextUtils;

import com.taobao.mrt.task.MRTRuntimeException;
import com.taobao.mrt.thread.MRTDelayTaskThread;
import com.taobao.mrt.utils.LogUtil;
import com.taobao.mrt.utils.MRTRuntimeMonitor;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListener;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

public class MRTConfigRequest {
  private static final String TAG = "MRTConfigRequest";
  private static final String AR_NAMESPACE = "edge_computer_ar_update_info";
  /**
   * GET request with no ecode, no session and no default parameters.
   */
  public static MtopApi CONFIG_DATA = new MtopApi(
      "mtop.taobao.edgecomputer.query",
      "1.0",
      false,
      false,
      null,
      null,
      MethodEnum.GET);
  /**
   * Last ttid passed in; the delayed AR refresh reuses it because the Orange listener has no ttid
   * of its own.
   */
  public static String mTtid = null;
  /**
   * True while a Walle request is in flight; a call made meanwhile still records its ttid, but its
   * callback is never invoked.
   */
  public static volatile boolean mWalleConfigIsSyncing = false;
  /**
   * Guarded by synchronizing on the list itself in register, unregister and dispatch.
   */
  private static List<MRTARConfigUpdateCallback> aRConfigUpdateCallback = new ArrayList<>();
  private static volatile boolean registerOrangeConfigUpdate = false;

  public interface MRTResponseCallback {
    void onResult(MRTRuntimeException e, String result);
  }

  public interface WalleConfigRequestCallback {
    void onResult(MRTRuntimeException e, MRTWalleConfig mrtWalleConfig);
  }

  /**
   * Static synchronized, so the flag check and set are atomic under the class lock, which
   * startRequestARConfig also takes.
   */
  public static synchronized void requestWalleConfig(String ttid, final MRTResponseCallback walleConfigRequestCallback) {
    mTtid = ttid;
    if (mWalleConfigIsSyncing) {
      return;
    }

    mWalleConfigIsSyncing = true;
    MRTConfigRequest.MRTResponseCallback requestCallback = new MRTResponseCallback() {

      @Override
      public void onResult(MRTRuntimeException e, String result) {
        // Cleared before the caller's callback runs, so that callback can start a new request.
        mWalleConfigIsSyncing = false;
        // The update monitor is only counted for a non-empty config; a failure or a missing
        // "config" key skips it.
        if (!TextUtils.isEmpty(result)) {
          MRTRuntimeMonitor.commitWalleConfigUpdate();
        }

        if (walleConfigRequestCallback != null) {
          walleConfigRequestCallback.onResult(e, result);
        }

      }
    };
    requestMtop(CONFIG_DATA, ttid, null, requestCallback);
  }

  public static void registerARConfigUpdateCallback(MRTARConfigUpdateCallback callback) {
    if (callback == null) {
      return;
    }

    synchronized (aRConfigUpdateCallback) {
      if (callback != null) {
        aRConfigUpdateCallback.add(callback);
      }
      // An AR config already cached makes every registered callback fire again, not just the one
      // being added.
      if (!TextUtils.isEmpty(mARConfig)) {
        dispatcherARConfigUpdateCallback();
      }
    }
  }

  public static void unregisterARConfigUpdateCallback(MRTARConfigUpdateCallback callback) {
    if (callback == null) {
      return;
    }

    synchronized (aRConfigUpdateCallback) {
      // add allows duplicates, so this removes only one occurrence of a callback registered twice.
      aRConfigUpdateCallback.remove(callback);
    }
  }

  public static MtopApi CONFIG_AR = new MtopApi(
      "mtop.taobao.edgecomputer.ar.query",
      "1.0",
      false,
      false,
      null,
      null,
      MethodEnum.GET);
  /**
   * Latest AR result, overwritten with null when a request fails.
   */
  public static String mARConfig = null;
  public static volatile boolean mARConfigIsSyncing = false;

  public static String getARConfig() {
    return mARConfig;
  }

  /**
   * The unlocked volatile read is a fast exit; the second check under the class lock stops two
   * threads that both passed it from sending twice.
   */
  public static void startRequestARConfig(String ttid) {
    if (mARConfigIsSyncing) {
      return;
    }

    synchronized (MRTConfigRequest.class) {
      if (mARConfigIsSyncing) {
        return;
      }

      mARConfigIsSyncing = true;
      MRTConfigRequest.requestARConfig(ttid, new MRTResponseCallback() {
        @Override
        public void onResult(MRTRuntimeException e, String result) {
          // Listeners are notified even after a failure, and the flag is still set while they run,
          // so a listener that calls startRequestARConfig from here is ignored.
          dispatcherARConfigUpdateCallback();
          mARConfigIsSyncing = false;
        }
      });
    }

  }

  private static void requestARConfig(String ttid, final MRTResponseCallback callback) {
    mTtid = ttid;

    LogUtil.d(TAG, "[requestARConfig]");
    MRTRuntimeMonitor.commitStartARRequest();
    requestMtop(CONFIG_AR, ttid, null, new MRTResponseCallback() {
      @Override
      public void onResult(MRTRuntimeException e, String result) {
        LogUtil.d(TAG, "[onResult] e:" + e + " result:" + result);
        mARConfig = result;
        MRTRuntimeMonitor.commitFinishARRequest(e, result);
        if (callback != null) {
          callback.onResult(e, result);
        }
      }
    });
  }

  private static void registerAROrangeConfigUpdateInner() {
    String[] nameSpaces = {AR_NAMESPACE};

    OrangeConfig.getInstance().registerListener(nameSpaces, new OrangeConfigListener() {

      @Override
      public void onConfigUpdate(String namespace) {
        // A missing key yields "10"; only an empty string falls through to 10 * 1000, and a
        // non-numeric value makes Integer.valueOf throw.
        String delayTime = OrangeConfig.getInstance().getConfig(namespace, "maxDelayTime", "10");
        int maxDelayTime;
        if (!TextUtils.isEmpty(delayTime)) {
          maxDelayTime = Integer.valueOf(delayTime);
        } else {
          maxDelayTime = 10 * 1000;
        }

        Random random = new Random();
        // nextInt(n) picks from 0 to n - 1, so "10" gives a delay between 0 and 9; zero or a
        // negative value means no delay.
        int delay = maxDelayTime > 0 ? random.nextInt(maxDelayTime) : 0;
        Runnable task = new Runnable() {
          @Override
          public void run() {
            startRequestARConfig(mTtid);
          }
        };
        MRTDelayTaskThread.getInstance().executeDelayTask(task, delay);
      }
    });
  }

  /**
   * Callbacks run on the caller's thread while the list lock is held, so register and unregister
   * calls on other threads wait until dispatch finishes.
   */
  public static void dispatcherARConfigUpdateCallback() {
    synchronized (aRConfigUpdateCallback) {
      for (MRTARConfigUpdateCallback callback : aRConfigUpdateCallback) {
        callback.onConfigUpdate();
      }
    }
  }

  public static void requestMtop(MtopApi requestContext, String ttid, Map<String, String> params,
      final MRTResponseCallback callback) {
    LogUtil.d(TAG, "startRequest " + requestContext.apiName);

    //set mtop request params
    MtopRequest mtopRequest = new MtopRequest();
    mtopRequest.setApiName(requestContext.apiName);
    mtopRequest.setVersion(requestContext.version);
    mtopRequest.setNeedEcode(requestContext.needEcode);
    mtopRequest.setNeedSession(requestContext.needSession);

    // 处理参数：方法传入参数时与接口默认参数合并（默认参数优先），否则只使用接口默认参数
    if (params != null && !params.isEmpty()) {
      Map<String, String> paramMap = new HashMap<String, String>();
      paramMap.putAll(params);

      if (requestContext.params != null) {
        paramMap.putAll(requestContext.params);
      }

      mtopRequest.setData(ReflectUtil.convertMapToDataStr(paramMap));
    } else {
      // With no caller params only the defaults are sent, and these are null for both descriptors
      // in this class.
      mtopRequest.setData(ReflectUtil.convertMapToDataStr(requestContext.params));
    }

    RemoteBusiness remoteBusiness = RemoteBusiness.build(mtopRequest);
    remoteBusiness.ttid(ttid);

    // set Method
    remoteBusiness.showLoginUI(requestContext.showLoginUI);
    remoteBusiness.reqMethod(MethodEnum.GET);
    remoteBusiness.requestContext = requestContext;

    // 使用WUA
    if (requestContext.useWua) {
      remoteBusiness.useWua();
    }

    // With a null callback the listener is still attached, but no outcome is reported.
    final MRTAsyncResponseCallback finalAsyncResponseCallback =
        (null != callback ? new MRTAsyncResponseCallback(callback) : null);
    IRemoteBaseListener iRemoteBaseListener = new IRemoteBaseListener() {

      @Override
      public void onSystemError(int requestType, MtopResponse response,
          Object requestContext) {
        // retMsg is null when there is no response; system errors and business errors both use
        // code 81, so callers cannot tell them apart by code.
        String retMsg = (response != null ? ("ret code:" + response.getRetCode() + " err msg:" + response.getRetMsg()) : null);
        LogUtil.d(TAG, "onSystemError :" + retMsg);
        if (finalAsyncResponseCallback != null) {
          finalAsyncResponseCallback.onResult(
              new MRTRuntimeException(81, retMsg), null);
        }
      }

      @Override
      public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo,
          Object requestContext) {
        LogUtil.d(TAG, "onSuccess " + response);
        if (finalAsyncResponseCallback != null) {
          String config = null;
          // Missing data, a missing "config" key or an extraction failure all report a null result
          // with a null exception, which callers see as an empty success.
          if (response != null && response.getDataJsonObject() != null) {
            try {
              Object result = response.getDataJsonObject().get("config");
              if (result != null) {
                config = result.toString();
              }
            } catch (Throwable throwable) {
              LogUtil.w(TAG, "", throwable);
            }
          }

          finalAsyncResponseCallback.onResult(null, config);
        }
      }

      @Override
      public void onError(int requestType, MtopResponse response, Object requestContext) {
        String retMsg = (response != null ? ("ret code:" + response.getRetCode() + " err msg:" + response.getRetMsg()) : null);
        LogUtil.e(TAG, "onError :" + retMsg);
        if (finalAsyncResponseCallback != null) {
          finalAsyncResponseCallback.onResult(
              new MRTRuntimeException(81, retMsg), null);
        }
      }
    };

    remoteBusiness.addListener(iRemoteBaseListener);
    remoteBusiness.startRequest();

    LogUtil.d(TAG, "startRequest ");
  }
}
