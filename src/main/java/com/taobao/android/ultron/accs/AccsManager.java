/*
 * Routes pushed ACCS messages to registered bridges by service id and then by instance id. bind
 * registers AccsService with the ACCS client for a service id and records a weak reference to the
 * bridge, and unbind unregisters that service id and drops the first matching reference. onData
 * parses the payload into AccsMessageEntry, drops it if unparsable, expired or without an instance
 * id, and otherwise gives its data to the first live bridge with that instance id. Arrival is
 * reported through UserTrackProxy, and a read-write lock guards the map shared by these three
 * paths.
 */
package com.taobao.android.ultron.accs;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.android.AliConfigInterface;
import com.taobao.android.AliConfigServiceFetcher;
import com.taobao.android.ultron.UserTrackProxy;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.android.ultron.datamodel.imp.AccsService;
import com.taobao.android.ultron.utils.UMLLUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import mtopsdk.mtop.global.SDKUtils;

public class AccsManager implements IAccsListener {

    public static transient volatile IpChange $ipChange;
    private static final String TAG = "AccsManager";
    /**
     * bind and unbind take the write lock and onData the read lock, because the HashMap and the
     * ArrayLists inside it are not thread-safe on their own.
     */
    private ReadWriteLock mLock = new ReentrantReadWriteLock();
    /**
     * Maps a service id to the bridges bound to it; weak references keep this map from holding
     * bridges alive, and entries whose bridge has been collected are skipped by onData rather than
     * removed.
     */
    private Map<String,List<WeakReference<IAccsBridge>>> mRegisterAccsIdMap = new HashMap<>();
    /**
     * Starts true and is changed only by init, so it stays true when no config service is
     * available.
     */
    private boolean mIsOpen = true;


    private AccsManager(){
        init();
    }

    /**
     * INSTANCE is created when getInstance first touches this class, and JVM class initialization
     * guarantees it is built once, which also runs init only once.
     */
    public static class HOLDER {

        public static transient volatile IpChange $ipChange;
        public static final AccsManager INSTANCE = new AccsManager();

        private HOLDER() {}
    }

    public static AccsManager getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (AccsManager)ipChange.ipc$dispatch("getInstance.()Lcom/taobao/android/ultron/accs/AccsManager;", new Object[0]);
        }
        return HOLDER.INSTANCE;
    }

    /**
     * Binding the same bridge twice adds two references; one unbind then removes only one of them,
     * so the bridge stays registered.
     */
    public void bind(@NonNull Context context, @NonNull String serviceId, @NonNull IAccsBridge bridge) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bind.(Landroid/content/Context;Ljava/lang/String;Lcom/taobao/android/ultron/accs/IAccsBridge;)V", new Object[]{this, context, serviceId, bridge});
            return;
        }
        if (!mIsOpen) {
            UnifyLog.e(TAG, "accs is not open when bind service.");
            return;
        }

        // Runs before the lock is taken, so the service stays registered with the ACCS client even
        // if the map update below throws.
        GlobalClientInfo.getInstance(context).registerService(serviceId, AccsService.class.getName());
        mLock.writeLock().lock();
        try {
            List<WeakReference<IAccsBridge>> bridgeList = mRegisterAccsIdMap.get(serviceId);
            // The list is created lazily on the first bind for a service id; put then stores it,
            // and for an existing list put just re-stores the same object.
            if (bridgeList == null) {
                bridgeList = new ArrayList<>();
            }
            bridgeList.add(new WeakReference<>(bridge));
            mRegisterAccsIdMap.put(serviceId, bridgeList);
        } catch (Throwable e) {
            UnifyLog.e(TAG, "uncaught exception when bind accs.", e.getMessage());
            UMLLUtils.logUltronCacheError(TAG, "AccsManager#bind", e);
        } finally {
            mLock.writeLock().unlock();
        }

    }

    public void unbind(@NonNull Context context, @NonNull String serviceId, @NonNull IAccsBridge bridge) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.(Landroid/content/Context;Ljava/lang/String;Lcom/taobao/android/ultron/accs/IAccsBridge;)V", new Object[]{this, context, serviceId, bridge});
            return;
        }
        if (!mIsOpen) {
            UnifyLog.e(TAG, "accs is not open when unbind service.");
            return;
        }
        // Unregisters by service id alone, regardless of how many other bridges remain in the map
        // for that id.
        GlobalClientInfo.getInstance(context).unregisterListener(serviceId);
        mLock.writeLock().lock();
        try {
            List<WeakReference<IAccsBridge>> bridgeList = mRegisterAccsIdMap.get(serviceId);
            if (bridgeList != null && bridgeList.size() > 0) {
                // Matches by identity, and the loop breaks right after remove so the for-each
                // iterator is never advanced over the modified list, which would throw
                // ConcurrentModificationException.
                for (WeakReference<IAccsBridge> weakReference : bridgeList) {
                    if (weakReference != null && weakReference.get() != null && weakReference.get() == bridge) {
                        bridgeList.remove(weakReference);
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            UnifyLog.e(TAG, "uncaught exception when unbind accs.", e.getMessage());
            UMLLUtils.logUltronCacheError(TAG, "AccsManager#unbind", e);
        } finally {
            mLock.writeLock().unlock();
        }
    }

    @Override
    public void onData(String serviceId, String s1, String dataId, byte[] data, TaoBaseService.ExtraInfo extraInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onData.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;[BLcom/taobao/accs/base/TaoBaseService$ExtraInfo;)V", new Object[]{this, serviceId, s1, dataId, data, extraInfo});
            return;
        }
        if (!mIsOpen) {
            UnifyLog.e(TAG, "accs is not open when onData.");
            return;
        }
        AccsMessageEntry messageEntry = null;
        try {
            // fastjson decodes the raw bytes; malformed JSON throws and is handled below, while
            // empty input may yield null, which the next check catches.
            messageEntry = JSON.parseObject(data, AccsMessageEntry.class);
        } catch (Throwable e) {
            UnifyLog.e(TAG, "uncaught exception when accs onData callback.", e.getMessage());
            addAccsPoint(null, false);
            Map<String, String> ext = new HashMap<>(2);
            ext.put("dataId",dataId);
            // new String(data) decodes with the platform default charset so the raw payload can be
            // attached to the error report.
            ext.put("data", data == null ? "null" : new String(data));
            UMLLUtils.logUltronError("ULTRON_ACCS", "ULTRON_ACCS", "ultron_container", serviceId, ext, "accs_parse_error", "parse accs json error.");
            return;
        }

        if (messageEntry == null) {
            UnifyLog.e(TAG, "messageEntry is null and return.");
            addAccsPoint(null,false);
            return;
        }

        // Expired means global is missing or its expires value is earlier than the corrected
        // clock; the raw payload is logged in that case too.
        if (!messageEntry.isValid()) {
            UnifyLog.e(TAG, "messageEntry is not valid.");
            addAccsPoint(messageEntry, true);
            Map<String, String> ext = new HashMap<>(2);
            ext.put("dataId", dataId);
            ext.put("data", data == null ? "null" : new String(data));
            UMLLUtils.logUltronError("ULTRON_ACCS", "ULTRON_ACCS", "ultron_container", serviceId, ext, "accs_message_is_valid", "parse accs is valid.");
            return;
        }

        String instanceId = messageEntry.getInstanceId();
        // A message with no instance id cannot match any bridge, so it is dropped here without a
        // tracking point.
        if (TextUtils.isEmpty(instanceId)) {
            return;
        }

        mLock.readLock().lock();
        try {
            List<WeakReference<IAccsBridge>> bridgeList = mRegisterAccsIdMap.get(serviceId);
            if (bridgeList != null) {
                // Only the first live bridge whose instance id equals the message's gets
                // patchAndRefresh; later bridges with the same instance id are not called.
                for (WeakReference<IAccsBridge> weakReference : bridgeList) {
                    if (weakReference == null || weakReference.get() == null) {
                        continue;
                    }
                    IAccsBridge bridge = weakReference.get();
                    if (bridge != null && TextUtils.equals(weakReference.get().getInstanceId(), instanceId)) {
                        bridge.patchAndRefresh(messageEntry.getData());
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            UnifyLog.e(TAG, "uncaught exception when unbind accs.", e.getMessage());
            UMLLUtils.logUltronCacheError(TAG, "AccsManager#unbind", e);
        } finally {
            // Runs even when no bridge matched or a bridge threw, so a valid message is always
            // reported once; the report is sent while the read lock is still held.
            addAccsPoint(messageEntry, false);
            mLock.readLock().unlock();
        }
    }

    /**
     * Commits the arrival event with fixed monitor point, log key and event name; any failure from
     * tracking is swallowed so it cannot break onData.
     */
    private void addAccsPoint(AccsMessageEntry messageEntry, boolean isExpired) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addAccsPoint.(Lcom/taobao/android/ultron/accs/AccsManager$AccsMessageEntry;Z)V", new Object[]{this, messageEntry, new Boolean(isExpired)});
            return;
        }
        try {
            UserTrackProxy.getInstance().commit("Ultron", "19999", "ultron_accs_data_arrival", null, null, getArgs(messageEntry, isExpired));
        } catch (Throwable e) {
            /* ignore: do non crash when call method for exception */
        }
    }

    /**
     * Builds alternating key and value strings; for an entry with expires 1000, requestTime 900
     * and isExpired false it yields isExpired, false, instanceId, the id, expires, 1000,
     * requestTime, 900, bizId, the biz id, currentTimestamp, now. A null entry gives null args.
     */
    private String[] getArgs(AccsMessageEntry messageEntry, boolean isExpired) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String[])ipChange.ipc$dispatch("getArgs.(Lcom/taobao/android/ultron/accs/AccsManager$AccsMessageEntry;Z)[Ljava/lang/String;", new Object[]{this, messageEntry, new Boolean(isExpired)});
        }
        if (messageEntry != null) {
            return new String[]{"isExpired", String.valueOf(isExpired), "instanceId", messageEntry.getInstanceId(), "expires", String.valueOf(messageEntry.getExpires()), "requestTime", String.valueOf(messageEntry.getRequestTime()), "bizId", messageEntry.getBizId(), "currentTimestamp", String.valueOf(System.currentTimeMillis())};
        }
        return null;
    }

    /**
     * Reads key ultron_accs_open in namespace ultron_switch with default "true"; TextUtils.equals
     * is case-sensitive, so only the exact string "true" keeps ACCS open, and values like "TRUE"
     * or "1" close it.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        AliConfigInterface configInterface = AliConfigServiceFetcher.getConfigService();
        if (configInterface != null) {
            String accsOpen = configInterface.getConfig("ultron_switch", "ultron_accs_open", Boolean.TRUE.toString());
            mIsOpen = TextUtils.equals(accsOpen, Boolean.TRUE.toString());
        }
    }

    @Keep
    public static class  AccsMessageEntry {

        public static transient volatile IpChange $ipChange;
        private JSONObject data;

        private Global global;

        private AccsMessageEntry() {}

        public JSONObject getData() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (JSONObject)ipChange.ipc$dispatch("getData.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
            }
            return data;
        }

        public void setData(JSONObject data) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setData.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, data});
            } else {
                this.data = data;
            }
        }

        public Global getGlobal() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (Global)ipChange.ipc$dispatch("getGlobal.()Lcom/taobao/android/ultron/accs/AccsManager$AccsMessageEntry$Global;", new Object[]{this});
            }
            return global;
        }

        public void setGlobal(Global global) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setGlobal.(Lcom/taobao/android/ultron/accs/AccsManager$AccsMessageEntry$Global;)V", new Object[]{this, global});
            } else {
                this.global = global;
            }
        }

        /**
         * Like the other global-backed getters here, falls back to null, or 0 for numbers, when
         * the message had no global block.
         */
        @Nullable
        public String getInstanceId() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String)ipChange.ipc$dispatch("getInstanceId.()Ljava/lang/String;", new Object[]{this});
            }
            return global == null ? null : global.getInstanceId();
        }

        public String getBizId() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (String)ipChange.ipc$dispatch("getBizId.()Ljava/lang/String;", new Object[]{this});
            }
            return global == null ? null : global.getBizId();
        }

        public long getRequestTime() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number)ipChange.ipc$dispatch("getRequestTime.()J", new Object[]{this})).longValue();
            }
            return global == null ? 0 : global.getRequestTime();
        }

        /**
         * Compares expires with SDKUtils.getCorrectionTimeMillis, so expires must be in
         * milliseconds on that clock; with expires 5000 and a corrected now of 4000 or 5000 the
         * message is valid, at 5001 it is not.
         */
        public boolean isValid() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Boolean)ipChange.ipc$dispatch("isValid.()Z", new Object[]{this})).booleanValue();
            }
            return global != null && global.expires >= SDKUtils.getCorrectionTimeMillis();
        }

        public long getExpires() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return ((Number)ipChange.ipc$dispatch("getExpires.()J", new Object[]{this})).longValue();
            }
            return global == null ? 0 : global.getExpires();
        }


        /**
         * Routing and expiry metadata of a message; instanceId is compared with
         * IAccsBridge.getInstanceId in onData.
         */
        @Keep
        public static class  Global {

            public static transient volatile IpChange $ipChange;
            private String instanceId;

            private String bizId;

            /** 过期时间 */
            public long expires;

            /**
             * Used only in tracking args; it plays no part in the validity check.
             */
            private long requestTime;

            private Global() {}

            public String getInstanceId() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (String)ipChange.ipc$dispatch("getInstanceId.()Ljava/lang/String;", new Object[]{this});
                }
                return instanceId;
            }

            public void setInstanceId(String instanceId) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("setInstanceId.(Ljava/lang/String;)V", new Object[]{this, instanceId});
                } else {
                    this.instanceId = instanceId;
                }
            }

            public long getExpires() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Number)ipChange.ipc$dispatch("getExpires.()J", new Object[]{this})).longValue();
                }
                return expires;
            }

            public void setExpires(long expires) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("setExpires.(J)V", new Object[]{this, new Long(expires)});
                } else {
                    this.expires = expires;
                }
            }

            public long getRequestTime() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Number)ipChange.ipc$dispatch("getRequestTime.()J", new Object[]{this})).longValue();
                }
                return requestTime;
            }

            public void setRequestTime(long requestTime) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("setRequestTime.(J)V", new Object[]{this, new Long(requestTime)});
                } else {
                    this.requestTime = requestTime;
                }
            }

            public String getBizId() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (String)ipChange.ipc$dispatch("getBizId.()Ljava/lang/String;", new Object[]{this});
                }
                return bizId;
            }

            public void setBizId(String bizId) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("setBizId.(Ljava/lang/String;)V", new Object[]{this, bizId});
                } else {
                    this.bizId = bizId;
                }
            }
        }
    }
}
