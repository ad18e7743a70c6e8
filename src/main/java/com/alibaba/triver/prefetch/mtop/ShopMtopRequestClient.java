/*
 * Specializes AsyncRequestClient for ShopMtopRequestParam with String result types, turning the
 * raw body bytes of both success and failure responses into text.
 */
package com.alibaba.triver.prefetch.mtop;

import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class ShopMtopRequestClient extends AsyncRequestClient<ShopMtopRequestParam, String, String> {
    public static transient volatile IpChange $ipChange;
    public ShopMtopRequestClient(ShopMtopRequestParam requestParam,
                                 CommonListener<String,String> listener) {
        super(requestParam,listener);
    }
    @Override
    public String configSuccessResponse(byte[] bytes) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){return (String) ipChange.ipc$dispatch("configSuccessResponse.([B)Ljava/lang/String;", new Object[]{this, bytes});}
        // Null or empty bytes give "", and any other bytes are decoded with the platform default
        // charset; failure bodies are handled the same way.
        if(bytes==null){return "";}
        String result = "";
        if(bytes.length>0)result=new String(bytes);
        return  result;
    }

    @Override
    public String configFailureResponse(byte[] bytes) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){return (String) ipChange.ipc$dispatch("configFailureResponse.([B)Ljava/lang/String;", new Object[]{this, bytes});}
        if(bytes==null){return "";}
        String result = "";
        if(bytes.length>0)result=new String(bytes);
        return  result;
    }

    /**
     * Always throws. No method name is matched, so an InstantReloadException naming the method,
     * its hash and this class is raised and then rethrown unchecked.
     */
    public static Object ipc$super(ShopMtopRequestClient client, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/triver/prefetch/mtop/ShopMtopRequestClient"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The generic cast lets a checked Throwable escape without a throws clause, and erasure
        // means no cast check happens at run time.
        throw (T) thrown;
    }
}
