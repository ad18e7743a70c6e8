/*
 * Keeps the footprint list's edit mode and per-item selection state in one shared instance,
 * writing `editMode` and `selectStatus` straight onto the items held by `FootprintDataModel` and
 * calling its `refresh()` after each change. Item taps call `selectCertainGoodsItem` or
 * `unselectCertainGoodsItem`. Those update the tapped item, count its day's goods, and then either
 * switch the whole day through `selectCertainDate`/`unselectCertainDate` or only fix the day
 * header. `deleteSelectedGoodsItems` works only between `startEditting` and `stopEditting`. It
 * sends the selected goods ids to the server and hands the same items back to the model once the
 * server reports success.
 */
package com.taobao.sns.footprint;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.prometheus.ETLog;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

import java.util.ArrayList;
import java.util.List;

public class FootprintEditManager {
    /**
     * When this is set, every method forwards its call through `ipc$dispatch` with a signature
     * string and its arguments, and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Created lazily by `getInstance`; every caller shares this one object and its edit flag.
     */
    private static FootprintEditManager sInstance = null;
    /**
     * Read by `deleteSelectedGoodsItems`, which does nothing unless this is true; set through
     * `setEditting` by start/stop.
     */
    private boolean mIsEditting = false;

    private FootprintEditManager() {
    }

    /**
     * Double-checked locking: the unsynchronized null check avoids locking once the instance
     * exists, and the second check inside the lock stops two threads from both constructing it.
     */
    public static FootprintEditManager getInstance() {
        IpChange ipChange2 = $ipChange;
        if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
            return (FootprintEditManager) ipChange2.ipc$dispatch("getInstance.()Lcom/taobao/sns/footprint/FootprintEditManager;", new Object[0]);
        } else if (sInstance == null) {
            synchronized (FootprintEditManager.class) {
                if (sInstance == null) {
                    sInstance = new FootprintEditManager();
                }
            }
        }
        return sInstance;
    }

    public boolean isEditting() {
        IpChange ipChange2 = $ipChange;
        return ipChange2 != null && (ipChange2 instanceof IpChange) ? ((Boolean) ipChange2.ipc$dispatch("isEditting.()Z", new Object[]{this})).booleanValue() : this.mIsEditting;
    }

    public void setEditting(boolean editting) {
        IpChange ipChange2 = $ipChange;
        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
            this.mIsEditting = editting;
        } else {
            ipChange2.ipc$dispatch("setEditting.(Z)V", new Object[]{this, new Boolean(editting)});
        }
    }

    /**
     * Turns on edit mode and clears every selection, so a new edit session never starts with
     * leftover selected items.
     */
    public void startEditting() {
        IpChange ipChange2 = $ipChange;
        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
            setEditting(true);
            for (FootprintDataModel.FootprintItem item : FootprintDataModel.getInstance().getItems()) {
                // 769: editing mode, 514: unselected
                item.editMode = 769;
                item.selectStatus = 514;
            }
            // Item fields have already been changed in place, so the model must be told to refresh
            // for the change to reach the list.
            FootprintDataModel.getInstance().refresh();
            return;
        }
        ipChange2.ipc$dispatch("startEditting.()V", new Object[]{this});
    }

    /**
     * Mirror of `startEditting`: leaves edit mode and also resets every item to unselected.
     */
    public void stopEditting() {
        IpChange ipChange2 = $ipChange;
        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
            setEditting(false);
            for (FootprintDataModel.FootprintItem item : FootprintDataModel.getInstance().getItems()) {
                // 770: not editing
                item.editMode = 770;
                item.selectStatus = 514;
            }
            FootprintDataModel.getInstance().refresh();
            return;
        }
        ipChange2.ipc$dispatch("stopEditting.()V", new Object[]{this});
    }

    /**
     * Marks every item of that day as selected, the date header included, because the loop does
     * not check the item type.
     */
    public void selectCertainDate(long day) {
        IpChange ipChange2 = $ipChange;
        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
            for (FootprintDataModel.FootprintItem item : FootprintDataModel.getInstance().getItems()) {
                if (item.day == day) {
                    // 513: selected
                    item.selectStatus = 513;
                }
            }
            FootprintDataModel.getInstance().refresh();
            return;
        }
        ipChange2.ipc$dispatch("selectCertainDate.(J)V", new Object[]{this, new Long(day)});
    }

    /**
     * Clears the selection of every item of that day, the date header included.
     */
    public void unselectCertainDate(long day) {
        IpChange ipChange2 = $ipChange;
        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
            for (FootprintDataModel.FootprintItem item : FootprintDataModel.getInstance().getItems()) {
                if (item.day == day) {
                    item.selectStatus = 514;
                }
            }
            FootprintDataModel.getInstance().refresh();
            return;
        }
        ipChange2.ipc$dispatch("unselectCertainDate.(J)V", new Object[]{this, new Long(day)});
    }

    /**
     * After marking the tapped item, counts the selected goods of its day against the header's
     * count. For example, a header with count 3 and two goods already selected gives 3 == 3 after
     * this tap, so the whole day is selected.
     */
    public void selectCertainGoodsItem(FootprintDataModel.FootprintItem item) {
        IpChange ipChange2 = $ipChange;
        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
            item.selectStatus = 513;
            int count = 0;
            int totalSelectedItems = 0;
            for (FootprintDataModel.FootprintItem footprintItem : FootprintDataModel.getInstance().getItems()) {
                // Only items of the same day take part; the header supplies `count` and is never
                // itself counted as a selected good.
                if (footprintItem.day == item.day) {
                    // 257: date header item, carrying the number of goods for that day
                    if (footprintItem.type == 257) {
                        count = footprintItem.count;
                    } else if (footprintItem.selectStatus == 513) {
                        totalSelectedItems++;
                    }
                }
            }
            // When not every good of the day is selected, only a refresh is needed; the header
            // keeps its current status.
            if (count == totalSelectedItems) {
                selectCertainDate(item.day);
            } else {
                FootprintDataModel.getInstance().refresh();
            }
        } else {
            ipChange2.ipc$dispatch("selectCertainGoodsItem.(Lcom/taobao/sns/footprint/FootprintDataModel$FootprintItem;)V", new Object[]{this, item});
        }
    }

    /**
     * After unmarking the tapped item, counts the day's unselected goods against the header's
     * count to decide whether the whole day becomes unselected.
     */
    public void unselectCertainGoodsItem(FootprintDataModel.FootprintItem item) {
        IpChange ipChange2 = $ipChange;
        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
            item.selectStatus = 514;
            // Holds the header of the tapped item's day so its status can be cleared when only
            // part of the day stays selected.
            FootprintDataModel.FootprintItem dateItem2 = null;
            int count = 0;
            int totalUnselectedItems = 0;
            for (FootprintDataModel.FootprintItem footprintItem : FootprintDataModel.getInstance().getItems()) {
                if (footprintItem.day == item.day) {
                    if (footprintItem.type == 257) {
                        count = footprintItem.count;
                        dateItem2 = footprintItem;
                    } else if (footprintItem.selectStatus == 514) {
                        totalUnselectedItems++;
                    }
                }
            }
            // Example: count 3 and all three goods now unselected clears the whole day; with one
            // of three unselected, only the header is cleared. If more unselected goods than
            // `count` are found, neither branch runs and no refresh is made.
            if (count == totalUnselectedItems) {
                unselectCertainDate(item.day);
            } else if (count > totalUnselectedItems) {
                dateItem2.selectStatus = 514;
                FootprintDataModel.getInstance().refresh();
            }
        } else {
            ipChange2.ipc$dispatch("unselectCertainGoodsItem.(Lcom/taobao/sns/footprint/FootprintDataModel$FootprintItem;)V", new Object[]{this, item});
        }
    }

    /**
     * Collects goods items (type 258) marked selected, joins their `uniqueId`s with commas (for
     * example "a,b,c") into the `ids` parameter, and sends a delete request.
     */
    public void deleteSelectedGoodsItems() {
        IpChange ipChange2 = $ipChange;
        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
            // Outside edit mode the call is ignored, even if some items still have a selected
            // status.
            if (this.mIsEditting) {
                List<FootprintDataModel.FootprintItem> list = FootprintDataModel.getInstance().getItems();
                // The list is captured by the success callback, so the model removes exactly the
                // items that were sent, even if the selection changes meanwhile.
                List<FootprintDataModel.FootprintItem> selectedItems = new ArrayList<>();
                for (FootprintDataModel.FootprintItem item : list) {
                    // 258: goods item
                    if (item.selectStatus == 513 && item.type == 258) {
                        selectedItems.add(item);
                    }
                }
                StringBuilder itemIds = new StringBuilder();
                for (FootprintDataModel.FootprintItem item2 : selectedItems) {
                    if (itemIds.length() > 0) {
                        itemIds.append(",");
                    }
                    itemIds.append(item2.uniqueId);
                }
                FootprintDeleteRequest request = new FootprintDeleteRequest();
                request.appendParam("ids", itemIds.toString());
                ETLog.logd("footprinteditmanager", "【FootprintEditManager】delete-footprint-ids: " + itemIds.toString());
                request.sendRequestWithErrorResult(new RxMtopRequest.RxMtopResult<FootprintDeleteRequest.FootprintDeleteResponse>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void result(RxMtopResponse<FootprintDeleteRequest.FootprintDeleteResponse> response) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("result.(Lcom/taobao/sns/request/rx/RxMtopResponse;)V", new Object[]{this, response});
                        } else if (response.isReqSuccess && response.result.result) {
                            FootprintDataModel.getInstance().refreshAfterDelete(selectedItems);
                        }
                    }
                }, new RxMtopRequest.RxMtopErrorResult() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void error(Throwable throwable) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("error.(Ljava/lang/Throwable;)V", new Object[]{this, throwable});
                        }
                    }
                });
            }
        } else {
            ipChange2.ipc$dispatch("deleteSelectedGoodsItems.()V", new Object[]{this});
        }
    }
}
