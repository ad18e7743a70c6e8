/*
 * Static entry points for the push channel. Only two calls do real work: registerSerivce passes
 * the service id and handler class name to the global client info, and isNetworkReachable asks the
 * connectivity service about the active network. The connection check always answers false, the
 * user bind calls do nothing, and both sendData forms return null.
 */
package com.taobao.accs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Static front of the push channel. No push connection is made: the channel reads as not
 * connected and data handed to it is not sent (no data id comes back).
 */
public class ACCSManager {

    /**
     * Holds the arguments of one send. tag is set separately and is not a constructor argument.
     */
    public static class AccsRequest {
        public String userId;
        public String serviceId;
        public byte[] data;
        public String dataId;
        public String tag;

        public AccsRequest(String userId, String serviceId, byte[] data, String dataId) {
            this.userId = userId;
            this.serviceId = serviceId;
            this.data = data;
            this.dataId = dataId;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    public static void registerSerivce(Context context, String serviceId, String serviceClassName) {
        com.taobao.accs.client.GlobalClientInfo.getInstance(context).registerService(serviceId, serviceClassName);
    }

    public static void bindUser(Context context, String userId) {
    }

    public static void unbindUser(Context context) {
    }

    public static boolean isAccsConnected(Context context) {
        return false;
    }

    public static boolean isNetworkReachable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as unreachable. So does a
        // network that is still connecting, since isConnected is false then.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static String sendData(Context context, AccsRequest request) {
        return null;
    }

    public static String sendData(Context context, String userId, String serviceId, byte[] data, String dataId) {
        return null;
    }
}
