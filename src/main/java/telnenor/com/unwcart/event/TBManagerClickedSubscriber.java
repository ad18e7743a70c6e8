/*
 * Handles a click on the cart's manage button. When the component's fields hold a slot array, it
 * swaps the manage text title between its two values, toggles the data manager's manage status,
 * and refreshes the view so both changes show together.
 */
package telnenor.com.unwcart.event;

import com.alibaba.android.alicart.core.data.DataManager;
import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 购物车管理按钮点击, 切换管理状态并切换按钮文案
 */

public class TBManagerClickedSubscriber extends BaseSubscriber {

    @Override
    protected void onHandleEvent(TradeEvent event) {
        if (event == null) {
            return;
        }
        if (mComponent != null && mComponent.getFields() != null) {
            // Nothing changes unless the slot array is present, which keeps the title, the status
            // and the view in step.
            if (mComponent.getFields().getJSONArray("slot") != null) {
                changeManageText(mComponent.getFields().getJSONArray("slot"));

                // The cast assumes the presenter's data manager is the cart DataManager.
                DataManager dataManager = (DataManager) mPresenter.getDataManager();
                dataManager.changeManageStatus();

                // The refresh comes last so the redrawn view reads the new title and the new
                // status.
                mPresenter.getViewManager().refresh();
            }
        }
    }


    private void changeManageText(JSONArray slot) {

        for (int i = 0; i < slot.size(); i++) {
            JSONObject subcomponent = slot.getJSONObject(i);
            // Every slot entry is read as an object with a type. A text entry whose title is
            // neither label is passed over.
            if (subcomponent.getString("type").equals("text")) {
                if (subcomponent.containsKey("title")) {
                    String title = subcomponent.getString("title");
                    if ("管理".equals(title) || "完成".equals(title)) {
                        if ("管理".equals(title)) {
                            subcomponent.put("title", "完成");
                        } else {
                            subcomponent.put("title", "管理");
                        }
                        // Only the first matching text entry is flipped: for example, a title of
                        // 管理 becomes 完成, and the loop stops.
                        break;
                    }
                }
            }
        }

    }


}
