/*
 * Holds what is needed to rebuild an mtop call later (the request, its network properties and its
 * full base URL). It converts itself to and from bytes with Java serialization so the queue can
 * keep it in a disk cache.
 */
package mtopsdk.mtop.offline;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.MtopRequest;

class OfflineRequest implements Serializable {
    public static final String TAG = "OfflineRequest";
    private MtopRequest request;

    private MtopNetworkProp networkProp;

    private String            fullBaseUrl;

    /**
     * The request and property objects are kept by reference; if either cannot be serialized,
     * writeObject throws and toByteArray returns null.
     */
    public OfflineRequest(MtopProxy mtopProxy){
        this.request = mtopProxy.mtopRequest;
        this.networkProp = mtopProxy.property;
        this.fullBaseUrl = mtopProxy.getFullBaseUrl();
    }

    public MtopProxy getMtopProxy() {
        // The last two constructor arguments are passed as null. The full base URL is set
        // separately because the constructor does not take it.
        MtopProxy mtopProxy =  new MtopProxy(this.request, this.networkProp, null,null);
        mtopProxy.setFullBaseUrl(this.fullBaseUrl);
        return mtopProxy;
    }

    public static byte[] toByteArray(OfflineRequest request){

        byte[] buf = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try{
            ObjectOutputStream out = new ObjectOutputStream(byteArrayOutputStream);
            out.writeObject(request);
            buf = byteArrayOutputStream.toByteArray();
        }catch (IOException e){
            TBSdkLog.e(TAG, "write offline request to stream failed --"+ e.toString());
        }finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
        	    //ignore
            }
        }
        return buf;
    }

    public static OfflineRequest fromByteArray(byte[] buf){
        OfflineRequest offlineRequest = null;
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buf);
        ObjectInputStream in;
        try {
            in = new ObjectInputStream(byteArrayInputStream);
            // Corrupt bytes, a class mismatch or any other exception is logged and yields null
            // instead of propagating. getCachedRequest passes that null on to getRequest.
            offlineRequest = (OfflineRequest) in.readObject();
        }catch (Exception e){
            TBSdkLog.e(TAG, "read offline request from stream failed --"+ e.toString());
        }finally {
            try {
                byteArrayInputStream.close();
            } catch (IOException e) {
        	    //ignore
            }
        }
        return offlineRequest;
    }
}
