/*
 * Shows a small always-on-top button that opens a list of captured requests. showFloatingWindow
 * adds the button to the window manager when the app may draw overlays. Otherwise it sends the
 * user to the overlay permission screen and returns without showing anything, so it must be called
 * again after the grant. showDialog builds a list dialog over the current activity from the keys
 * MtopRequestUtil holds at that moment, with MtopArrayAdapter rendering each row and handling
 * taps.
 */
package com.taobao.sns.app.uc.debug.netcatch;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.ISApplication;

public class MtopFloatingView {
    public static transient volatile IpChange $ipChange;

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void showFloatingWindow(Activity activity) {

        IpChange $change = $ipChange;
        if ($change instanceof IpChange) {
            $change.ipc$dispatch("showFloatingWindow.(Landroid/app/Activity;)V", new Object[]{activity});
            return;
        }

        // Each successful call adds another button, and nothing in this class removes one.
        if (Settings.canDrawOverlays(activity)) {
            //获取WindowManager
            WindowManager windowManager = (WindowManager) ISApplication.context.getSystemService(Context.WINDOW_SERVICE);
            //新建悬浮球按钮
            Button button = new Button(ISApplication.context);
            button.setText("网络抓包");

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Android O and later take TYPE_APPLICATION_OVERLAY for app overlay windows; older
            // versions fall back to TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            // The button takes no key focus and lets touches outside its own area reach the
            // windows below it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            //悬浮球大小
            layoutParams.width = 200;
            layoutParams.height = 200;

            //调整悬浮窗口至右上角
            layoutParams.x = windowManager.getDefaultDisplay().getWidth() - 200;
            layoutParams.y = 0;


            //设置悬浮球点击监听
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });

            //展示悬浮球
            windowManager.addView(button, layoutParams);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                Toast.makeText(activity, "当前无权限，请授权", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // The package: data makes the settings screen open on this app's own overlay
                // permission.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 0);
            }
        }
    }

    public static void showDialog() {
        IpChange $change = $ipChange;
        if ($change instanceof IpChange) {
            $change.ipc$dispatch("showDialog.()V", new Object[]{});
            return;
        }

        // The current activity is looked up through the IRouter service, here and again below;
        // both lookups must return an Activity for the dialog to attach.
        AlertDialog.Builder builder = new AlertDialog.Builder(UNWManager.getInstance().getService(IRouter.class).getCurrentActivity());
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("商城Mtop网络请求");
        Activity activity = UNWManager.getInstance().getService(IRouter.class).getCurrentActivity();
        // The key list is copied to an array, so requests captured while the dialog is open appear
        // only after it is reopened; the layout id given here is not used by
        // MtopArrayAdapter.getView, which inflates its own row layout.
        final MtopArrayAdapter adapter = new MtopArrayAdapter(activity, android.R.layout.simple_list_item_1, MtopRequestUtil.getKeyList().toArray());
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // No item listener is set; taps are handled by the click listener that MtopArrayAdapter
        // sets on each row's TextView.
        builder.setAdapter(adapter, null);
        builder.show();
    }

}
