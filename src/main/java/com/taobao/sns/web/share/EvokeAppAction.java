/*
 * Copies the share text to the clipboard, then opens the app whose package name is platform
 * through its launch intent. The text is copied even when the app is missing; in that case only a
 * short toast is shown.
 */
package com.taobao.sns.web.share;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.etao.AppUtils;
import com.taobao.sns.share.BaseImgShareAction;
import com.taobao.sns.share.BaseShareActionFactory;
import com.taobao.sns.share.ImageShareData;

/**
 * 复制文案并唤起对应应用: platform is the package name of the app to open.
 */
public class EvokeAppAction extends BaseImgShareAction {
    public static BaseShareActionFactory FACTORY = new BaseShareActionFactory() {
        @Override
        public BaseImgShareAction create() {
            return new EvokeAppAction();
        }
    };

    @Override
    public void share(Context context, String platform, ImageShareData data) {
        if (!TextUtils.isEmpty(data.text)) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                cmb.setText(data.text);
            }
        }

        // An empty package name is handled the same as an app that is not installed.
        if (TextUtils.isEmpty(platform) || !AppUtils.isInstalledApp(platform, (Application) context.getApplicationContext())) {
            Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
            return;
        }
        // A package with no launcher activity gives a null intent, and then nothing is opened.
        Intent openApp = context.getPackageManager().getLaunchIntentForPackage(platform);
        if (openApp != null) {
            // NEW_TASK lets the launch work when the context is not an Activity.
            openApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openApp);
        }
    }
}
