package com.alibaba.android.ultron.trade.event;

import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.event.model.OpenPopupWindowEventModel;
import com.alibaba.android.ultron.vfw.popupwindow.PopupWindowManager;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.ArrayList;
import java.util.List;

/**
 * "openPopupWindow": shows the components that the event's fields name (their keys under "components") in a
 * popup list over the page, with the title and height of the fields; the presenter's PopupConfig says where.
 */
public class OpenPopupWindowSubscriber extends BaseSubscriber {

    @Override
    protected void onHandleEvent(TradeEvent event) {
        JSONObject fields = getEventFields();
        if (fields == null || mPresenter == null || mIDMContext == null) {
            return;
        }
        OpenPopupWindowEventModel model = fields.toJavaObject(OpenPopupWindowEventModel.class);
        List<IDMComponent> components = findComponents(mIDMContext, model.getComponents());
        if (components.isEmpty()) {
            return;
        }
        mPresenter.getViewManager().showPopup(components, model, new PopupWindowManager.OnCancelListener() {
            @Override
            public void onCancel() {
            }
        });
    }

    private static List<IDMComponent> findComponents(IDMContext context, List<String> keys) {
        List<IDMComponent> components = new ArrayList<>();
        if (keys == null) {
            return components;
        }
        for (String key : keys) {
            IDMComponent component = context.getComponentByName(key);
            if (component != null) {
                components.add(component);
            }
        }
        return components;
    }

    /**
     * Where a popup shows: as a view floating over the page (above the footer, marginBottom pixels up) or as a
     * popup window.
     */
    public static class PopupConfig {
        private boolean mUseFloatView;
        private int mMarginBottom;

        public boolean isUseFloatView() {
            return mUseFloatView;
        }

        public void setUseFloatView(boolean useFloatView) {
            mUseFloatView = useFloatView;
        }

        public int getMarginBottom() {
            return mMarginBottom;
        }

        public void setMarginBottom(int marginBottom) {
            mMarginBottom = marginBottom;
        }
    }
}
