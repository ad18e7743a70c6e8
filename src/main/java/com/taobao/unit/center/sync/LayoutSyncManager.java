/*
 * Holds one process-wide table of layout infos, keyed by name space and layout id and backed by a
 * JSON array in preferences. init fills the table from preferences once. checkSync sends the ids
 * and versions held for the default name space and, on success, merges the answer and writes the
 * whole table back. setUnitCenterLayoutInfoModel adds one model the same way. Call init before any
 * sync or set, since save writes only what the table holds and would otherwise replace the stored
 * entries.
 */
package com.taobao.unit.center.sync;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.unit.center.mtop.TBUnitCenterBusiness;
import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;
import com.taobao.unit.center.mtop.sync.MtopTaobaoAlimpBentleyLayoutSyncResponse;
import com.taobao.unit.center.templatesync.ILayoutSyncService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Keeps the layout infos of the unit center (by name space and layout id), saved in preferences
 * under KEY_LAYOUT_SYNC. init loads the saved ones; checkSync asks the server for the layouts
 * newer than the versions held and keeps what it answers (a JSON array of layout infos, or an
 * object holding it under "layoutInfos").
 */
public class LayoutSyncManager implements ILayoutSyncService {

    private static final String TAG = "LayoutSyncManager";
    private static final String KEY_LAYOUT_SYNC = "KEY_LAYOUT_SYNC";
    private static final String DEFAULT_NAME_SPACE = "tbmessage";
    private static final int SDK_VER = 1;

    /** Java callers use LayoutSyncManager.Companion.getInstance(), as with the template manager. */
    public static final Companion Companion = new Companion();

    /**
     * Built lazily by getInstance with double-checked locking; volatile makes the fully built
     * object visible to threads that skip the lock.
     */
    private static volatile LayoutSyncManager sInstance;

    /**
     * Keys are nameSpace + "_" + layoutId, e.g. "tbmessage_card1"; the concurrent map lets puts
     * and gets from different threads run without a lock.
     */
    private final Map<String, UnitCenterLayoutInfoModel> mLayouts = new ConcurrentHashMap<>();
    private volatile boolean mInit;
    /**
     * Set even for a model that lacks a name space or layout id and so never enters mLayouts.
     */
    private volatile UnitCenterLayoutInfoModel mLastModel;

    public static final class Companion {
        private Companion() {
        }

        public LayoutSyncManager getInstance() {
            return LayoutSyncManager.getInstance();
        }
    }

    public static LayoutSyncManager getInstance() {
        if (sInstance == null) {
            synchronized (LayoutSyncManager.class) {
                if (sInstance == null) {
                    sInstance = new LayoutSyncManager();
                }
            }
        }
        return sInstance;
    }

    private static String key(String nameSpace, String layoutId) {
        return nameSpace + "_" + layoutId;
    }

    /**
     * Loads the saved layout infos; later calls do nothing.
     */
    public synchronized void init() {
        if (mInit) {
            return;
        }
        // The synchronized method and the mInit flag make this read happen at most once; a parse
        // failure is only logged and still marks init done, so it is not retried.
        String saved = SharedPreferencesUtil.getStringSharedPreference(KEY_LAYOUT_SYNC);
        if (!TextUtils.isEmpty(saved)) {
            try {
                // save is false because these values just came from preferences.
                putAll(JSON.parseArray(saved), false);
            } catch (Throwable e) {
                MessageLog.e(TAG, "init parse error " + e);
            }
        }
        mInit = true;
    }

    /**
     * Asks the server for newer layouts of the default name space.
     */
    public void checkSync() {
        // Only default-name-space models with a layout id are sent, e.g. {card1: 3, card2: 5}; an
        // empty table sends an empty map.
        Map<String, Long> versions = new HashMap<>();
        for (UnitCenterLayoutInfoModel model : mLayouts.values()) {
            if (DEFAULT_NAME_SPACE.equals(model.nameSpace) && model.layoutId != null) {
                versions.put(model.layoutId, model.version);
            }
        }
        TBUnitCenterBusiness.getInstance().requestUnitCenterLayoutSync(versions, DEFAULT_NAME_SPACE, SDK_VER, new IRemoteListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object context) {
                // Any other answer type, or a null payload, leaves the table as it was.
                if (!(baseOutDo instanceof MtopTaobaoAlimpBentleyLayoutSyncResponse)) {
                    return;
                }
                Object data = ((MtopTaobaoAlimpBentleyLayoutSyncResponse) baseOutDo).getData();
                if (data == null) {
                    return;
                }
                try {
                    // An array is used as it is, an object gives its layoutInfos array, and
                    // anything else, or an object without that key, stores nothing.
                    Object parsed = JSON.parse(data.toString());
                    JSONArray array = null;
                    if (parsed instanceof JSONArray) {
                        array = (JSONArray) parsed;
                    } else if (parsed instanceof JSONObject) {
                        array = ((JSONObject) parsed).getJSONArray("layoutInfos");
                    }
                    if (array != null) {
                        putAll(array, true);
                    }
                } catch (Throwable e) {
                    MessageLog.e(TAG, "checkSync parse error " + e);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object context) {
                MessageLog.e(TAG, "checkSync error " + (response == null ? "" : response.getRetCode()));
            }
        });
    }

    private void putAll(JSONArray array, boolean save) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.size(); i++) {
            // Entries without a name space or layout id are skipped; a later entry with the same
            // key replaces the earlier one.
            UnitCenterLayoutInfoModel model = array.getObject(i, UnitCenterLayoutInfoModel.class);
            if (model != null && model.nameSpace != null && model.layoutId != null) {
                mLayouts.put(key(model.nameSpace, model.layoutId), model);
            }
        }
        // save rewrites the full table, not just the new entries.
        if (save) {
            save();
        }
    }

    private void save() {
        // Writes every held model as one JSON array, the form init reads back with
        // JSON.parseArray.
        SharedPreferencesUtil.addStringSharedPreference(KEY_LAYOUT_SYNC, JSON.toJSONString(mLayouts.values()));
    }

    @Override
    public UnitCenterLayoutInfoModel getLayoutInfoModel(String nameSpace, String layoutId) {
        // Returns null when nothing is held under that pair.
        return mLayouts.get(key(nameSpace, layoutId));
    }

    /**
     * The layout info set last (the template sync hands single layouts in this way).
     */
    public UnitCenterLayoutInfoModel getUnitCenterLayoutInfoModel() {
        return mLastModel;
    }

    @Override
    public void setUnitCenterLayoutInfoModel(UnitCenterLayoutInfoModel model) {
        // Only a model with both a name space and a layout id is added to the table and saved.
        mLastModel = model;
        if (model != null && model.nameSpace != null && model.layoutId != null) {
            mLayouts.put(key(model.nameSpace, model.layoutId), model);
            save();
        }
    }
}
