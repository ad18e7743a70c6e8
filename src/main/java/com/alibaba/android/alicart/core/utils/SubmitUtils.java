/*
 * Decides whether the chosen cart item components must be ordered in separate batches, and if so
 * groups them and totals each group. Each component's "exclude" and "mutex" fields are checked
 * against the cart's Excludes rules: the global list, the inner map of exclude to mutex arrays,
 * and the inner-global list. needGroupSubmit stops as soon as two incompatible items appear.
 * getGroupCommitData keys and buckets the items, then getGroupChargeDataByGroupData merges a lone
 * SM bucket into BC, sums prices, sets each type and sorts by priority.
 */
package com.alibaba.android.alicart.core.utils;

import com.alibaba.android.alicart.core.data.DataManager;
import com.alibaba.android.alicart.core.data.model.CartGlobal;
import com.alibaba.android.alicart.core.groupcharge.GroupChargeData;
import com.alibaba.android.alicart.core.groupcharge.GroupChargeTotalData;
import com.alibaba.android.alicart.core.groupcharge.GroupChargeType;
import com.alibaba.android.alicart.core.groupcharge.GroupChargeTypeFromServer;
import com.alibaba.android.alicart.core.groupcharge.GroupChargeTypeModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SubmitUtils {
    public static transient volatile IpChange $ipChange;

    /**
     * 计算是否需要分开下单
     */
    public static boolean needGroupSubmit(DataManager data, List<IDMComponent> itemSegs) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean) ipChange.ipc$dispatch("needGroupSubmit.(Lcom/alibaba/android/alicart/core/data/DataManager;Ljava/util/List;)Z", new Object[]{data, itemSegs}));
        }
        // Fewer than two items or missing cart data means a single order, so the method returns
        // false.
        if (itemSegs != null && !itemSegs.isEmpty() && data != null && data.getCartGlobal() != null && itemSegs.size() > 1) {
            CartGlobal.Excludes excludes = data.getCartGlobal().getExcludes();
            List<String> excList = null;
            JSONObject innerExlude = null;
            List<String> innerGlobal = null;
            if (excludes != null) {
                excList = excludes.getGlobal();
                innerExlude = excludes.getInner();
                innerGlobal = excludes.getInnerGlobal();
            }
            // With none of the three rule sources present, no split is possible and false is
            // returned.
            if (excList != null || innerExlude != null || innerGlobal != null) {
                //1.不能跟不主动分开下单的组件一起下单
                boolean hasExc = false;
                HashSet<String> excSet = new HashSet<>();
                //2.支持主动分开，但是同一个exclude中的mutex不一样,不能分开下单
                HashSet<String> innerSet = new HashSet<>();
                boolean hasInner = false;
                //3.内部规则需要分开支持全局分开问题,innerSet
                HashSet<String> innerGlobalSet = new HashSet<>();
                boolean hasInnerGlobal = false;
                // Every rule is tested after each item, so the method returns on the first item
                // that gives any rule a second distinct value; with global list ["x"], items with
                // exclude "x" then "y" return true at the second item.
                for (IDMComponent idmComponent : itemSegs) {
                    if (idmComponent != null) {
                        String exclude = SubmitUtils.getComponnetExclude(idmComponent);
                        // excSet gathers every non-null exclude, not just listed ones, so one
                        // listed exclude mixed with any other triggers a split, while two unlisted
                        // excludes such as "y" and "z" never do by this rule.
                        if (excList != null && exclude != null) {
                            excSet.add(exclude);
                            if (excList.contains(exclude)) {
                                hasExc = true;
                            }
                        }
                        if (hasExc) {
                            if (excSet.size() > 1) {
                                //有至少一个item component 是分开下单的，则每次都需要检测目前下单涉及的商家个数
                                return true;
                            }
                        }

                        String mutex = SubmitUtils.getComponnetMutex(idmComponent);
                        // A mutex is collected only when the inner array for its exclude names it;
                        // items whose exclude maps to ["m1","m2"] with mutex m1 and m2 return
                        // true. The set is shared across excludes, so matching mutex values under
                        // different excludes also count as distinct.
                        if (innerExlude != null && exclude != null && mutex != null) {
                            if (innerExlude.containsKey(exclude)) {
                                JSONArray array = innerExlude.getJSONArray(exclude);
                                if (array != null && array.contains(mutex)) {
                                    innerSet.add(mutex);
                                    hasInner = true;
                                }
                            }
                        }
                        if (hasInner) {
                            if (innerSet.size() > 1) {
                                return true;
                            }
                        }

                        // Any mutex under an exclude in the inner-global list is collected,
                        // without consulting the inner map.
                        if (innerGlobal != null && exclude != null && mutex != null) {
                            if (innerGlobal.contains(exclude)) {
                                innerGlobalSet.add(mutex);
                                hasInnerGlobal = true;
                            }
                        }
                        if (hasInnerGlobal) {
                            if (innerGlobalSet.size() > 1) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private static String getComponnetExclude(IDMComponent itemComponent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getComponnetExclude.(Lcom/taobao/android/ultron/common/model/IDMComponent;)Ljava/lang/String;", new Object[]{itemComponent});
        }
        if (itemComponent != null) {
            // Returns the raw "exclude" field, which can be null when absent; "" is returned only
            // for a null component.
            return itemComponent.getFields().getString("exclude");
        }
        return "";
    }

    private static String getComponnetMutex(IDMComponent itemComponent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getComponnetMutex.(Lcom/taobao/android/ultron/common/model/IDMComponent;)Ljava/lang/String;", new Object[]{itemComponent});
        }
        if (itemComponent != null) {
            return itemComponent.getFields().getString("mutex");
        }
        return "";
    }

    /**
     * 根据exclude和mutex将组件分组，并且得到单个分组的总价等信息
     */
    public static GroupChargeTotalData getGroupCommitData(DataManager data, List<IDMComponent> itemSegs) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (GroupChargeTotalData) ipChange.ipc$dispatch("getGroupCommitData.(Lcom/alibaba/android/alicart/core/data/DataManager;Ljava/util/List;)Lcom/alibaba/android/alicart/core/groupcharge/GroupChargeTotalData;", new Object[]{data, itemSegs});
        }
        // Unlike needGroupSubmit, a single item is accepted here and yields one group.
        if (itemSegs != null && !itemSegs.isEmpty() && data != null && data.getCartGlobal() != null) {
            GroupChargeTotalData finalResult = new GroupChargeTotalData();
            CartGlobal.Excludes excludes = data.getCartGlobal().getExcludes();
            // The title is the tip's "DEFAULT" entry and stays unset when there is no tip.
            if (excludes != null && excludes.getTip() != null) {
                finalResult.setTitle(excludes.getTip().getString("DEFAULT"));
            }

            Map<String, List<IDMComponent>> groupData = new HashMap<>();
            HashSet<String> groupKey = new HashSet<>();

            for (IDMComponent idmComponent : itemSegs) {
                String exclude = SubmitUtils.getComponnetExclude(idmComponent);
                String mutex = SubmitUtils.getComponnetMutex(idmComponent);
                String key = SubmitUtils.getKeyByExcludeAndMutex(excludes, exclude, mutex);
                // add returning false means a list already exists for this key, so the item joins
                // that list.
                if (groupKey.add(key)) {//不在keyset中,则是新分组
                    List<IDMComponent> groupList = new ArrayList<>();
                    groupList.add(idmComponent);
                    groupData.put(key, groupList);
                } else {//在keyset中,则将当前项放在对应的list后
                    groupData.get(key).add(idmComponent);
                }
            }
            // The key set is a HashSet, so group order here is arbitrary until the priority sort
            // at the end.
            List<GroupChargeData> groupChargeDatas = SubmitUtils.getGroupChargeDataByGroupData(groupKey, groupData, excludes);
            finalResult.setGroupChargeDatas(groupChargeDatas);
            return finalResult;
        }
        return null;
    }

    /**
     * 根据传入的excludes,exclude,mutex获取key（GroupChargeType的code)
     */
    private static String getKeyByExcludeAndMutex(CartGlobal.Excludes excludes, String exclude, String mutex) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getKeyByExcludeAndMutex.(Lcom/alibaba/android/alicart/core/data/model/CartGlobal$Excludes;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{excludes, exclude, mutex});
        }
        // Items matching no rule fall into the BC code group.
        String defaultKey = GroupChargeType.BC.getCode();
        if (excludes != null) {
            List<String> excList = excludes.getGlobal();
            JSONObject innerExlude = excludes.getInner();
            //被排斥的exclude集合,exclude和mutex都存在则分开下单
            List<String> innerGlobal = excludes.getInnerGlobal();
            if (excList != null || innerExlude != null || innerGlobal != null) {
                //1.不能跟不主动分开下单的组件一起下单
                boolean hasExc = excList != null && exclude != null && excList.contains(exclude);
                //2.支持主动分开，但是同一个exclude中的mutex不一样,不能分开下单
                boolean hasInner = false;
                if (innerExlude != null && exclude != null && mutex != null) {
                    if (innerExlude.containsKey(exclude)) {
                        JSONArray array = innerExlude.getJSONArray(exclude);
                        if (array != null && array.contains(mutex)) {
                            hasInner = true;
                        }
                    }
                }
                //3.内部规则需要分开支持全局分开问题
                boolean hasInnerGlobal = false;
                if (innerGlobal != null && exclude != null && mutex != null) {
                    if (innerGlobal.contains(exclude)) {
                        hasInnerGlobal = true;
                    }
                }
                // Inner matches take precedence: exclude "x" with mutex "m" matched by either
                // inner rule gives key "xm", a match only in the global list gives "x", and
                // anything else gives the BC code.
                if (hasInner || hasInnerGlobal) {
                    return exclude + mutex;//仅exclude和mutex都存在相同，才为Key，否则为Other
                } else if (hasExc) {
                    return exclude;
                }
            }
        }
        return defaultKey;
    }

    /**
     * 通过key（GroupChargeType.code) 组件合集 Map 获取费用分组后的数据
     */
    private static List<GroupChargeData> getGroupChargeDataByGroupData(HashSet<String> groupKeys, Map<String, List<IDMComponent>> groupData, CartGlobal.Excludes excludes) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (List<GroupChargeData>) ipChange.ipc$dispatch("getGroupChargeDataByGroupData.(Ljava/util/HashSet;Ljava/util/Map;Lcom/alibaba/android/alicart/core/data/model/CartGlobal$Excludes;)Ljava/util/List;", new Object[]{groupKeys, groupData, excludes});
        }
        List<GroupChargeData> finalResult = new ArrayList<>();
        String key;
        List<IDMComponent> list;
        GroupChargeData itemData;

        // smKey is non-null only when exactly one key starts with the SM code.
        String smKey = SubmitUtils.hasCheckedOneSMShop(groupKeys);
        // When that one SM group and the BC group are both present, the SM items are appended to
        // the BC list and the SM key removed, so they are totalled as one group; this changes the
        // set and the list passed in. Two or more SM groups stay separate.
        if (groupKeys != null && smKey != null && groupKeys.contains(smKey) && groupKeys.contains(GroupChargeType.BC.getCode())) {
            // 单个商家和默认卖家同时勾选时，将单个商家的分组合入默认卖家分组
            List<IDMComponent> smGroupData = groupData.get(smKey);
            List<IDMComponent> nsmGroupData = groupData.get(GroupChargeType.BC.getCode());
            nsmGroupData.addAll(smGroupData);
            groupKeys.remove(smKey);
        }

        if (groupKeys != null && groupData != null && !groupData.isEmpty()) {
            Iterator<String> it = groupKeys.iterator();
            while (it.hasNext()) {
                itemData = new GroupChargeData();
                key = it.next();
                list = groupData.get(key);
                if (list != null && !list.isEmpty()) {
                    Long totalPrice = 0L;
                    // Prices come from the afterPromPrice property while every item so far has
                    // one. From the first item lacking it, that item and all later ones use the
                    // total property, and the group is marked as not from server. For example,
                    // items with afterPromPrice 100, then none with total 50, then afterPromPrice
                    // 30 with total 40, sum to 100 + 50 + 40 = 190.
                    boolean isFromServer = true;//来自服务端的price数据
                    for (IDMComponent idmComponent : list) {
                        Long price = null;
                        try {//优先获取商品分单时的价格

                            String[] props = {"pay", "afterPromPrice"};
                            price = ComponentBizUtils.getIDMComponentValue(idmComponent, Long.class, props);
                        } catch (Exception e) {
                        }
                        if (price == null || !isFromServer) {
                            String[] props = {"pay", "total"};
                            price = ComponentBizUtils.getIDMComponentValue(idmComponent, Long.class, props);
                            isFromServer = false;
                        }
                        totalPrice += price;
                        itemData.addShopComponent(ComponentBizUtils.getShopComponenetByItem(idmComponent));
                    }
                    // Quantity is the number of item components in the group.
                    itemData.setQuantity(list.size());
                    itemData.setTotalPrice(totalPrice);
                    itemData.setFromServer(isFromServer);
                    itemData.setItemComponents(list);
                    SubmitUtils.setGroupType(key, itemData, excludes);
                }
                // A group whose list is missing or empty is still added, with no price or type
                // set.
                finalResult.add(itemData);
            }
        }
        //按照优先级从小到大进行排序
        Collections.sort(finalResult, new Comparator<GroupChargeData>() {
            @Override
            public int compare(GroupChargeData lhs, GroupChargeData rhs) {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    return ((Number) ipChange.ipc$dispatch("compare.(Lcom/alibaba/android/alicart/core/groupcharge/GroupChargeData;Lcom/alibaba/android/alicart/core/groupcharge/GroupChargeData;)I", new Object[]{this, lhs, rhs})).intValue();
                }
                // Ascending order, so smaller priority numbers from the type set by setGroupType
                // come first.
                return lhs.getGroupChargeTypeFromServer().getPriority() - rhs.getGroupChargeTypeFromServer().getPriority();
            }
        });

        return finalResult;
    }

    private static String hasCheckedOneSMShop(HashSet<String> groupKeys) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("hasCheckedOneSMShop.(Ljava/util/HashSet;)Ljava/lang/String;", new Object[]{groupKeys});
        }
        int count = 0;
        String smKey = null;
        Iterator<String> it = null;
        if (groupKeys != null && !groupKeys.isEmpty()) {
            it = groupKeys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                // Prefix matching counts any key that begins with the SM code, whether or not a
                // mutex was appended to it.
                if (key.startsWith(GroupChargeType.SM.getCode())) {
                    count++;
                    smKey = key;
                }
            }
        }
        if (count == 1) {
            return smKey;
        }
        return null;
    }

    private static void setGroupType(String key, GroupChargeData itemData, CartGlobal.Excludes excludes) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setGroupType.(Ljava/lang/String;Lcom/alibaba/android/alicart/core/groupcharge/GroupChargeData;Lcom/alibaba/android/alicart/core/data/model/CartGlobal$Excludes;)V", new Object[]{key, itemData, excludes});
            return;
        }
        if (excludes != null) {
            // Server-sent titles are tried first, in list order, and the first whose group key is
            // a prefix of this key wins.
            JSONArray titles = excludes.getGroupSettlementTitleList();
            if (titles != null && titles.size() > 0) {
                for (int i = 0; i < titles.size(); i++) {
                    JSONObject title = titles.getJSONObject(i);
                    GroupChargeTypeModel type = new GroupChargeTypeModel(title);
                    if (key.startsWith(type.getJsonGroupKey())) {
                        itemData.setGroupChargeTypeFromServer(new GroupChargeTypeFromServer(type.getJsonGroupKey(), type.getJsonTitle(), type.getJsonPriority()));
                        return;
                    }
                }
            }
        }

        // Only if no server title matches are the GroupChargeType constants tried, in declaration
        // order; if none of their codes is a prefix either, the type stays unset.
        for (GroupChargeType gct : GroupChargeType.values()) {
            if (key.startsWith(gct.getCode())) {
                itemData.setGroupChargeTypeFromServer(new GroupChargeTypeFromServer(gct.getCode(), gct.getTitle(), gct.getPriority()));
                return;
            }
        }
    }
}
