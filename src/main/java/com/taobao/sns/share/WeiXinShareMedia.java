/*
 * Defines a custom share platform that, like the copy platform, puts the request's copy text on
 * the clipboard. It confirms with a toast or a dialog depending on isEnableWeixin and then reports
 * a copy success. Here the dialog button also launches the app with package com.tencent.mm when a
 * scan of the installed packages finds it. setRequest must be called before the platform is
 * clicked.
 */
package com.taobao.sns.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.List;

public class WeiXinShareMedia extends CustomPlatform {
    
    private ShareRequest mRequest;
    public void setRequest(ShareRequest request) {
        mRequest = request;
    }

    /**
     * 构造方法
     * 
     * @param name 友盟平台对应的名称
     * @param iconRes 友盟平台图标对应的资源
     */
    public WeiXinShareMedia(String name, int iconRes) {
        super(name, iconRes);
        mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {
            
            @Override
            public void onClick(final Context context, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
                // A null or empty copy string skips the clipboard, the dialog and the result
                // report.
                String copyString = mRequest.getCopyString();
                if (!TextUtils.isEmpty(copyString)) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cm != null) {
                        cm.setText(copyString);
                        if (!mRequest.isEnableWeixin) {
                            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                        } else {
                            new AlertDialog.Builder(context)
                            .setMessage("亲，内容已复制好啦，快去微信分享给好友吧")
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The app is launched only when it is installed; the dialog is
                                    // dismissed either way.
                                    if (isInstalledApp(context, "com.tencent.mm")) {
                                    PackageManager packageManager = context.getPackageManager();
                                    Intent LaunchIntent = packageManager
                                            .getLaunchIntentForPackage("com.tencent.mm");
                                    context.startActivity(LaunchIntent);
                                    }
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }
                    // Reported as success on channel copy once the text is non-empty, even when no
                    // clipboard service was returned.
                    mRequest.onShareRes("copy", "1");
                }
            }
        };
    }
    
    /**
     * Scans every installed package in order and compares names without regard to case; returns
     * false when none match.
     */
    private boolean isInstalledApp(Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            PackageInfo temp = pinfo.get(i);
            if (temp.packageName.equalsIgnoreCase(appName)) {
                return true;
            }
        }
        return false;
    }    
}
