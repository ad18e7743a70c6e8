/*
 * Keeps a process-wide map of message template JSON by template id, plus each template's layout
 * id, and answers lookups from it. One AtomicInteger status moves through seven stages in a fixed
 * order: a built-in fallback list (initDegrade), then the SharedPreferences snapshot (initCache),
 * then an incremental remote sync (checkSync). Every stage moves forward only by compareAndSet
 * from the stage before it. Remote pages from remoteSyncSuccessFunc are merged into the maps and
 * the persisted snapshot. A miss in getTemplateData starts a single-template remote fetch that is
 * handled by remoteSingleSyncFunc. Listeners registered through addSyncLisenter are one-shot: each
 * drain loop calls onSync and then removes them.
 */
package com.taobao.unit.center.sync

import android.text.TextUtils
import android.util.Log
import android.util.SparseIntArray
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.threadpool.BaseRunnable
import com.taobao.message.kit.threadpool.ThreadPoolManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.SharedPreferencesUtil
import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel
import com.taobao.unit.center.renderattrs.RenderAttrsManager
import com.taobao.unit.center.sync.model.TemplateRequest
import com.taobao.unit.center.sync.packer.TemplatePacker
import com.taobao.unit.center.sync.syncable.SyncHandler
import com.taobao.unit.center.sync.syncable.TemplateSyncable
import com.taobao.unit.center.sync.tool.EnvTool
import com.taobao.unit.center.sync.tool.ForegroundEvent
import com.taobao.unit.center.sync.tool.ForegroundEventListener
import com.taobao.unit.center.sync.tool.ForegroundSwitchManager
import com.taobao.unit.center.templatesync.ITemplateSyncService
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements ITemplateSyncService. The maps are read from the UI thread and written from worker
 * threads, so template data reads and writes are wrapped in synchronized(templateId2DataMap) even
 * though the map is already concurrent.
 */
class TemplateSyncManagerV2 : ITemplateSyncService {
    /**
     * SharedPreferences key under which flush stores the whole dataJsonObject as a string, and
     * which reset overwrites with an empty string.
     */
    private val KEY_SYNC = "KEY_SYNC"
    /**
     * Key inside the persisted object that holds the JSONArray of every template entry that has
     * been received.
     */
    private val KEY_LAYOUT_MAP = "KEY_LAYOUT_MAP"
    private val KEY_LAYOUTID = "layoutId"
    /**
     * Shared sync state object. It supplies the incremental timestamp and the isSyncing flag that
     * remoteSyncSuccessFunc updates.
     */
    val syncable = TemplateSyncable.getInstance()
    /**
     * Persisted snapshot. After initCache its KEY_LAYOUT_MAP array is the same object as
     * dataJsonArray, so appends to one show up in the other.
     */
    private var dataJsonObject = JSONObject()
    private var dataJsonArray = JSONArray()
    /**
     * Template id to raw template JSON string. Later entries with the same id overwrite earlier
     * ones, whether they come from the fallback list, the cache or a remote sync.
     */
    private val templateId2DataMap = ConcurrentHashMap<Int, String>()
    /**
     * Template id to layout id string. optString stores "" when an entry has no layoutId, while
     * getLayoutId returns null for ids never seen.
     */
    private val templateId2LayoutIdMap = ConcurrentHashMap<Int, String>()
    /**
     * One-shot listeners, guarded by synchronizing on the list itself. Each drain loop removes a
     * listener right after calling onSync, so a caller must register again to hear about the next
     * sync.
     */
    val syncLisenterList = ArrayList<ITemplateSyncService.ISyncLisenter>()
    /**
     * Set only at the end of init, so a second init call on the same instance does nothing.
     */
    private var isInit = false
    /**
     * True while a recovery job started by getTemplateData is queued or running. It keeps repeated
     * UI lookups from queuing more than one recovery.
     */
    val isGetingLayout = AtomicBoolean(false)
    /**
     * Upper bound on how many calls to reset actually clear the stored snapshot during this
     * instance's life.
     */
    private val maxResetCount = 3
    private var curResetCount = 0
    /**
     * Stage values run 0 through 6 in the order declared below, and each init step may only
     * advance status from the value just before it.
     */
    private var STATUS_START = 0 //原始状态
    private val STATUS_DEGRADE_ING = STATUS_START + 1 //初始化降级中
    private val STATUS_DEGRADED = STATUS_DEGRADE_ING + 1 //初始化已降级
    private val STATUS_CACHEING = STATUS_DEGRADED + 1 //初始化本地缓存中
    private val STATUS_CACHED = STATUS_CACHEING + 1 //初始化本地缓存完毕
    private val STATUS_FIRSTSYNC_ING = STATUS_CACHED + 1 //初始化首次增量模板同步中
    private val STATUS_FIRSTSYNCED = STATUS_FIRSTSYNC_ING + 1 //初始化首次增量模板同步完毕
    /**
     * Current stage. It is never set back to STATUS_START, so initDegrade does its work at most
     * once per instance.
     */
    val status = AtomicInteger(STATUS_START)
    /**
     * Loads the built-in template list into the maps so lookups have data before the cache or
     * network is read. Only the call that wins the START to DEGRADE_ING swap does the work; every
     * later call returns at once.
     */
    private fun initDegrade() {
        MessageLog.e("cbq@sync", "initDegrade start status=${status.get()}")
        // For example, with status already at 4 (CACHED) the swap fails, the method logs and
        // returns, and the maps are left as they are.
        if (!status.compareAndSet(STATUS_START, STATUS_DEGRADE_ING)) {
            MessageLog.e("cbq@sync", "initDegrade重复 status${status.get()}")
            return
        }
        try {
            // Built-in fallback list. Each entry carries layoutId, layoutStyle card or bubble,
            // nameSpace and a string templateId; some add a renderAttrs JSON string and the last
            // few have no type field.
            val jsonTest = "[\n" +
                    "  {\n" +
                    "    \"layoutId\": \"10003\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"33\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040002838\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"3001\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"2\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040002178\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"5001\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"3\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040002142\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"7001\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"4\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040002089\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"8001\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"5\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040002108\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"8003\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"6\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040002161\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"7002\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"7\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040002214\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"8004\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"20\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040002232\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"11001\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"31\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040002887\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"10002\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"32\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040002869\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"20001\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"20001\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003150\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"21012\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"21012\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003129\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"24032\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"110\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040004032\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"23046\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"111\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003673\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"23042\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"101\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003625\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"23049\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"112\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003643\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"23043\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"102\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003606\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"23048\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"113\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003787\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"30034\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"103\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003711\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"29034\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"114\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003768\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"24027\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"104\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003692\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"24028\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"105\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003748\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"23044\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"106\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040003729\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"23045\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"108\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040004068\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"24029\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"109\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040004050\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"38130\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"28\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040005024\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"23047\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"120\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040004141\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"24033\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"137\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040004121\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"50001\",\n" +
                    "    \"renderAttrs\": \"{\\\"weexJs\\\":\\\"https://cards.example/app/msgCardDinamicx/message_card_a1/pages/index?wh_ttid=native\\\"}\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"50001\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1554809733551\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"53001\",\n" +
                    "    \"renderAttrs\": \"{\\\"weexJs\\\":\\\"https://cards.example/app/msgCardDinamicx/message_card/pages/official_compat?wh_ttid=native\\\"}\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"53001\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1557333169714\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"98001\",\n" +
                    "    \"renderAttrs\": \"{\\\"weexJs\\\":\\\"https://cards.example/app/msgCardDinamicx/message_card/pages/hudong_like_single_attachment?wh_weex=true&wh_ttid=native\\\"}\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"98001\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1579425196978\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"99001\",\n" +
                    "    \"renderAttrs\": \"{\\\"weexJs\\\":\\\"https://cards.example/app/msgCardDinamicx/message_card/pages/hudong_like_mult_attachment?wh_weex=true&wh_ttid=native\\\"}\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"99001\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1579442644431\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"113001\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"113001\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1576477882958\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"30088\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"115\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1536040004159\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"88001\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"88001\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1576477882958\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"106001\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"106001\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1576477882958\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"106002\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"106002\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1576477882958\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"110001\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"110001\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1576477882958\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"109002\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"109002\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1576477882958\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"107001\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"107001\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1576477882958\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"106002\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"106003\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1576477882958\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"114002\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"114002\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1576477882958\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"73002\",\n" +
                    "    \"renderAttrs\": \"{\\\"weexJs\\\":\\\"https://cards.example/app/msgCardDinamicx/message_card/pages/group_broadcast_text_content_card?wh_ttid=native\\\"}\",\n" +
                    "    \"layoutStyle\": \"bubble\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"73002\",\n" +
                    "    \"type\": \"UnitComponent\",\n" +
                    "    \"updateTime\": \"1569474958034\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"146001\",\n" +
                    "    \"renderAttrs\": \"{\\\"bundleJs\\\":\\\"https://assets.example/mpds/component_bcchat_bottom_biz/0.0.1/bundle.js?wh_ttid=native\\\"}\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"146001\",\n" +
                    "    \"updateTime\": \"1609853298224\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"143001\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"143001\",\n" +
                    "    \"updateTime\": \"1608026761353\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"143003\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"143003\",\n" +
                    "    \"updateTime\": \"1608025180426\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"143004\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"143004\",\n" +
                    "    \"updateTime\": \"1608024819997\"\n" +
                    "  },\n" +
                    "  {\n" +
                    "    \"layoutId\": \"143002\",\n" +
                    "    \"renderAttrs\": \"{\\\"bundleJs\\\":\\\"https://assets.example/msgCardDinamicx/message_card_jscore/0.0.12/message_card_interact_like/bundle.js?wh_ttid=native\\\"}\",\n" +
                    "    \"layoutStyle\": \"card\",\n" +
                    "    \"nameSpace\": \"tbmessage\",\n" +
                    "    \"templateId\": \"143002\",\n" +
                    "    \"updateTime\": \"1608024595784\"\n" +
                    "  }\n" +
                    "]"
            // A parse error anywhere in the literal goes to the catch below, which leaves the maps
            // with only the entries added before the error, and the stage still advances to
            // DEGRADED.
            val jsonArray = JSONArray(jsonTest!!)
            var index = 0
            // Entries that are not JSON objects are skipped by advancing the index and continuing.
            while (index < jsonArray?.length()!!) {
                val templateObject = jsonArray.optJSONObject(index)
                if (templateObject == null) {
                    index++
                    continue
                }
                // org.json optInt converts the quoted "33" into 33. A missing or non-numeric
                // templateId gives 0, and such entries are skipped so nothing is stored under key
                // 0.
                val templateId = templateObject.optInt("templateId")
                if (templateId == 0) {
                    index++
                    continue
                }
                // Hands each fallback entry to RenderAttrsManager before the entry is recorded in
                // the maps, keyed by the same numeric id.
                RenderAttrsManager.initDegradeRenderAttrs(templateObject, templateId)
                templateId2DataMap[templateId] = templateObject.toString()
                val hasLayoutId = templateObject.has(KEY_LAYOUTID)
                // Two entries share layoutId 106002 but have template ids 106002 and 106003. Both
                // are kept, because both maps are keyed by template id.
                templateId2LayoutIdMap[templateId] = templateObject.optString(KEY_LAYOUTID)
                index++
            }
        } catch (throwable: JSONException) {
            throwable.printStackTrace()
        }
        // In debug builds with the business config skip_check_sync set to "1", the fallback data
        // is dropped, so template data can only come from the cache or a remote sync. The layout
        // id map is left as it is.
        if (Env.isDebug() && ConfigManager.getInstance().getConfigCenter().getBusinessConfig("skip_check_sync", "0") == "1") {
            synchronized(templateId2DataMap) {
                MessageLog.e("cbq@sync", "Debug包清理了已缓存的templateData")
                templateId2DataMap.clear()
            }
        }
        // Moves the stage to DEGRADED whether or not parsing succeeded, which is the precondition
        // initCache checks.
        status.compareAndSet(STATUS_DEGRADE_ING, STATUS_DEGRADED)
        MessageLog.e("cbq@sync", "initDegrade end status=${status.get()}")
    }

    /**
     * The work runs in a fixed order on the calling thread: fallback list, cached snapshot, first
     * incremental sync, then layout sync init. Each step needs the stage left by the one before
     * it.
     */
    override fun init() {
        if (!isInit) {
            ForegroundSwitchManager.init()
            // On every return from background to foreground, both template and layout incremental
            // syncs run again on the thread pool, so stale templates are refreshed without
            // blocking the UI.
            ForegroundSwitchManager.addListener(object : ForegroundEventListener {

                override fun onEvent(event: ForegroundEvent) {
                    if (event == ForegroundEvent.BACK_2_FORE) {
                        ThreadPoolManager.getInstance().doAsyncRun(object : BaseRunnable() {
                            override fun execute() {
                                checkSync()
                                LayoutSyncManager.getInstance().checkSync()
                            }
                        })
                    }
                }
            })
            // initCache requires DEGRADED and checkSync requires CACHED; reordering these calls
            // would send each step through its own recovery branch.
            initDegrade()
            initCache()
            checkSync()
            LayoutSyncManager.getInstance().init()
            isInit = true
        }
    }

    /**
     * Loads the persisted snapshot into the maps and RenderAttrsManager, moving the stage from
     * DEGRADED through CACHEING to CACHED.
     */
    fun initCache() {
        MessageLog.e("cbq@sync", "initCache start status=${status.get()}")
        // If the stage is not DEGRADED, it runs initDegrade once and retries. That retry only
        // succeeds when the stage was START. From CACHED or later both swaps fail and the method
        // returns without reloading.
        if (!status.compareAndSet(STATUS_DEGRADED, STATUS_CACHEING)) {
            MessageLog.e("cbq@sync", "initCache异常 status${status.get()}")
            initDegrade()
            if (!status.compareAndSet(STATUS_DEGRADED, STATUS_CACHEING)) {
                MessageLog.e("cbq@sync", "initCache重置异常 status=${status.get()}")
                return
            }
        }
        // Read before the env check, so a reset triggered inside the check does not change the
        // string used below. That string is still loaded only when no env switch is reported.
        val strPref = SharedPreferencesUtil.getStringSharedPreference(KEY_SYNC)
        // The snapshot is loaded only when isSwitchEnv returns false. The lambda passed to it logs
        // the previous and current env and calls reset, which clears the stored snapshot and sets
        // the incremental timestamp to 0.
        if (!EnvTool.isSwitchEnv("KEY_LAST_ENV1") { curEnv: Int, lastEnv: Int ->
                    MessageLog.e("cbq@sync", "template reset for env change from $lastEnv to $curEnv")
                    reset()
                }) {
            // An empty or absent preference skips parsing and leaves dataJsonObject and
            // dataJsonArray as they were.
            if (!TextUtils.isEmpty(strPref)) {
                try {
                    dataJsonObject = JSONObject(strPref)
                    // Replaces dataJsonArray with the array inside the parsed object, so later
                    // appends during remote syncs change the array that dataJsonObject holds.
                    dataJsonArray = dataJsonObject.optJSONArray(KEY_LAYOUT_MAP)
                    val realJsonArray: JSONArray = dataJsonArray
                    var index = 0
                    while (index < realJsonArray.length()) {
                        val templateObject = realJsonArray.optJSONObject(index)
                        if (templateObject == null) {
                            index++
                            continue
                        }
                        // Unlike the fallback loop, an entry with no numeric templateId is not
                        // skipped here and is stored under key 0.
                        val templateId = templateObject.optInt("templateId")
                        templateId2DataMap[templateId] = templateObject.toString()
                        val hasLayoutId = templateObject.has(KEY_LAYOUTID)
                        templateId2LayoutIdMap[templateId] = templateObject.optString(KEY_LAYOUTID)
                        index++
                    }
                } catch (throwable: JSONException) {
                    throwable.printStackTrace()
                }
                // Runs after the try block, so it also receives whatever array was set before a
                // JSONException.
                RenderAttrsManager.initCache(dataJsonArray)
            }
        }
        // Runs in every case, including an env switch or an empty cache, before the stage moves to
        // CACHED.
        RenderAttrsManager.checkPrefetch()
        status.compareAndSet(STATUS_CACHEING, STATUS_CACHED)
        MessageLog.e("cbq@sync", "initCache end status=${status.get()}")
    }

    /**
     * Advances the stage to FIRSTSYNCED if needed, then asks SyncHandler to run an incremental
     * template sync whose response goes to remoteSyncSuccessFunc. The annotation marks it for
     * worker threads.
     */
    @WorkerThread
    fun checkSync() {
        MessageLog.e("cbq@sync", "template checkSync start status=${status.get()}")
        // Once FIRSTSYNCED is reached, later calls skip all stage handling and only issue the sync
        // request.
        if (status.get() != STATUS_FIRSTSYNCED) {
            // Recovery path: if the stage is not CACHED, initDegrade and initCache are called in
            // order and the swap is retried. For example, from status 2 (DEGRADED) initCache
            // brings it to 4 and the retry succeeds.
            if (!status.compareAndSet(STATUS_CACHED, STATUS_FIRSTSYNC_ING)) {
                MessageLog.e("cbq@sync", "template checkSync异常 status${status.get()}")
                initDegrade()
                initCache()
                if (!status.compareAndSet(STATUS_CACHED, STATUS_FIRSTSYNC_ING)) {
                    MessageLog.e("cbq@sync", "template checkSync重置异常 status=${status.get()}")
                    return
                }
            }
            // The stage reaches FIRSTSYNCED as soon as the request is about to be issued, not when
            // its response arrives.
            status.compareAndSet(STATUS_FIRSTSYNC_ING, STATUS_FIRSTSYNCED)
        }
        // TemplateRequest(100) is the same request used for follow-up pages in
        // remoteSyncSuccessFunc.
        SyncHandler.doCheckSync(TemplateRequest(100), syncable) {
            remoteSyncSuccessFunc(it)
        }
        MessageLog.e("cbq@sync", "template checkSync end status=${status.get()}")
    }


    /**
     * Returns the template JSON for an id, possibly with its layoutId rewritten by
     * templateDataConvert. Returns "" on a miss after scheduling a single-template fetch.
     */
    @UiThread
    override fun getTemplateData(templateId: Int): String? {
        // Any stage before FIRSTSYNCED counts as incomplete init, and the lookup tries to finish
        // it before reading the map.
        if (status.get() != STATUS_FIRSTSYNCED) {
            MessageLog.e("cbq@sync", "getTemplateData status异常 status=${status.get()}")
            // Runs on the calling thread, so on a first use before init the fallback list is
            // parsed right here and the lookup below can still hit.
            initDegrade()
            // Only the caller that flips the flag from false to true queues the recovery job.
            // Others log and go straight to the map lookup.
            if (isGetingLayout.compareAndSet(false, true)) {
                ThreadPoolManager.getInstance().doAsyncRun(object : BaseRunnable() {
                    override fun execute() {
                        initCache()
                        // Listeners are notified after the cache loads and before the remote sync
                        // is requested, then removed.
                        synchronized(syncLisenterList) {
                            var iterator: MutableIterator<ITemplateSyncService.ISyncLisenter> = syncLisenterList.iterator()
                            while (iterator.hasNext()) {
                                var lisenter = iterator.next();
                                MessageLog.e("cbq@sync", "getTemplateData syncLisenter onSync:$lisenter")
                                lisenter.onSync()
                                iterator.remove()
                            }
                        }
                        // Takes the stage from CACHED to FIRSTSYNCED and requests an incremental
                        // sync.
                        checkSync()
                        // Clears the flag so a later lookup that still finds an incomplete stage
                        // can queue another recovery.
                        isGetingLayout.compareAndSet(true, false)
                        MessageLog.e("BaseRunnable", "getTemplateData 重置完成 status=${status.get()}")
                    }
                })
            } else {
                MessageLog.e("cbq@sync", "getTemplateData 请求中 status${status.get()}")
            }
        }

        // The lookup happens whether or not recovery was queued, so it returns whatever the
        // fallback list or cache has already placed in the map.
        val templateData = synchronized(templateId2DataMap) {
            templateId2DataMap[templateId]
        }
        // TextUtils.isEmpty is true for null, so both a missing id and an entry stored as "" lead
        // to a single fetch and an empty result. This also makes the !! below non-null.
        if (TextUtils.isEmpty(templateData)) {
            MessageLog.e("cbq@sync", "getTemplateData 需要单个补偿 templateId:$templateId")
            checkDoSingleMakeup(templateId.toString())
            return ""
        }
        // The mapping step may rewrite and store the data again, so the returned string can differ
        // from what the map held before this call.
        return templateDataConvert(templateId, templateData!!)
    }

    /**
     * Not synchronized and not gated on the stage. It returns null for unknown ids and "" for
     * entries recorded without a layoutId.
     */
    override fun getLayoutId(templateId: Int): String? {
        return templateId2LayoutIdMap[templateId]
    }


    /**
     * Schedules a remote fetch for one template id on the thread pool; the response goes to
     * remoteSingleSyncFunc. It returns true when scheduled and false when the business config
     * open_single_template_sync is anything other than "1", its default.
     */
    fun checkDoSingleMakeup(templateId: String): Boolean {
        // Each call schedules its own request. Calls for the same id are not merged here.
        if (ConfigManager.getInstance().getConfigCenter().getBusinessConfig("open_single_template_sync", "1") == "1") {
            MessageLog.e("cbq@sync", "checkDoSingleMakeup called , called stack is ${Log.getStackTraceString(Throwable())}")
            ThreadPoolManager.getInstance().doAsyncRun(object : BaseRunnable() {
                override fun execute() {
                    // The id goes in as a string alongside the same 100 value used by incremental
                    // requests.
                    SyncHandler.doRemoteSyncSingle(TemplateRequest(100, templateId), syncable) {
                        remoteSingleSyncFunc(it)
                    }
                }
            })
            // true means only that the request was queued, not that the template has arrived.
            return true
        }
        return false
    }


    /**
     * Length of the last parsed templateid2layoutid config string. A config value is parsed again
     * only when its length differs from this.
     */
    private var sConfigLength = 0
    /**
     * Template id to layout id taken from config. Entries are added or overwritten on each parse
     * and never removed.
     */
    private val sLayoutIdMapping = SparseIntArray()
    /**
     * Marks template ids already rewritten, so each template's data is rewritten at most once per
     * instance.
     */
    private val convertIdResultTag = SparseIntArray()
    /**
     * 模版数据布局ID转换
     *
     */
    private fun templateDataConvert(templateId: Int, pTemplateData: String): String {
        // convert layout id
        val configManager = ConfigManager.getInstance()
        // Applies a config mapping from template id to layout id to the template JSON. The default
        // "{\n}" has length 3, so the first call (length 0 cached) parses it, finds no keys and
        // maps nothing.
        val object_layout_id_mapping = configManager.configCenter.getBusinessConfig("templateid2layoutid", "{\n}")
        // The length is stored before parsing, so if parsing throws, the same config string is not
        // tried again on later calls.
        if (object_layout_id_mapping.length != sConfigLength) {
            sConfigLength = object_layout_id_mapping.length
            val jo = JSON.parseObject(object_layout_id_mapping)
            if (jo != null && jo.size > 0) {
                for (key in jo.keys) {
                    // Keys must be numeric strings. A non-numeric key makes Integer.parseInt
                    // throw, and the exception goes up to getTemplateData's caller.
                    sLayoutIdMapping.put(Integer.parseInt(key), jo.getIntValue(key))
                }
            }
        }
        var templateData = pTemplateData
        var layoutId = -1
        // Without a mapping, layoutId stays -1 and the data comes back unchanged.
        if (sLayoutIdMapping.indexOfKey(templateId) >= 0) {
            layoutId = sLayoutIdMapping.get(templateId)
        }
        // For example, a config {"33":10004} and templateId 33 not yet tagged: layoutId is 10004,
        // and the JSON gets "layoutId":"10004".
        if (layoutId >= 0 && convertIdResultTag.indexOfKey(templateId) < 0) {
            val templateObject = JSON.parseObject(pTemplateData)
            templateObject.put(KEY_LAYOUTID, "" + layoutId)
            templateData = JSON.toJSONString(templateObject)
            // Writes the rewritten JSON back into both maps, so later lookups and getLayoutId see
            // the mapped layout id without converting again.
            templateId2DataMap[templateId] = templateData
            templateId2LayoutIdMap[templateId] = "" + layoutId
            // Once tagged, later calls for this id skip the rewrite even if the config maps it to
            // a different value.
            convertIdResultTag.put(templateId, 1)
        }
        return templateData
    }


    /**
     * Delegates to TemplatePacker, which finds the style for a layout string.
     */
    override fun getLayoutStyle(layout: String): String {
        return TemplatePacker.getLayoutStyle(layout)
    }

    /**
     * Presence check only. It is true even when the stored value is "", which getTemplateData
     * treats as a miss.
     */
    override fun containTemplate(templateId: Int): Boolean {
        synchronized(templateId2DataMap) {
            return templateId2DataMap.containsKey(templateId)
        }
    }

    /**
     * A listener added here is called at most once, on the next drain in recovery, single sync or
     * incremental sync, and then removed.
     */
    override fun addSyncLisenter(lisenter: ITemplateSyncService.ISyncLisenter) {
        synchronized(syncLisenterList) {
            syncLisenterList.add(lisenter)
        }
    }

    override fun removeSyncLisenter(lisenter: ITemplateSyncService.ISyncLisenter) {
        synchronized(syncLisenterList) {
            syncLisenterList.remove(lisenter)
        }
    }

    /**
     * Merges the first template returned by a single-template fetch into memory, records its
     * layout info on LayoutSyncManager, then notifies and removes all listeners.
     */
    fun remoteSingleSyncFunc(response: JSONObject) {
        MessageLog.e("cbq@sync", "templateSingleSync remoteSingleSyncSuccessFunc")
        val result = response.optJSONObject("model")
        var templateInfos: JSONArray? = null
        if (result != null) {
            templateInfos = result.optJSONArray("templateInfos")
        }
        // A response without model, without templateInfos or with an empty array changes nothing
        // and notifies no listeners.
        if (templateInfos != null && templateInfos.length() > 0) {
            // Only element 0 is used. A non-object element makes the cast throw.
            val templateData = templateInfos[0] as JSONObject
            MessageLog.e("cbq@sync", "templateSingleSync templateData is $templateData")
            var layoutId: String? = null
            var templateId: Int
            val dataMap = HashMap<Int, String>()
            templateId = templateData.optInt("templateId")
            // optString gives "" when layoutId is absent, and "" is what gets stored in the layout
            // id map and used as the lookup key below.
            layoutId = templateData.optString(KEY_LAYOUTID)
            // Appended to the array that will be persisted, but nothing here calls flush. The
            // entry reaches SharedPreferences only when a later incremental sync flushes.
            dataJsonArray.put(templateData)
            RenderAttrsManager.recordRenderAttrs(templateData, templateId)
            dataMap[templateId] = templateData.toString()
            // Written under the same lock that getTemplateData and containTemplate use for reads.
            synchronized(templateId2DataMap) {
                templateId2DataMap.putAll(dataMap)
            }
            if (layoutId != null) {
                templateId2LayoutIdMap[templateId] = layoutId
            }
            val model = response.optJSONObject("model")
            var itemLayoutInfo: JSONObject? = null
            if (model != null) {
                // Layout info is looked up under the template's layoutId inside
                // model.layoutIdMapLayoutInfos.
                val layoutId2LayoutInfos = model.optJSONObject("layoutIdMapLayoutInfos")
                if (layoutId2LayoutInfos != null) {
                    itemLayoutInfo = layoutId2LayoutInfos.optJSONObject(layoutId)
                }
            }
            if (itemLayoutInfo != null) {
                try {
                    // A parse failure is logged and does not stop the listener notification below.
                    val layoutModel = JSON.parseObject(itemLayoutInfo.toString(), UnitCenterLayoutInfoModel::class.java)
                    LayoutSyncManager.getInstance().unitCenterLayoutInfoModel = layoutModel
                    MessageLog.e("cbq@sync", "layoutInfo已补偿$layoutModel")
                } catch (throwable: Throwable) {
                    MessageLog.e("cbq@sync", "templateSingleSync parse layoutModel error :${Log.getStackTraceString(throwable)}")
                }
            }
            // Same one-shot drain as the other two: each listener gets onSync once and is removed
            // while the lock is held.
            synchronized(syncLisenterList) {
                val iterator = syncLisenterList.iterator()
                while (iterator.hasNext()) {
                    val lisenter = iterator.next()
                    MessageLog.e("cbq@sync", "templateSingleSync syncLisenter onSync:$lisenter")
                    lisenter.onSync()
                    iterator.remove()
                }
            }
        }
    }

    /**
     * Handles one page of an incremental sync. It merges templates into memory, updates the
     * timestamp and persisted snapshot, then either flushes and notifies or resets, and finally
     * requests the next page when the server says there is one.
     */
    fun remoteSyncSuccessFunc(response: JSONObject) {
        MessageLog.e("cbq@sync", "templateSync remoteSyncSuccessFunc")
        val result = response.optJSONObject("model")
        if (result != null) {
            // next is false and timestamp is 0 when the fields are absent.
            val hasNext = result.optBoolean("next")
            val timestamp = result.optLong("timestamp")
            val layouts = result.optJSONArray("templates")
            var isClearForNull = false
            // Without a model, nothing happens at all, and syncable.isSyncing is not changed here.
            if (layouts != null) {
                val dataMap = HashMap<Int, String>()
                var i = 0
                val length = layouts.length()
                while (i < length) {
                    val templateData = layouts.optJSONObject(i)
                    // A null or non-object entry marks the whole page for reset, but the remaining
                    // entries are still merged into memory.
                    if (templateData == null) {
                        MessageLog.e("BaseRunnable", "layout is empty")
                        isClearForNull = true
                        i++
                        continue
                    }
                    val templateId = templateData.optInt("templateId")
                    dataJsonArray.put(templateData)
                    RenderAttrsManager.recordRenderAttrs(templateData, templateId)
                    dataMap[templateId] = templateData.toString()
                    val hasLayoutId = templateData.has(KEY_LAYOUTID)
                    // The layout id map is updated entry by entry, while template data is
                    // collected and stored in one batch below.
                    templateId2LayoutIdMap[templateId] = templateData.optString(KEY_LAYOUTID)
                    i++
                }
                // Putting the whole page in one call under the lock means a reader sees either
                // none or all of this page's template data.
                synchronized(templateId2DataMap) { templateId2DataMap.putAll(dataMap) }
            }
            // The timestamp is saved before any reset. reset then sets it back to 0, so the next
            // sync starts again from the beginning.
            try {
                syncable.updateLocalIncTimeStamp(timestamp)
                dataJsonObject.put(KEY_LAYOUT_MAP, dataJsonArray)
            } catch (throwable: JSONException) {
                throwable.printStackTrace()
                isClearForNull = true
            }
            // Reset clears only the stored snapshot and timestamp. The maps and dataJsonArray keep
            // what was merged from this page.
            if (isClearForNull) {
                MessageLog.e("cbq@sync", "reset for exception")
                reset()
            } else {
                // Flush runs before listeners are told, so by the time onSync is called the page
                // is already stored.
                flush()
                synchronized(syncLisenterList) {
                    val iterator = syncLisenterList.iterator()
                    while (iterator.hasNext()) {
                        val lisenter = iterator.next()
                        lisenter.onSync()
                        iterator.remove()
                    }
                }
            }
            // Cleared before the next-page request so that request is not treated as overlapping
            // with this one.
            syncable.isSyncing.set(false)
            // For example, next=true with no bad entries leads to another request and this method
            // runs again for the next page. After a reset, paging stops.
            if (!isClearForNull && hasNext) {
                // more pages pending: continue syncing with the next request
                syncable.doRemoteSync(TemplateRequest(100), { remoteSyncSuccessFunc(it) })
            } else {
                // Same debug-only clearing as in initDegrade, run after the last page, so a debug
                // build with skip_check_sync "1" keeps no synced template data in memory.
                if (Env.isDebug() && ConfigManager.getInstance().getConfigCenter().getBusinessConfig("skip_check_sync", "0") == "1") {
                    synchronized(templateId2DataMap) {
                        MessageLog.e("cbq@sync", "Debug包清理了已缓存的templateData")
                        templateId2DataMap.clear()
                    }
                }
                MessageLog.e("cbq@sync", "记录init时间")
            }
        }
    }

    /**
     * Writes the whole snapshot, including every appended entry, as one string. Its size grows
     * with every page merged since the cache was loaded.
     */
    private fun flush() {
        MessageLog.e("cbq@sync", "flush")
        SharedPreferencesUtil.addStringSharedPreference(KEY_SYNC, dataJsonObject.toString())
    }

    /**
     * Clears the stored snapshot and sets the incremental timestamp to 0 so the next sync fetches
     * everything again. It does nothing once it has been called more than maxResetCount times.
     */
    fun reset() {
        // The count goes up before the check. With maxResetCount 3, calls one to three clear
        // storage and the fourth and later return at once.
        curResetCount++
        if (curResetCount > maxResetCount) {
            return
        }
        // An empty string makes initCache skip parsing on the next start.
        SharedPreferencesUtil.addStringSharedPreference(KEY_SYNC, "")
        // Also called from the env-switch callback in initCache, so an env change restarts
        // incremental sync from 0.
        syncable.updateLocalIncTimeStamp(0)
    }

    /**
     * Holds the single shared instance. The setter is private so only getInstance can assign it.
     */
    companion object {
        private var instance: TemplateSyncManagerV2? = null
            private set

        /**
         * Double-checked creation: the lock is taken only while instance is still null, and the
         * second check inside it stops two threads from each creating an instance.
         */
        fun getInstance(): TemplateSyncManagerV2 {
            if (instance == null) {
                synchronized(TemplateSyncManagerV2::class.java) {
                    if (instance == null) {
                        instance = TemplateSyncManagerV2()
                    }
                }
            }
            return instance!!
        }
    }
}
