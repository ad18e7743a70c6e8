/*
 * Fetches a response body as text. decodeResult turns the raw response data into a String, and
 * get() runs the inherited request on an IO thread and delivers the result on the Android main
 * thread. There it logs the result and passes it to the callback set through setCallback.
 */
package com.taobao.sns.app.scan;

import android.util.Log;

import com.taobao.sns.request.rx.RxHttpRequest;
import com.taobao.sns.request.rx.RxHttpResponse;
import com.taobao.sns.request.rx.RxResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AndfixRxHttpRequest extends RxHttpRequest<String>{

    private AndfixRxHttpResponseCallback mCallback;

    @Override
    public String decodeResult(RxResponse rxResponse) {
        return new String(rxResponse.oriData);
    }

    public void setCallback(AndfixRxHttpResponseCallback c){
        mCallback = c;
    }

    public void get(){
        innerHttpRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RxHttpResponse<String>>() {
                    @Override
                    public void call(RxHttpResponse<String> result) {
                        Log.d("andfixpatch","str result: "+result.result);
                        // The field is read only when the result arrives, so a callback set after
                        // get() still gets it. With none set, the result is only logged.
                        if (mCallback != null) {
                            mCallback.result(result.result);
                        }
                    }
                });
    }


    public interface AndfixRxHttpResponseCallback{
        void result(String result);
    }
}
