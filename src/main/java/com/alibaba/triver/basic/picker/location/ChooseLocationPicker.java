/*
 * Shows a location chooser as a dialog anchored to the bottom of the screen and turns the user's
 * pick into a JSON result for a listener. The constructor builds the dialog and a
 * ChooseLocationView. It registers this object as the dialog's cancel and dismiss listener and as
 * the view's status listener; startChooseLocation only shows the dialog. Confirming converts the
 * chosen PoiItem or Tip into a JSONObject for onResult, while closing the view or cancelling
 * reports onUserCancel. Every dismissal then schedules destory on the view. Events that arrive
 * before setResultListener is called are dropped.
 */
package com.alibaba.triver.basic.picker.location;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.UiThread;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.basic.picker.library.util.ScreenUtil;
import com.alibaba.triver.basic.view.ChooseLocationView;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class ChooseLocationPicker implements Dialog.OnCancelListener, DialogInterface.OnDismissListener, ChooseLocationView.ViewStatusListener {

    /**
     * When set, each method forwards its call and arguments to this object through ipc$dispatch
     * and skips its own body. The inner classes have their own field of the same kind.
     */
    public static transient volatile IpChange $ipChange;
    private Dialog dialog;
    private Context context;
    public ChooseLocationView locationView;
    private OnChooseLocationResultListener resultListener;

    /**
     * Must run on the UI thread, because init creates the Dialog and the view right away.
     */
    @UiThread
    public ChooseLocationPicker(Context tbActivity) {
        this.context = tbActivity;
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }


        // The subclass sizes its window in onCreate, which Dialog runs on the first show, so the
        // layout is in place before the dialog appears.
        dialog = new Dialog(context, R.style.js) {
            public static transient volatile IpChange $ipChange;

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
                    return;
                }

                super.onCreate(savedInstanceState);
                Window window = getWindow();
                if (window != null) {
                    // Clearing the decor view padding lets the content fill the full width set
                    // below.
                    getWindow().getDecorView().setPadding(0, 0, 0, 0);

                    //居底
                    WindowManager.LayoutParams lParams = window.getAttributes();
                    // Height is three quarters of the screen, truncated by the cast. For example,
                    // 1920 px becomes 1440 px.
                    lParams.height = (int) (ScreenUtil.getScreenHeight() * 0.75);
                    lParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    window.setAttributes(lParams);
                    // A transparent background keeps the window's default background from showing
                    // around the view's own drawing.
                    window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                }
            }

        };

        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        locationView = new ChooseLocationView(context);
        locationView.setStatusListener(this);
        dialog.setContentView(locationView);
        // With this set, the back key cancels the dialog, which calls onCancel and then onDismiss.
        dialog.setCancelable(true);
    }

    public void startChooseLocation() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startChooseLocation.()V", new Object[]{this});
            return;
        }

        if (dialog != null) {
            dialog.show();
        }
    }


    public void setResultListener(OnChooseLocationResultListener resultListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setResultListener.(Lcom/alibaba/triver/basic/picker/location/ChooseLocationPicker$OnChooseLocationResultListener;)V", new Object[]{this, resultListener});
            return;
        }

        this.resultListener = resultListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCancel.(Landroid/content/DialogInterface;)V", new Object[]{this, dialog});
            return;
        }

        if (resultListener != null) {
            resultListener.onUserCancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDismiss.(Landroid/content/DialogInterface;)V", new Object[]{this, dialog});
            return;
        }

        if (locationView == null) {
            return;
        }
        // Defers destory to a later pass of the view's message queue, so it runs after this
        // dismiss callback returns. Any exception it throws is printed and dropped.
        locationView.post(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }

                try {
                    locationView.destory();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onViewClose() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onViewClose.()V", new Object[]{this});
            return;
        }

        // Reports the cancel before dismissing. dismiss does not call onCancel, so the listener is
        // not told twice.
        if (resultListener != null) {
            resultListener.onUserCancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    @Override
    public void onConfirmButtonClick(Object object) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onConfirmButtonClick.(Ljava/lang/Object;)V", new Object[]{this, object});
            return;
        }

        // A null selection is ignored: the dialog stays open and no callback fires.
        if (object == null) {
            return;
        }
        if (resultListener != null) {
            // The result is delivered before the dialog is dismissed; the dismissal then triggers
            // onDismiss cleanup.
            resultListener.onResult(getChooseLocationResult(object));
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * Receives either onUserCancel or onResult with the object built by getChooseLocationResult.
     */
    public interface OnChooseLocationResultListener {
        void onUserCancel();

        void onResult(JSONObject result);
    }


    /**
     * Always fills the same nine keys. A PoiItem supplies every field, while a Tip has no province
     * or city, so those stay null. Any other type yields latitude and longitude 0 with null
     * strings. For example, a Tip at 30.27, 120.15 gives those coordinates with provinceName null.
     * "name" and "title" carry the same value, as do "snippet" and "address".
     */
    private JSONObject getChooseLocationResult(Object object) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (JSONObject) ipChange.ipc$dispatch("getChooseLocationResult.(Ljava/lang/Object;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{this, object});
        }

        JSONObject jsonObject = new JSONObject();
        double latitude = 0;
        double longitude = 0;
        String name = null;
        String address = null;
        String province = null;
        String city = null;
        String poiId = null;

        if (object instanceof PoiItem) {
            PoiItem poiItem = (PoiItem) object;
            latitude = poiItem.getLatLonPoint().getLatitude();
            longitude = poiItem.getLatLonPoint().getLongitude();
            name = poiItem.getTitle();
            address = poiItem.getSnippet();
            province = poiItem.getProvinceName();
            city = poiItem.getCityName();
            poiId = poiItem.getPoiId();
        }

        if (object instanceof Tip) {
            Tip tip = (Tip) object;
            latitude = tip.getPoint().getLatitude();
            longitude = tip.getPoint().getLongitude();
            name = tip.getName();
            address = tip.getAddress();
            poiId = tip.getPoiID();
        }


        jsonObject.put("snippet", address);
        jsonObject.put("name", name);
        jsonObject.put("title", name);
        jsonObject.put("latitude", latitude);
        jsonObject.put("longitude", longitude);
        jsonObject.put("address", address);
        jsonObject.put("provinceName", province);
        jsonObject.put("cityName", city);
        jsonObject.put("poiId", poiId);

        return jsonObject;
    }

}
