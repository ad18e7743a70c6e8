/*
 * Downloads one module's file and, on success, stores the bytes on disk under the module name with
 * its version as extra. It then records the saved path in the shared module map. Nothing is
 * registered when the request fails or the disk write returns no path.
 */
package com.taobao.sns.app.rn;

import android.text.TextUtils;

import com.taobao.sns.request.rx.RxHttpRequest;
import com.taobao.sns.request.rx.RxHttpResponse;
import com.taobao.sns.request.rx.RxResponse;
import com.taobao.sns.request.rx.disk.SimpleDiskCache;

import java.util.Map;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RNModuleHttpRequest extends RxHttpRequest<RNModuleHttpRequest.RNModuleResult> {

    private Map<String, RNDataModel.Module> mRnInfo;
    private RNDataModel.Module mModule;

    public RNModuleHttpRequest(RNDataModel.Module module, Map<String, RNDataModel.Module> rnInfo) {
        mModule = module;
        mRnInfo = rnInfo;
    }

    @Override
    public RNModuleResult decodeResult(RxResponse rxResponse) {

        // Wraps the raw bytes from oriData, which RNDataModel requests by calling
        // setNeedOriData(true).
        return new RNModuleResult(rxResponse.oriData);
    }

    @Override
    public void sendRequest() {
        super.innerHttpRequest().map(new Func1<RxHttpResponse<RNModuleResult>, Boolean>() {
            @Override
            public Boolean call(RxHttpResponse<RNModuleResult> rxHttpResponse) {
                if (rxHttpResponse.isReqSuccess) {
                    byte[] data = rxHttpResponse.result.data;
                    // The version saved as extra is what RNDataModel later parses and compares to
                    // decide whether the cached file can be reused.
                    String path = SimpleDiskCache.getInstance().putDataToDisk(mModule.moduleName, String.valueOf(mModule.version), data, false);
                    if(!TextUtils.isEmpty(path) && mRnInfo != null) {
                        // Locking the synchronized map itself makes setting sdPath and the put one
                        // step with respect to other access through that map.
                        synchronized (mRnInfo) {
                            mModule.sdPath = path;
                            mRnInfo.put(mModule.moduleName, mModule);
                        }
                    }
                }
                // The result is true whatever happened; success shows only as the new map entry.
                return true;
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public static class RNModuleResult {
        public byte[] data;

        public RNModuleResult(byte[] data) {
            this.data = data;
        }
    }
}
