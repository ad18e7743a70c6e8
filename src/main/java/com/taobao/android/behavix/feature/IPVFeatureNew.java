/*
 * Builds one item-view feature record per detail-page session and keeps it current through a
 * start, update and end stage, picked by the stateAlias init parameter. A static map keyed by
 * sessionId plus itemId holds, for each open session, the feature JSON, its start time and the row
 * id that the first save returns. Start builds the record from the latest in-memory detail PV node
 * and inserts it. Update and end find the entry, query PV, tap, SKU tap and exposure nodes in the
 * session's time window, fold them into the same feature object and write it back to that row. End
 * also passes the record to endRun and drops the entry, so a session's start must run before its
 * update or end can find it.
 */
package com.taobao.android.behavix.feature;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.node.BaseNode;
import com.taobao.android.behavix.node.NodeStoreHelper;
import com.taobao.android.behavix.safe.BehaviXMonitor;
import com.taobao.android.testutils.TestConfigUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

//IPV特征提取模块

public class IPVFeatureNew extends IPVBaseFeature {

    //记录临时Map时用到的Key
    private static final String SESSION_SEQ_ID = "sessionSeqId";

    //数据库存储时，stage列（STATE_COLUMN）对应的状态
    private static final String STATE_ALIAS_START = "start";
    private static final String STATE_ALIAS_SLIDE_END = "slide_end";
    private static final String STATE_ALIAS_LEAVE_END = "leave_end";
    private static final String STATE_ALIAS_UPDATE = "update";
    //stage传过来时用到的key
    private static final String STATE_ALIAS = "stateAlias";

    /**
     * Key written into the feature JSON to carry the stage value (start, update, leave_end or
     * slide_end) that the stored row is in.
     */
    public static final String STATE_COLUMN = "reserve2";
    /**
     * Key under which getTapIPVFeature stores the set of distinct tap action names, as {"IPVTaps":
     * [...]}.
     */
    public static final String TAP_RESERVE_COLUMN = "reserve1";

    private static final String SESSION_TIME = "sessionTime";
    private static final String SESSION_IPV = "sessionIPV";
    private static final String BIZ_ARGS_MAP = "bizArgsMap";

    /**
     * Once the map holds this many sessions, generateFirstIPV calls cleanMap before adding a new
     * one, which removes MAX_SIZE - REMAIN_NUM = 3 of them.
     */
    private static final Integer MAX_SIZE = 5;
    private static final Integer REMAIN_NUM = 2;

    /**
     * Static, so all instances share it, one per stage config. Key is sessionId + itemId by plain
     * string concatenation. Each value holds sessionIPV (the feature), sessionTime (start
     * createTime) and, after a start save, sessionSeqId (the row id).
     */
    private static Map<String, JSONObject> sessionRecordMap = new ConcurrentHashMap<>(MAX_SIZE);

    public IPVFeatureNew(JSONObject featureConfig) {
        super(featureConfig);
    }

    /**
     * Runs only when the enableNewIPV switch is on; its default comes from whether this is a gray
     * build. Any Throwable is reported as IPV_Wrong and turns into false.
     */
    @Override
    public boolean execute(JSONObject jsonObject, FeatureListener predictListener) {
        try {
            if (!BehaviXSwitch.getBoolConfig("enableNewIPV", TestConfigUtils.getInstance().isGrayVersion())) {
                return false;
            }
            return conditionHit(jsonObject, predictListener);
        } catch (Throwable throwable) {
            BehaviXMonitor.recordThrowable("IPV_Wrong", null, null, throwable);
        }
        return false;
    }

    private boolean conditionHit(JSONObject jsonObject, FeatureListener predictListener) {
        if (jsonObject == null) {
            return false;
        }
        // The stage comes from this feature's own init params, not from the incoming event, so
        // each configured instance always handles one fixed stage.
        String type = this.getInitParams().getString(STATE_ALIAS);
        if (type == null) {
            return false;
        }

        switch (type) {
            case STATE_ALIAS_START:
                return startIPV(jsonObject, predictListener);
            case STATE_ALIAS_UPDATE:
                return updateIPV(jsonObject, predictListener);
            case STATE_ALIAS_LEAVE_END:
                return endIPVLeave(jsonObject, predictListener);
            case STATE_ALIAS_SLIDE_END:
                return endIPVSlide(jsonObject, predictListener);
            default:
                return false;
        }
    }

    /**
     * generateFirstIPV has already added the entry when it returns non-null, so the isEmpty check
     * cannot fail on that path. saveFeature with -1 inserts a new row, and its id is stored in the
     * same map entry so that later saves target that row.
     */
    private boolean startIPV(JSONObject jsonObject, FeatureListener predictListener) {
        JSONObject sessionIPV = generateFirstIPV(jsonObject);
        if (null != sessionIPV && !sessionRecordMap.isEmpty()) {
            //对于IPV，先把第一条数据插入数据库，再根据这个的rowId去找这个记录，update values（rowId），利用数据库的能力，当成一个Map去进行使用。
            JSONObject firstIPVFeature = sessionIPV.getJSONObject(SESSION_IPV);
            firstIPVFeature.put(STATE_COLUMN, STATE_ALIAS_START);
            long seqId = saveFeature(firstIPVFeature, -1L, false);

            //save sessionSeqId after start
            sessionIPV.put(SESSION_SEQ_ID, seqId);

            // A row id of 0 or less counts as a failed insert. The entry stays in the map even
            // then.
            return isSucceed(seqId);
        }
        return false;
    }

    /*  利用了Map存储的方式，去暂存session的Map Value里面需要的字段。
     *  在session Start的时候，记录：sessionId、childBizName(itemId)、fromScene、时间戳记录sessionTime、SessionIPVFeature
     *  在session Update 的时候，去查询Map的value进行update操作。
     */
    private JSONObject generateFirstIPV(JSONObject jsonObject) {
        // The incoming bizId only filters: a session starts only when bizId is null or empty. The
        // item id actually used comes from the PV node's item_id argument.
        String sessionId = jsonObject.getString("sessionId");
        String itemId = jsonObject.getString("bizId");
        BaseNode nodeNew = NodeStoreHelper.getTheLatestNewPVNodeFromMemory("Page_NewDetail", sessionId);

        //bizId为空时，itemId从nodeNew.bizArgKVMap里面取
        if (null == nodeNew || (itemId != null && !TextUtils.equals(itemId, ""))) {
            // A missing detail PV node or a non-empty bizId means this event does not start a
            // session.
            return null;
        }
        itemId = nodeNew.bizArgKVMap.get("item_id");
        //将关键元素weight：sessionId + itemId，要满足sessionId一样，itemId不一样，然后在HashMap里面需要排重
        String sessionIdAndItemIdKey = sessionId + itemId;
        // An existing entry for the same session and item means a start already ran, so a repeated
        // start returns null and nothing is saved twice.
        Boolean isContains = false;
        if (!sessionRecordMap.isEmpty()) {
            isContains = sessionRecordMap.containsKey(sessionIdAndItemIdKey);
        }
        if (!sessionRecordMap.isEmpty() && isContains) {
            return null;
        } else {
            JSONObject gapFeature = new JSONObject();
            // This event time becomes the lower bound of the node queries done at update and end.
            long startSessionTime = jsonObject.getLong("createTime");
            gapFeature.put(SESSION_IPV, getFirstIPVFeature(nodeNew, sessionId, itemId));
            gapFeature.put(SESSION_TIME, startSessionTime);
            // Cleaning runs before the put. With 5 entries it leaves 2, so the map holds 3 after
            // this insert.
            if (sessionRecordMap.size() >= MAX_SIZE) {
                cleanMap();
            }
            sessionRecordMap.put(sessionIdAndItemIdKey, gapFeature);
            return gapFeature;
        }
    }


    /**
     * Seeds the feature from the PV node. stayDuration here is time since the node was created,
     * and getActionDurationFeature overwrites it later. getSomeInfo, an inherited helper, adds
     * further fields from the same node.
     */
    private JSONObject getFirstIPVFeature(BaseNode nodeNew, String sessionId, String itemId) {
        JSONObject ipvFeature = new JSONObject();
        ipvFeature.put("sessionId", sessionId);
        ipvFeature.put("itemId", itemId);
        ipvFeature.put("stayDuration", System.currentTimeMillis() - nodeNew.createTime);
        ipvFeature.put("scene", nodeNew.scene);

        ipvFeature.put("createTime", nodeNew.createTime);
        ipvFeature.put("periodSessionId", nodeNew.periodSessionId);
        String CHILD_BIZ_NAME_KEY = "childBizName";
        ipvFeature.put(CHILD_BIZ_NAME_KEY, "");
        ipvFeature.put("fromScene", nodeNew.fromScene);
        ipvFeature.put("bizArgs", nodeNew.bizArgKVS);
        getSomeInfo(nodeNew, ipvFeature);
        return ipvFeature;
    }

    /**
     * Needs bizArgsMap in the event, because the lookup key is built from its item_id. A missing
     * entry or a failed save gives false.
     */
    private boolean updateIPV(JSONObject jsonObject, FeatureListener predictListener) {
        if (sessionRecordMap.isEmpty()) {
            return false;
        }
        String sessionId = jsonObject.getString("sessionId");
        if (jsonObject.getJSONObject(BIZ_ARGS_MAP) != null) {
            //去找map里面找到对应的key，value
            JSONObject sessionJSON = generateUpdateIPV(jsonObject, sessionId, jsonObject.getJSONObject(BIZ_ARGS_MAP).getString("item_id"));
            if (null == sessionJSON) {
                return false;
            }
            JSONObject ipvFeature = sessionJSON.getJSONObject(SESSION_IPV);
            ipvFeature.put(STATE_COLUMN, STATE_ALIAS_UPDATE);
            // Passing the stored row id makes saveFeature write to the row created at start
            // instead of inserting a new one.
            long seqId = saveFeature(ipvFeature, sessionJSON.getLong(SESSION_SEQ_ID), false);
            return isSucceed(seqId);
        } else {
            return false;
        }
    }

    /**
     * Returns the stored map entry itself, with its feature object changed in place. Each update
     * therefore adds to the same JSON that later stages save. The window runs from the start
     * event's createTime to this event's createTime, and both ends are included.
     */
    private JSONObject generateUpdateIPV(JSONObject jsonObject, String sessionId, String itemId) {
        long endSessionTime = jsonObject.getLong("createTime");
        JSONObject gapFeature = sessionRecordMap.get(sessionId + itemId);
        if (null == gapFeature) {
            return null;
        }

        JSONObject ipvFeature = gapFeature.getJSONObject(SESSION_IPV);
        long startSessionTime = gapFeature.getLong(SESSION_TIME);

        // Each query may return null. A null list just skips its part of the feature, so fields
        // from an earlier pass stay as they were.
        List<BaseNode> pvNodes = getPVNodes(sessionId, startSessionTime, endSessionTime);
        List<BaseNode> tapNodes = getTapNodes(sessionId, startSessionTime, endSessionTime);
        List<BaseNode> skuTapNodes = getSKUTapNode(itemId, startSessionTime, endSessionTime);
        // SKU purchase taps are not tied to the session id, so they are found by item and time and
        // then added to the session's taps. If either list is null they are not merged.
        if (tapNodes != null && skuTapNodes != null) {
            tapNodes.addAll(skuTapNodes);
        }
        List<BaseNode> exposeNodes = getExposeNodes(sessionId, startSessionTime, endSessionTime);

        if (pvNodes != null) {
            getActionDurationFeature(ipvFeature, pvNodes);
        }
        if (tapNodes != null) {
            getTapIPVFeature(ipvFeature, tapNodes);
        }
        if (exposeNodes != null) {
            getExposeIPVFeature(ipvFeature, exposeNodes);
        }
        return gapFeature;
    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeSqlValue(String value) {
        // Doubles each single quote so that a value can sit inside a quoted SQL literal, for
        // example a'b becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Fetches this session's pv rows whose createTime lies within the window, using
     * NodeStoreHelper.getLatestNodes on the pv table.
     */
    private List<BaseNode> getPVNodes(String sessionId, long startSessionTime, long endSessionTime) {
        String tabName = NodeStoreHelper.getTableNameByActionType("pv");
        String where = String.format(" where actionType='%s' and sessionId='%s' and createTime>='%s' and createTime<='%s' ", "pv", escapeSqlValue(sessionId), startSessionTime, endSessionTime);
        List<BaseNode> pvNodes = NodeStoreHelper.getLatestNodes(tabName, where);
        return pvNodes;
    }

    private List<BaseNode> getTapNodes(String sessionId, long startSessionTime, long endSessionTime) {
        String tabName = NodeStoreHelper.getTableNameByActionType("tap");
        String where = String.format(" where sessionId='%s' and createTime>='%s' and createTime<='%s' ", escapeSqlValue(sessionId), startSessionTime, endSessionTime);
        List<BaseNode> tapNodes = NodeStoreHelper.getLatestNodes(tabName, where);
        return tapNodes;
    }

    //统计SKU动作
    private List<BaseNode> getSKUTapNode(String itemId, long startSessionTime, long endSessionTime) {
        if (TextUtils.isEmpty(itemId)) {
            return null;
        }
        String tabName = NodeStoreHelper.getTableNameByActionType("tap");
        String where = String.format(" where scene= '%s' and actionName in %s and bizId='%s' and createTime>='%s' and createTime<='%s' ", "Page_New_SKU", "('addCartClicked','buyNowNormal','addCartWithJHSClicked','buyNowWithCoupon')", escapeSqlValue(itemId), startSessionTime, endSessionTime);
        List<BaseNode> skuEvents = NodeStoreHelper.getLatestNodes(tabName, where);
        return skuEvents;
    }

    /**
     * Only the product-detail exposure action is fetched; getExposeIPVFeature then sums its
     * durations.
     */
    private List<BaseNode> getExposeNodes(String sessionId, long startSessionTime, long endSessionTime) {
        String tabName = NodeStoreHelper.getTableNameByActionType("expose");
        String where = String.format(" where sessionId='%s' and actionName in %s and createTime>='%s' and createTime<='%s' ", escapeSqlValue(sessionId), "('NewDetail_Show_ProductDetailForBX')", startSessionTime, endSessionTime);
        List<BaseNode> exposeNodes = NodeStoreHelper.getLatestNodes(tabName, where);
        return exposeNodes;
    }


    /**
     * getSomeInfo reads the first PV node, so the list is expected to hold at least one node. Each
     * node adds its recorded actionDuration, or the time since its creation if none is recorded
     * yet. For example, 3000 ms plus an open node created 2000 ms ago gives 5000.
     */
    private void getActionDurationFeature(JSONObject ipvFeature, List<BaseNode> pvNodes) {
        getSomeInfo(pvNodes.get(0), ipvFeature);

        long stayDuration = 0L;
        for (BaseNode nodeNew : pvNodes) {

            if (nodeNew.actionDuration > 0) {
                stayDuration += nodeNew.actionDuration;
            } else {
                stayDuration += (System.currentTimeMillis() - nodeNew.createTime);
            }
        }
        ipvFeature.put("stayDuration", stayDuration);
    }

    /**
     * A repeated action only resets its flag to a single click, while picture, move-picture and
     * video taps are counted together into detailPic. SKU-page tap names appear here because
     * getSKUTapNode's results are merged into this list.
     */
    private void getTapIPVFeature(JSONObject ipvFeature, List<BaseNode> tapNodes) {
        Set<String> actions = new HashSet<>();
        int detailPicCount = 0;
        for (BaseNode nodeNew : tapNodes) {
            actions.add(nodeNew.actionName);
            switch (nodeNew.actionName) {
                case "Page_NewDetail_NewDetail_Button_DetailPic":
                case "Page_NewDetail_NewDetail_Button_MovePic":
                case "Page_NewDetail_NewDetail_Button_DetailVideo":
                    detailPicCount++;
                    break;
                case "Page_NewDetail_NewDetail_Button_Coupon":
                    ipvFeature.put("detailCoupon", getClickJSON(1));
                    break;
                case "Page_NewDetail_NewDetail_SideBar_Button_NewComments":
                case "Page_NewDetail_NewDetail_FloatView_Button_Comments":
                    ipvFeature.put("detailComment", getClickJSON(1));
                    break;
                case "Page_NewDetail_NewDetail_SideBar_Button_Shop":
                case "Page_NewDetail_Page_NewSlide_Button-EntershopTitle":
                case "Page_NewDetail_NewDetail_TopBar_Button_Shop":
                    ipvFeature.put("detailShop", getClickJSON(1));
                    break;
                case "Page_NewDetail_NewDetail_FloatView_Button_AddToFavorite":
                case "Page_NewDetail_NewDetail_SideBar_Button_AddToFavorite":
                    ipvFeature.put("detailFav", getClickJSON(1));
                    break;
                case "Page_NewDetail_NewDetail_Button_AddToCart":
                case "addCartClicked":
                case "addCartWithJHSClicked":
                    ipvFeature.put("detailCart", getClickJSON(1));
                    break;
                case "Page_NewDetail_NewDetail_Button_Buy":
                case "buyNowNormal":
                case "buyNowWithCoupon":
                    ipvFeature.put("detailBuy", getClickJSON(1));
                    break;
                case "Page_NewDetail_NewDetail_FloatView_Button_Wdj":
                    // The Wdj click also carries an empty WDJTag array.
                    JSONObject WDJClick = getClickJSON(1);
                    WDJClick.put("WDJTag", new JSONArray());
                    ipvFeature.put("detailWDJ", WDJClick);
                    break;
                case "NewDetail_Button_NavigationMore_Share":
                case "Page_NewDetail_NewDetail_SideBar_Button_Share":
                case "NewDetail_Button_Navigation_Share":
                    ipvFeature.put("detailShare", getClickJSON(1));
                    break;
                case "Page_NewDetail_NewDetail_SideBar_Button_Wangwang":
                    ipvFeature.put("detailWangwang", getClickJSON(1));
                    break;
                case "Page_NewDetail_NewDetail_SideBar_ButtonSKU":
                    ipvFeature.put("detailSKU", getClickJSON(1));
                    break;
                default:
                    break;
            }
        }
        if (detailPicCount > 0) {
            ipvFeature.put("detailPic", getClickJSON(detailPicCount));
        }
        // The set of distinct action names replaces any set stored by an earlier update, so it
        // reflects only the taps in the current window.
        if (actions.size() > 0) {
            JSONObject tapReserved = new JSONObject();
            tapReserved.put("IPVTaps", actions);
            ipvFeature.put(TAP_RESERVE_COLUMN, tapReserved);
        }
    }

    /**
     * Sums actionDuration over the matching exposures and rewrites the running total after each
     * one, so the last write holds the full sum. With no match the key is left untouched.
     */
    private void getExposeIPVFeature(JSONObject ipvFeature, List<BaseNode> exposeNodes) {
        long exposeDuration = 0L;
        for (BaseNode nodeNew : exposeNodes) {
            switch (nodeNew.actionName) {
                case "NewDetail_Show_ProductDetailForBX":
                    exposeDuration += nodeNew.actionDuration;
                    ipvFeature.put("detailProductDuration", exposeDuration);
                    break;
                default:
                    break;
            }
        }
    }

    private boolean endIPVLeave(JSONObject jsonObject, FeatureListener predictListener) {
        return endIPV(jsonObject, predictListener, STATE_ALIAS_LEAVE_END);
    }

    private boolean endIPVSlide(JSONObject jsonObject, FeatureListener predictListener) {
        return endIPV(jsonObject, predictListener, STATE_ALIAS_SLIDE_END);

    }

    /**
     * When the event has no sessionId, the stored entries are searched for one whose itemId
     * matches the exiting item, and the last match seen is used. If none is found, the key built
     * below finds no entry and the method returns false.
     */
    private boolean endIPV(JSONObject jsonObject, FeatureListener predictListener, String state) {
        if (sessionRecordMap.isEmpty()) {
            return false;
        }
        String sessionId = jsonObject.getString("sessionId");
        if (jsonObject.getJSONObject(BIZ_ARGS_MAP) != null) {
            String exitItemId = jsonObject.getJSONObject(BIZ_ARGS_MAP).getString("item_id");
            //有sessionId就用sessionId，没有就从存的里面去找。
            if (TextUtils.isEmpty(sessionId)) {
                for (JSONObject value : sessionRecordMap.values()) {
                    if (null == value) {
                        continue;
                    }
                    JSONObject ipv = value.getJSONObject(SESSION_IPV);
                    if (null != ipv && TextUtils.equals(ipv.getString("itemId"), exitItemId)) {
                        sessionId = ipv.getString("sessionId");
                    }
                }
            }
            // preGenerate is an inherited step run on the event before the final aggregation and
            // endRun.
            preGenerate(jsonObject);
            JSONObject sessionJSON = generateUpdateIPV(jsonObject, sessionId, exitItemId);
            if (null == sessionJSON) {
                return false;
            }
            JSONObject ipvFeature = sessionJSON.getJSONObject(SESSION_IPV);
            ipvFeature.put(STATE_COLUMN, state);
            // The final record goes to endRun together with the row id saved at start. The method
            // returns true without checking a result from endRun.
            long seqId = sessionJSON.getLong(SESSION_SEQ_ID);
            endRun(jsonObject, ipvFeature, seqId, predictListener);
            // Removing the entry closes the session, so any later update or end for this key finds
            // nothing and returns false.
            sessionRecordMap.remove(sessionId + exitItemId);
            return true;
        } else {
            return false;
        }
    }

    public Boolean isSucceed(long sessionSeqId) {
        if (sessionSeqId > 0L) {
            return true;
        }
        return false;
    }

    // 按sessionTime删除最早的记录，只保留最近的REMAIN_NUM条
    public void cleanMap() {
        //KEY：sessionTime，VALUE：key列表
        List<Long> createTimeArray = new ArrayList<>(MAX_SIZE);
        // Groups keys by their sessionTime, so that entries sharing one start time can each be
        // removed once.
        Map<Long, List<String>> timeAndKeyRecord = new ConcurrentHashMap<>(MAX_SIZE);
        for (String key: sessionRecordMap.keySet()) {
            JSONObject jsonObject= sessionRecordMap.get(key);
            if (null == jsonObject) {
                continue;
            }
            long sessionTime = jsonObject.getLong(SESSION_TIME);
            createTimeArray.add(sessionTime);
            List<String> sameTimeKeys = timeAndKeyRecord.get(sessionTime);
            if (sameTimeKeys == null) {
                sameTimeKeys = new ArrayList<>();
                timeAndKeyRecord.put(sessionTime, sameTimeKeys);
            }
            sameTimeKeys.add(key);
        }
        // In ascending order, so the first MAX_SIZE - REMAIN_NUM times are the oldest.
        Collections.sort(createTimeArray);
        for (int i = 0; i < MAX_SIZE - REMAIN_NUM; i++) {
            // Popping from the per-time list keeps equal times apart. For example, with times 10,
            // 20, 20, 30 and 40, the entry at 10 and both entries at 20 are removed, and those at
            // 30 and 40 remain. The loop reads three sorted times, so it needs at least three
            // entries, which the size check in generateFirstIPV provides.
            String key= timeAndKeyRecord.get(createTimeArray.get(i)).remove(0);
            sessionRecordMap.remove(key);
        }
    }
}
