/*
 * A test request type that decodes the raw HTTP response bytes into a string wrapped in
 * TestHttpResult, or passes decoding to $ipChange when that static field is set.
 */
package com.taobao.sns.request.rx.test;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.request.rx.RxHttpRequest;
import com.taobao.sns.request.rx.RxResponse;

public class TestRxHttpRequest extends RxHttpRequest<TestRxHttpRequest.TestHttpResult> {
    public static transient volatile IpChange $ipChange;
    @Override
    public TestHttpResult decodeResult(RxResponse response) {
        if ($ipChange != null) {
            return (TestHttpResult) $ipChange.ipc$dispatch("decodeResult.(Lcom/taobao/sns/request/rx/RxResponse;)Lcom/taobao/sns/request/rx/test/TestRxHttpRequest$TestHttpResult;", new Object[]{this, response});
        } else {
            return new TestHttpResult(response.oriData);
        }
    }

    public static class TestHttpResult {
        public static transient volatile IpChange $ipChange;
        public String mData;

        public TestHttpResult(byte[] data) {
            // new String(byte[]) decodes with the platform default charset and throws
            // NullPointerException if data is null.
            mData = new String(data);
        }
    }
}
