/*
 * Decides whether an mtop request should be held instead of sent: the API's cache config must have
 * offlineOp set and the network status must read NO. isNetworkRecover spots the step from no
 * connection to any connected status.
 */
package mtopsdk.mtop.offline;

import anetwork.channel.http.NetworkStatusHelper;

import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.cache.config.CacheConfigManager;
import mtopsdk.mtop.cache.domain.ApiCacheDo;

public class OfflineHelper {

    public static boolean isNeedOffline(MtopProxy mtopProxy){
        boolean isApiSupportOffline = isApiSupportOffline(mtopProxy);
        // isOffline is already false when the API lacks support, so the branches below come down
        // to returning isOffline.
        boolean isOffline = isApiSupportOffline && isNetworkOffline();
        if (isApiSupportOffline) {
            if (!isOffline){
                return false;
            }else{
                return true;
            }
        }else {
            return false;
        }
    }

    public static boolean isNetworkOffline(){
        // 忽略网络类型，只看是否可用
        return NetworkStatusHelper.getStatus() == NetworkStatusHelper.NetworkStatus.NO;
    }

    private static boolean isApiSupportOffline(MtopProxy mtopProxy){
        boolean isApiSupportOffline = false;
        // The config is looked up by the request's key; no entry, or offlineOp false, means the
        // API is never held.
        ApiCacheDo cacheDo = CacheConfigManager.getInstance().getApiCacheDoByKey(mtopProxy.getMtopRequest().getKey());
        if (cacheDo != null && cacheDo.offlineOp){
            isApiSupportOffline = true;
        }
        return isApiSupportOffline;
    }

    public static boolean isNetworkRecover(NetworkStatusHelper.NetworkStatus oldState, NetworkStatusHelper.NetworkStatus newState) {
        // recovered when switching from no network to any connected status
        return  (oldState.ordinal() <= NetworkStatusHelper.NetworkStatus.NO.ordinal()
                && newState.ordinal() > NetworkStatusHelper.NetworkStatus.NO.ordinal());
    }
}
