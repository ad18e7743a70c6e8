/*
 * A share action that reports whether the image was saved, copies the share text to the clipboard,
 * and then launches the app whose package name arrives as platform. FACTORY hands out a new
 * instance on each create call. An empty localUrl ends the flow right after the failure toast, so
 * nothing is copied and no app opens.
 */
package com.taobao.sns.app.uc.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.etao.AppUtils;
import com.taobao.sns.share.BaseImgShareAction;
import com.taobao.sns.share.BaseShareActionFactory;
import com.taobao.sns.share.ImageShareData;

/**
 * 图片保存后复制文案并打开对应应用
 */
public class JustOpenShareAction extends BaseImgShareAction {
    public static BaseShareActionFactory FACTORY = new BaseShareActionFactory() {
        @Override
        public BaseImgShareAction create() {
            return new JustOpenShareAction();
        }
    };


    @Override
    public void share(Context context, String platform, ImageShareData data) {
        // An empty localUrl is taken as a failed save. Only the failure toast is shown, and the
        // method returns.
        if (TextUtils.isEmpty(data.localUrl)) {
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_LONG).show();
            return;
        } else {
            Toast.makeText(context, "图片保存成功", Toast.LENGTH_LONG).show();
        }
        if (!TextUtils.isEmpty(data.text)) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                clipboardManager.setText(data.text);
            }
        }

        // The app is launched only from an Activity context. Other contexts still get the toast
        // and the clipboard copy, but not the launch or the "not installed" toast.
        if (context instanceof Activity) {
            if (AppUtils.isInstalledApp(platform, ((Activity) context).getApplication())) {
            PackageManager manager = context.getPackageManager();
                try {
                    // platform is used directly as a package name. A null launch intent (no
                    // launcher entry) or any exception from the lookup or launch ends the share
                    // quietly.
                    Intent openApp = manager.getLaunchIntentForPackage(platform);
                    if (openApp != null) {
                        context.startActivity(openApp);
                    }
                } catch (Exception e) {
                }
            } else {
                Toast.makeText(context, "应用未安装", Toast.LENGTH_LONG).show();
            }
        }

    }
}
