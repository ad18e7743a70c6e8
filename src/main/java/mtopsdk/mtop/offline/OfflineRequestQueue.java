/*
 * Stores offline requests in a disk cache and keeps an in-memory FIFO of their cache keys, capped
 * at 50. Keys have the form userId&index, which keeps each user's requests apart and orders them
 * by a growing index. userStatusChanged rebuilds the FIFO for the current user, or "anonymous"
 * when the id is blank. addRequest stores the bytes before enqueuing the key. getRequest dequeues
 * a key, loads and deserializes the request, then deletes the entry.
 */
package mtopsdk.mtop.offline;

import anetwork.network.offline.OfflineRequestCache;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.xstate.XState;

class OfflineRequestQueue {
    private static final String TAG         = "mtopsdk.OfflineRequestQueue";

    private static final String anonymousUser  = "anonymous";

    private String userId;
    /**
     * MAX_COUNT is a compile-time constant, so this forward reference already sees 50.
     */
    private BlockingQueue<String> queue = new LinkedBlockingQueue<String>(MAX_COUNT);
    private static final int MAX_COUNT = 50;

    /**
     * Next index for a new key; every reload resets it.
     */
    private int requestId = -1;

    private OfflineRequestCache cache;

    public OfflineRequestQueue() {
        cache = new OfflineRequestCache(
                SDKConfig.getInstance().getGlobalContext(),
                SDKConfig.getInstance().getGlobalSaveFileRootDir());
        userStatusChanged();
    }

    synchronized public void userStatusChanged(){
        String newId = XState.getUserId();
        if(StringUtils.isBlank(newId)){
            newId = anonymousUser;
        }
        // The reload below runs even when the user is unchanged.
        if (!newId.equals(this.userId)){
            this.userId = newId;
        }
        initQueueFromCache();
    }

    private void initQueueFromCache() {
        // Only the in-memory keys are cleared; entries for other users stay on disk.
        this.queue.clear();
        String[] cacheKeyArray = this.cache.getAllKey();
        if (cacheKeyArray != null && cacheKeyArray.length != 0) {
            //sort from oldest cache to recent cache
            TreeMap<Integer, String> cacheKeyMap = new TreeMap<Integer, String>();
            // Only keys of the current user with a non-negative index are loaded. TreeMap orders
            // them by index, so the oldest comes first.
            for (int i = 0; i < cacheKeyArray.length; i++) {
                int nID = getRequestId(cacheKeyArray[i]);
                if (nID >= 0) {
                    cacheKeyMap.put(nID, cacheKeyArray[i]);
                }
            }
            for (Iterator<Integer> itr = cacheKeyMap.keySet().iterator(); itr.hasNext(); ) {
                Integer key = itr.next();
                this.queue.offer(cacheKeyMap.get(key));
            }
            if (!cacheKeyMap.isEmpty()) {
                // Example: stored indexes 3 and 7 give requestId 8, so a new key never reuses a
                // stored index.
                this.requestId = cacheKeyMap.lastKey() + 1;
            } else {
                // The cache holds keys but none belong to this user, so numbering restarts at 0.
                this.requestId = 0;
            }
            TBSdkLog.d(TAG,"[initQueueFromCache] Queue size:"+queue.size() +" requestId:"+requestId);
        }else {
            this.requestId = 0;
        }
    }

    private  int getRequestId(String strKey){
        int nID = -1;
        String[] strSection = strKey.split("&");
        // Example: "anonymous&12" gives 12 while the user is anonymous. Another user, a
        // non-numeric index, or any number of '&' other than one gives -1.
        if (strSection.length == 2 && strSection[0].equals(userId)) {
            try{
                nID = Integer.parseInt(strSection[1]);
            } catch (NumberFormatException e) {
                //ignore
            }
        }
        return nID;
    }

    private String genCacheKey(){
        // Example: user "anonymous" with requestId 4 gives "anonymous&4".
        return String.format("%s&%d", userId, requestId);
    }

    public boolean addRequest(MtopProxy mtopProxy){
        boolean ret = false;
        if (mtopProxy == null) {
            return ret;
        }
        synchronized (this) {
            // A full queue rejects the request without writing anything to disk.
            if (queue.size() >= MAX_COUNT) {
                TBSdkLog.d(TAG,"[addRequest] Queue size exceed limit.");
                return ret;
            }
            String strKey = genCacheKey();
            ret = putCachedRequest(new OfflineRequest(mtopProxy), strKey);
            // The key is enqueued and the index advanced only after a successful store, so a
            // failed store leaves the index for the next attempt.
            if (ret) {
                queue.add(strKey);
                requestId++;
                ret = true;
            }
            TBSdkLog.d(TAG,"[addRequest] result:"+ret+" cache key:"+strKey+" Queue size:"+queue.size());
        }
        return ret;
    }


    public MtopProxy getRequest(){
        MtopProxy mtopProxy = null;
        String strKey ;
        do{
            strKey = queue.poll();
            if (strKey == null ){
                return  mtopProxy;
            }
        }while(!strKey.startsWith(userId));
        TBSdkLog.d(TAG,"[getRequest] Cache key:"+ strKey +" Queue size:"+queue.size());
        OfflineRequest request = getCachedRequest(strKey);
        // On missing or unreadable bytes, null is returned. The entry stays on disk but its key is
        // already gone from the queue, so it comes back only on the next reload.
        if(request != null) {
            mtopProxy = request.getMtopProxy();
            // Removed only after the proxy is rebuilt, so each stored request is handed out at
            // most once.
            cache.remove(strKey);
        }
        return mtopProxy;
    }

    public boolean isEmpty(){
        return queue.isEmpty();
    }

    private boolean putCachedRequest(OfflineRequest request, String cacheKey) {
        boolean ret = false;
        if (request != null) {
            byte[] buf = OfflineRequest.toByteArray(request);
            if(buf != null){
                ret = cache.put(cacheKey, buf);
            }
        }
        return ret;
    }

    private OfflineRequest getCachedRequest(String key) {
        OfflineRequest request = null;
        if (StringUtils.isBlank(key)) {
            // A blank key is rejected before the cache is read.
            return request;
        }

        byte[] requestCache = cache.get(key);

        if (requestCache == null) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                TBSdkLog.e(TAG, "[get] cached offline request is null; cacheKey=" + key);
            }
        } else {
            request = OfflineRequest.fromByteArray(requestCache);
        }
        return request;
    }

}
