/*
 * Sends detail-page tracking events for the sku panel through one ITrackAdapter taken from
 * DetailAdapterManager when the class loads. Each public method first checks the static $ipChange
 * field; when it holds an IpChange, the call and its arguments go to ipc$dispatch and the method's
 * own body is skipped. Otherwise the methods build event arguments as "key=value" strings and pass
 * them to the adapter, and they do nothing when the adapter is null. The out-of-stock report is
 * the one path that defers work: it hands a Runnable to Coordinator.execute, and that Runnable
 * later calls trackShowOutOfStockAsync.
 */
package com.taobao.tao.sku.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.datasdk.utils.sku.PpathUtils;
import com.taobao.android.detail.protocol.adapter.DetailAdapterManager;
import com.taobao.android.detail.protocol.adapter.optional.ITrackAdapter;
import com.taobao.android.detail.protocol.model.constant.TrackType;
import com.taobao.android.detail.sdk.model.node.SkuCoreNode;
import com.taobao.android.task.Coordinator;
import com.taobao.login4android.api.Login;
import com.taobao.tao.sku.model.NewSkuModelWrapper;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.global.SDKUtils;

public class TrackUtils {
    public static transient volatile IpChange $ipChange;
    /**
     * Read once in the static block below and never reassigned in this class, so a null adapter at
     * load time turns every tracking call here into a no-op.
     */
    private static ITrackAdapter trackAdapter;

    static {
        trackAdapter = DetailAdapterManager.getTrackAdapter();
    }

    /**
     * Sends a click with a null Context and the TrackType as the page. The Context overload below
     * passes an empty page name instead.
     */
    public static void ctrlClicked(TrackType pageName, String controlName, String... params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("ctrlClicked.(Lcom/taobao/android/detail/protocol/model/constant/TrackType;Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{pageName, controlName, params});
        } else if (trackAdapter != null) {
            trackAdapter.ctrlClickedOnPage(null, pageName, controlName, params);
        }
    }

    public static void ctrlClicked(Context context, String controlName, Pair<String, String>... params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("ctrlClicked.(Landroid/content/Context;Ljava/lang/String;[Landroid/util/Pair;)V", new Object[]{context, controlName, params});
        } else if (trackAdapter != null) {
            trackAdapter.ctrlClickedOnPage(context, "", controlName, params);
        }
    }

    /**
     * Passes null for the adapter's two slots between arg2 and params; params are forwarded as
     * given.
     */
    public static void commitEvent(String pageName, int eventId, String arg2, String... params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitEvent.(Ljava/lang/String;ILjava/lang/String;[Ljava/lang/String;)V", new Object[]{pageName, new Integer(eventId), arg2, params});
            return;
        }
        ITrackAdapter iTrackAdapter = trackAdapter;
        if (iTrackAdapter != null) {
            iTrackAdapter.commitEvent(pageName, eventId, arg2, null, null, params);
        }
    }

    /**
     * Both replenishment methods send the same six "key=value" params (spm, item, sku, corrected
     * time, user, area). They differ only in event id (2201 here, 2101 for the click), event name
     * and spm value. A null wrapper sends nothing.
     */
    public static void trackShowReplenishment(NewSkuModelWrapper skuModelWrapper) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackShowReplenishment.(Lcom/taobao/tao/sku/model/NewSkuModelWrapper;)V", new Object[]{skuModelWrapper});
        } else if (trackAdapter != null && skuModelWrapper != null) {
            String itemId = skuModelWrapper.getItemId();
            String skuId = skuModelWrapper.getSkuId();
            // The time is read from SDKUtils.getCorrectionTimeMillis at each call, so events fired
            // one after another can carry different times.
            trackAdapter.commitEvent("Page_Detail", 2201, "Page_Detail_Show_Sku_SkuReplenish", null, null, "spm=a2141.7631564.skureplenishshow", "item_id=" + itemId, "sku_id=" + skuId, "time=" + SDKUtils.getCorrectionTimeMillis(), "user_id=" + Login.getUserId(), "area=" + skuModelWrapper.getCurrentAreaId());
        }
    }

    public static void trackClickReplenishment(NewSkuModelWrapper skuModelWrapper) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackClickReplenishment.(Lcom/taobao/tao/sku/model/NewSkuModelWrapper;)V", new Object[]{skuModelWrapper});
        } else if (trackAdapter != null && skuModelWrapper != null) {
            String itemId = skuModelWrapper.getItemId();
            String skuId = skuModelWrapper.getSkuId();
            trackAdapter.commitEvent("Page_Detail", 2101, "Page_Detail_Button_Sku_SkuReplenish", null, null, "spm=a2141.7631564.skureplenishclick", "item_id=" + itemId, "sku_id=" + skuId, "time=" + SDKUtils.getCorrectionTimeMillis(), "user_id=" + Login.getUserId(), "area=" + skuModelWrapper.getCurrentAreaId());
        }
    }

    /**
     * The adapter and the wrapper are not checked here; trackShowOutOfStockAsync checks them when
     * the Runnable runs. The Runnable holds the wrapper reference, so the selection and stock it
     * reads are whatever the wrapper holds at run time, not at the time of this call.
     */
    public static void trackShowOutOfStock(final NewSkuModelWrapper skuModelWrapper) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackShowOutOfStock.(Lcom/taobao/tao/sku/model/NewSkuModelWrapper;)V", new Object[]{skuModelWrapper});
        } else {
            Coordinator.execute(new Runnable() {
                // The anonymous Runnable has its own $ipChange field, checked the same way as the
                // outer methods.
                public static transient volatile IpChange $ipChange;

                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                    } else {
                        TrackUtils.trackShowOutOfStockAsync(skuModelWrapper);
                    }
                }
            });
        }
    }

    /**
     * Sends one out-of-stock event per sold-out sku, where sold out means quantity <= 0: 0 and
     * negatives count, 1 does not. With no selection it scans all skus. Otherwise it checks only
     * skus whose property-value path matches the selection.
     */
    public static void trackShowOutOfStockAsync(NewSkuModelWrapper skuModelWrapper) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackShowOutOfStockAsync.(Lcom/taobao/tao/sku/model/NewSkuModelWrapper;)V", new Object[]{skuModelWrapper});
        } else if (trackAdapter == null || skuModelWrapper == null) {
        } else {
            List<String> pvIdList = skuModelWrapper.getCheckedPropValueIdList();
            // A list whose first id is empty counts as no selection even if later ids are set, so
            // ["", "x"] takes the scan-all branch.
            if (pvIdList == null || pvIdList.size() <= 0 || TextUtils.isEmpty(pvIdList.get(0))) {
                // Nothing selected: report every sold-out sku
                for (Map.Entry<String, SkuCoreNode.SkuAttribute> entry : skuModelWrapper.getSkuId2AttributeMap().entrySet()) {
                    if (entry != null) {
                        SkuCoreNode.SkuAttribute attr = entry.getValue();
                        if (attr != null) {
                            if (attr.quantity <= 0) {
                                String itemId = skuModelWrapper.getItemId();
                                String skuId = entry.getKey();
                                trackAdapter.commitEvent("Page_Detail", 2201, "Page_Detail_Show_SKU_OutOfStock", null, null, "spm=a2141.7631564.outofstock", "item_id=" + itemId, "sku_id=" + skuId, "time=" + SDKUtils.getCorrectionTimeMillis(), "user_id=" + Login.getUserId(), "area=" + skuModelWrapper.getCurrentAreaId());
                            }
                        }
                    }
                }
                return;
            }
            // Without both maps there is nothing to match, so a null from either getter ends the
            // method with no events.
            Map<String, String> pv2SkuIdMap = skuModelWrapper.getPVPath2SkuIdMap();
            if (pv2SkuIdMap != null) {
                Map<String, SkuCoreNode.SkuAttribute> skuId2AttributeMap = skuModelWrapper.getSkuId2AttributeMap();
                if (skuId2AttributeMap != null) {
                    // Keys are matched by substring. A path key is chosen when it contains the
                    // string built from the selected ids in sorted order, so a partial selection
                    // can match several full sku paths. For example, if three keys contain that
                    // string and their skus hold quantities 0, 4 and -1, two events are sent.
                    String selectedPVLink = PpathUtils.sortSkuPropValuesAsc(pvIdList);
                    for (String key : pv2SkuIdMap.keySet()) {
                        if (!TextUtils.isEmpty(key)) {
                            if (key.contains(selectedPVLink)) {
                                // The sku id is looked up from pv2SkuIdMap twice: here to find the
                                // attribute, and again below for the event. A key whose sku id has
                                // no attribute entry is skipped.
                                SkuCoreNode.SkuAttribute attr2 = skuId2AttributeMap.get(pv2SkuIdMap.get(key));
                                if (attr2 != null) {
                                    if (attr2.quantity <= 0) {
                                        String itemId2 = skuModelWrapper.getItemId();
                                        String skuId2 = pv2SkuIdMap.get(key);
                                        trackAdapter.commitEvent("Page_Detail", 2201, "Page_Detail_Show_SKU_OutOfStock", null, null, "spm=a2141.7631564.outofstock", "item_id=" + itemId2, "sku_id=" + skuId2, "time=" + SDKUtils.getCorrectionTimeMillis(), "user_id=" + Login.getUserId(), "area=" + skuModelWrapper.getCurrentAreaId());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
