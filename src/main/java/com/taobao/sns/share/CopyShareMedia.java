/*
 * Defines a custom share platform whose click copies the request's rendered copy text to the
 * clipboard. The confirmation depends on the request's isEnableWeixin flag: a short toast when it
 * is off, or a one-button dialog when it is on. setRequest must be called before the platform is
 * clicked, because the listener reads mRequest directly.
 */
package com.taobao.sns.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class CopyShareMedia extends CustomPlatform {
    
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
    public CopyShareMedia(String name, int iconRes) {
        super(name, iconRes);
        mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {
            
            @Override
            public void onClick(Context context, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
                // A null or empty copy string ends the click with no clipboard write and no result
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
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }
                    // Reported as success on channel copy even when no clipboard service was
                    // returned.
                    mRequest.onShareRes("copy", "1");
                }
            }
        };
    }
}
