/*
 * Turns the fragment's UI events into actions: list item clicks, title clicks and filter
 * visibility changes are forwarded to the view through IMacColorSelectView. A confirm click ends
 * the hosting activity with the chosen value as its result. It keeps no state beyond the view and
 * the property id given at construction.
 */
package com.taobao.tao.sku.view.maccolor;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.sdk.model.node.SkuBaseNode;
import com.taobao.android.detail.sdk.utils.sku.PpathUtils;
import com.taobao.tao.sku.widget.maccolor.MacColorSelectTitleBar;

public class MacColorSelectPresenter implements IMacColorSelectPresenter {
    private IMacColorSelectView colorSelectView;

    /**
     * Taken from the fragment's arguments; it may be null if they were missing or unreadable.
     */
    private String propertyPid;

    public MacColorSelectPresenter(IMacColorSelectView colorSelectView, String propertyPid) {
        this.colorSelectView = colorSelectView;
        this.propertyPid = propertyPid;
    }

    @Override
    public void onConfirmClick(String propValueId) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onConfirmClick.(Ljava/lang/String;)V", new Object[]{this, propValueId});
        } else {
            // Joins the stored property id with the clicked value id through PpathUtils before
            // returning it.
            String realPropValueId = PpathUtils.joinPropValueId(propertyPid, propValueId);
            setResultOK(realPropValueId);
        }
    }

    private void setResultOK(String propValueId) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setResultOK.(Ljava/lang/String;)V", new Object[]{this, propValueId});
        } else {
            Activity activity = (Activity) colorSelectView.getContext();
            // Nothing happens, and the activity stays open, if there is no activity or the joined
            // id is null or empty.
            if (activity != null && !TextUtils.isEmpty(propValueId)) {
                Intent intent = new Intent();
                // The caller reads the joined id back from the result Intent under the key
                // propValueId.
                intent.putExtra("propValueId", propValueId);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, SkuBaseNode.SkuPropertyValue property) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onItemClick.(Landroid/view/View;ILcom/taobao/android/detail/sdk/model/node/SkuBaseNode$SkuPropertyValue;)V", new Object[]{this, view, new Integer(position), property});
        } else {
            colorSelectView.handleColorItemClick(view, position, property);
        }
    }

    @Override
    public void onTitleClick(MacColorSelectTitleBar.TitleBarIndex titleBarIndex) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onTitleClick.(Lcom/taobao/tao/sku/widget/maccolor/MacColorSelectTitleBar$TitleBarIndex;)V", new Object[]{this, titleBarIndex});
        } else {
            // Only these two title parts are handled; any other index is ignored. The back icon
            // goes through the activity's own back handling.
            switch (titleBarIndex) {
                case BACKICON:
                    Activity activity = (Activity) colorSelectView.getContext();
                    activity.onBackPressed();
                    break;
                case TITLEVIEW:
                    colorSelectView.handleTitleClick();
                    break;
            }
        }
    }

    @Override
    public void onColorFilterVisibilityChanged(boolean isVisible) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onColorFilterVisibilityChanged.(Z)V", new Object[]{this, new Boolean(isVisible)});
        } else {
            colorSelectView.handleColorFilterVisibilityChanged(isVisible);
        }
    }

    public static transient volatile IpChange $ipChange;
}
