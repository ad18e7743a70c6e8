/*
 * Builds a detail-page feature from stored behavior nodes when a node from scene "Page_Detail"
 * arrives. execute first checks a switch and the init params. generateIPV then looks up the latest
 * pv nodes for the node's session, and also for its item on pv and leave events, sums their stay
 * time and copies the first node's fields into a JSON object. That object is then filled in place:
 * tap nodes from the same session, plus SKU-page cart and buy taps made after the page start, add
 * click entries, and expose nodes for two detail sections add their durations. A null or empty
 * result ends the run; otherwise the feature and listener go to endRun.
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
import java.util.HashMap;
import java.util.List;

/**
 * 详情页 IPV 特征：最近 pv 节点的停留时长，以及同一 session 内的点击和曝光时长。
 */
public class IPVFeature extends IPVBaseFeature {

    public IPVFeature(JSONObject params) {
        super(params);
    }

    /**
     * Called from execute between preGenerate and postGenerate; returns null when the node is not
     * a detail-page node or no pv data is found.
     */
    @Override
    public JSONObject generateFeature(JSONObject currentNode) {
        return generateIPV(currentNode);
    }

    /**
     * 按 sessionId 查询最近的 tap 节点
     */
    private List<BaseNode> getTapNodes(String sessionId) {
        // Without a session id the query map stays empty, so the tap lookup is not filtered by
        // session.
        HashMap<String, String> queryArgs = new HashMap<>();
        if (!TextUtils.isEmpty(sessionId)) {
            queryArgs.put("sessionId", sessionId);
        }
        String tableName = NodeStoreHelper.getTableNameByActionType("tap");
        return NodeStoreHelper.getLatestNodes(tableName, queryArgs);
    }

    /**
     * The where clause is a raw SQL fragment built by the caller, unlike the map-based queries
     * used for tap and pv nodes.
     */
    private List<BaseNode> getExposeNodes(String where) {
        String tableName = NodeStoreHelper.getTableNameByActionType("expose");
        return NodeStoreHelper.getLatestNodes(tableName, where);
    }

    /**
     * Order matters: the tap and expose steps read sessionId, itemId and createTime from the
     * object getIPV filled, and both change it in place, so their return values are not needed.
     */
    private JSONObject generateIPV(JSONObject node) {
        String scene = node.getString("scene");
        String actionType = node.getString("actionType");
        String itemId = null;
        // Any other scene, including a missing one, returns null before any query runs.
        if (!TextUtils.equals(scene, "Page_Detail")) {
            return null;
        }

        // 只有 pv / leave 事件才按商品 id 过滤
        if (TextUtils.equals(actionType, "pv") || TextUtils.equals(actionType, "leave") ) {
            itemId = node.getString("bizId");
        }

        // For other action types itemId stays null, so the pv lookup matches any item in the
        // session.
        String sessionId = node.getString("sessionId");
        List<BaseNode> pvNodes = getLatestPVNode(sessionId, itemId);

        // No pv node means there is no page visit to describe, so no feature is produced.
        if (pvNodes == null || pvNodes.size() == 0) {
            return null;
        }

        JSONObject ipvFeature = getIPV(pvNodes);

        if (ipvFeature == null || ipvFeature.size() == 0) {
            return null;
        }

        // 点击特征
        getIPVTapFeatures(ipvFeature);

        // 曝光时长
        getIPVExposeFeatures(ipvFeature);
        return ipvFeature;
    }

    /**
     * Filters are added only when present, while actionType is always fixed to pv; with neither
     * session nor item the query is narrowed by actionType alone.
     */
    private List<BaseNode> getLatestPVNode(String sessionId, String itemId) {
        HashMap<String, String> queryArgs = new HashMap<>();
        if (!TextUtils.isEmpty(sessionId)) {
            queryArgs.put("sessionId", sessionId);
        }
        if (!TextUtils.isEmpty(itemId)) {
            queryArgs.put("bizId", itemId);
        }

        queryArgs.put("actionType", "pv");
        String tableName = NodeStoreHelper.getTableNameByActionType("pv");
        List<BaseNode> latestNodes = NodeStoreHelper.getLatestNodes(tableName, queryArgs);
        return latestNodes;
    }

    /**
     * Stay time is summed over all returned nodes, but the identifying fields come from the first
     * node only, whose position depends on the order getLatestNodes returns.
     */
    private JSONObject getIPV(List<BaseNode> ipvNodes) {
        if (ipvNodes == null || ipvNodes.size() == 0) {
            return null;
        }

        BaseNode firstNode = ipvNodes.get(0);
        JSONObject ipvFeatureData = new JSONObject();
        long totalDuration = 0;
        for (BaseNode node : ipvNodes) {
            // A duration of zero or below counts as still open. Example: a closed node with
            // actionDuration 3000 and an open one created 2000 ms ago give stayDuration 5000.
            if (node.actionDuration > 0) {
                totalDuration += node.actionDuration;
            } else {
                // 未结束的节点按当前时间计算
                totalDuration += (System.currentTimeMillis() - node.createTime);
            }
        }
        //停留时长；
        ipvFeatureData.put("stayDuration", totalDuration);
        // 详情页页面id
        ipvFeatureData.put("sessionId", firstNode.sessionId);
        //商品id
        ipvFeatureData.put("itemId", firstNode.bizId);
        //详情页对应的scene
        ipvFeatureData.put("scene", firstNode.scene);
        //详情页对应起始时间点
        ipvFeatureData.put("createTime", firstNode.createTime);
        //periodSessionId
        ipvFeatureData.put("periodSessionId", firstNode.periodSessionId);
        ipvFeatureData.put("childBizName", "");
        //fromScene
        ipvFeatureData.put("fromScene", firstNode.fromScene);
        ipvFeatureData.put("bizArgs", firstNode.bizArgKVS);
        getSomeInfo(firstNode, ipvFeatureData);
        return ipvFeatureData;
    }

    /**
     * Each matching tap sets its key to a click object built from count 1, so repeated taps of one
     * kind still give 1; only picture and video taps are counted, into detailPic.
     */
    private JSONObject getIPVTapFeatures(JSONObject ipvFeature) {
        if (ipvFeature == null || ipvFeature.size() == 0) {
            return ipvFeature;
        }
        String sessionId = ipvFeature.getString("sessionId");
        if (TextUtils.isEmpty(sessionId)) {
            return ipvFeature;
        }
        String skuItemId = ipvFeature.getString("itemId");
        // fastjson getLongValue gives 0 when createTime is missing, which would let the SKU query
        // match taps from any time.
        long createTime = ipvFeature.getLongValue("createTime");
        List<BaseNode> ipvTapNodes = new ArrayList<>();
        List<BaseNode> tapNodes = getTapNodes(sessionId);


        if (tapNodes != null) {
            ipvTapNodes.addAll(tapNodes);
        }

        // SKU-page taps are matched by item id and page start time rather than by session id.
        List<BaseNode> skuActionNodes = getSKUTapNode(skuItemId, createTime);
        if (skuActionNodes != null) {
            ipvTapNodes.addAll(skuActionNodes);
        }

        // With neither session taps nor SKU taps the feature is returned without any click keys.
        if (ipvTapNodes.size() == 0) {
            return ipvFeature;
        }

        int detailPic = 0;
        for (BaseNode node : ipvTapNodes) {
            switch (node.actionName) {
                //头图、视频点击
                case "Page_Detail_Button_MovePic":
                case "Page_Detail_Button_BigPic":
                case "Page_Detail_Button_DetailVideo":
                case "Button-MovePic":
                case "Button-BigPic":
                    detailPic++;
                    break;
                //加入购物车 addCartClicked ：详情页加购
                case "Page_Detail_Button-AddToCart":
                case "Button-AddToCart":
                case "addCartClicked":
                case "addCartWithJHSClicked":
                case "Page_Detail_Button-SKU-SkuCart":
                case "Button-AddToCart_ms_vip":
                case "Button-AddToCart_ms_normal":
                case "Page_Detail_Button-AddToCart_ms_vip":
                case "Page_Detail_Button-AddToCart_ms_normal":
                    ipvFeature.put("detailCart", getClickJSON(1));
                    break;
                //购买按钮 buyNowNormal ：详情页购买
                case "Page_Detail_Button-Buy":
                case "Button-Buy":
                case "buyNowNormal":
                case "buyNowWithCoupon":
                case "Page_Global_Detail_Button-Buy":
                case "Page_Detail_Button-SKU-SkuBuy":
                    ipvFeature.put("detailBuy", getClickJSON(1));
                    break;
                //收藏按钮 ：详情页收藏
                case "Page_Detail_Button-AddToFavorite":
                case "Button-AddToFavorite":
                    ipvFeature.put("detailFav", getClickJSON(1));
                    break;
                //评论
                case "Page_Detail_Button-Comments":
                case "Button-Comments":
                    ipvFeature.put("detailComment", getClickJSON(1));
                    break;
                //问大家
                case "Page_Detail_Button-Wdj":
                case "Button-Wdj":
                    // The detailWDJ entry also gets an empty WDJTag array beside its click data.
                    JSONObject wdj = getClickJSON(1);
                    wdj.put("WDJTag", new JSONArray());
                    ipvFeature.put("detailWDJ", wdj);
                    break;
                //SKU
                case "Page_Detail_Button-SKU":
                case "Button-SKU":
                    ipvFeature.put("detailSKU", getClickJSON(1));
                    break;
                //旺旺点击
                case "Page_Detail_Button-BarWangWang":
                case "Button-BarWangWang":
                case "Page_Global_Detail_Button-BarWangWang":
                    ipvFeature.put("detailWangwang", getClickJSON(1));
                    break;
                //店铺点击
                case "Page_Detail_Button-BarShop":
                case "Button-BarShop":
                case "Page_Global_Detail_Button-BarShop":
                case "Page_Detail_Button-NewShopcard-Click":
                case "Page_Detail_Button-NewShopcard-ShopPage":
                case "Page_Detail_Button-NewShopcard-AllItem":
                case "Page_Detail_Button-NewShopcard-MemberCenter":
                    ipvFeature.put("detailShop", getClickJSON(1));
                    break;
                //领券点击
                case "Page_Detail_Button_Detail_RightsModule":
                case "Page_Detail_Button-Coupons":
                case "Button-Coupons":
                case "Page_Global_Detail_Show_NewCoupons":
                case "Button-NeweRightsModule":
                case "Page_Detail_Button-NeweRightsModule":
                    ipvFeature.put("detailCoupon", getClickJSON(1));
                    break;
                //分享点击
                case "Page_Detail_Button-TitleShare":
                case "Page_Detail_Button-Navigation-Share":
                case "Page_Detail_Button-Share":
                case "Page_Detail_Button-kapbar_share":
                case "Button-TitleShare":
                case "Button-Navigation-Share":
                case "Button-Share":
                    ipvFeature.put("detailShare", getClickJSON(1));
                    break;
                // Action names not listed above add nothing.
                default:
                    break;
            }
        }

        // Example: two BigPic taps and one DetailVideo tap give detailPic built from count 3; with
        // none the key is left out.
        if (detailPic > 0) {
            ipvFeature.put("detailPic", getClickJSON(detailPic));
        }
        return ipvFeature;
    }

    /**
     * 累加商详页面的曝光时长
     */
    private JSONObject getIPVExposeFeatures(JSONObject ipvFeature) {
        if (ipvFeature == null || ipvFeature.size() == 0) {
            return ipvFeature;
        }
        String sessionId = ipvFeature.getString("sessionId");
        if (TextUtils.isEmpty(sessionId)) {
            return ipvFeature;
        }

        // The session id has its single quotes doubled so it stays inside the SQL string literal;
        // the action names are a fixed IN list.
        String where = String.format(" where sessionId='%s' and actionName in %s ",
                sessionId.replace("'", "''"), "('Page_Detail_Show_ProductDetail','Page_Detail_Show_Recommend')");
        List<BaseNode> exposeNodes = getExposeNodes(where);
        if (exposeNodes == null) {
            return ipvFeature;
        }

        for (BaseNode exposeNode : exposeNodes) {
            switch (exposeNode.actionName) {
                case "Page_Detail_Show_ProductDetail":
                    // getLongValue reads 0 for a missing key, so the first node starts the sum.
                    // Example: section durations 1200 and 800 give detailProductDuration 2000.
                    ipvFeature.put("detailProductDuration", ipvFeature.getLongValue("detailProductDuration") + exposeNode.actionDuration);
                    break;
                case "Page_Detail_Show_Recommend":
                    ipvFeature.put("detailRecommendDuration", ipvFeature.getLongValue("detailRecommendDuration") + exposeNode.actionDuration);
                    break;
                default:
                    break;
            }
        }
        return ipvFeature;
    }


    /**
     * Returns true only after a non-empty feature reaches endRun; a closed switch, a failed
     * condition, an empty result or any thrown error returns false.
     */
    @Override
    public boolean execute(JSONObject node, FeatureListener listener) {
        try {
            // The enableNewIPV switch falls back to whether the build is a gray version.
            if (!BehaviXSwitch.getBoolConfig("enableNewIPV", TestConfigUtils.getInstance().isGrayVersion())) {
                return false;
            }
            // whether the node meet the condition
            if (!isConditionHit(node)) {
                return false;
            }
            preGenerate(node);
            JSONObject feature = generateFeature(node);
            // postGenerate runs even when generation returned null, before the emptiness check.
            postGenerate(node, feature);
            if (feature == null || feature.size() == 0) {
                return false;
            }
            endRun(node, feature, -1, listener);
        } catch (Throwable e) {
            // feature may crash, here protect it~
            BehaviXMonitor.recordThrowable("IPV_Wrong", null,null,e);
            return false;
        }
        return true;
    }

    /**
     * Non-leave events pass whenever init params exist. A leave event passes when no destroy param
     * is set, or when its destroy flag (1 means true) matches the configured boolean. Example:
     * config destroy=true with node destroy=0 gives false.
     */
    private boolean isConditionHit(JSONObject node) {
        if (node == null) {
            return false;
        }
        JSONObject jsonObject = getInitParams();
        if (jsonObject == null) {
            return false;
        }
        String event = node.getString("actionType");
        if (!TextUtils.equals("leave", event)) {
            return true;
        }
        // leave 事件需要和配置的 destroy 标记一致
        String destroy = jsonObject.getString("destroy");
        // An empty destroy value means the config places no demand on leave events.
        if (TextUtils.isEmpty(destroy)) {
            return true;
        }
        boolean isDestroy = jsonObject.getBooleanValue("destroy");
        int nodeDestroyFlg = node.getIntValue("destroy");
        boolean nodeIsDestroy = nodeDestroyFlg == 1;
        return nodeIsDestroy == isDestroy;
    }

    /**
     * 查询 SKU 页面上该商品在 createTime 之后的加购、购买点击
     */
    private List<BaseNode> getSKUTapNode(String skuId, long createTime) {
        // Without an item id there is nothing to match on the SKU page, so null is returned and
        // only session taps are used.
        if (TextUtils.isEmpty(skuId)) {
            return null;
        }

        // createTime goes in as a quoted literal and only taps strictly after the page start
        // match; the item id has its quotes doubled as in the expose query.
        String where = String.format(" where scene= '%s' and actionName in %s and bizId='%s' and createTime > '%s'",
                "Page_New_SKU", "('addCartClicked','buyNowNormal','addCartWithJHSClicked','buyNowWithCoupon')", skuId.replace("'", "''"), createTime + "");

        // Uses the tap table, with the scene and action names narrowing it to SKU-page cart and
        // buy clicks.
        String tableName = NodeStoreHelper.getTableNameByActionType("tap");
        return NodeStoreHelper.getLatestNodes(tableName, where);
    }
}
