/*
 * Only reports the save result in a long toast. A non-empty data.localUrl counts as success, and
 * an empty or null one counts as failure. platform is not read.
 */
package com.taobao.sns.web.share;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.sns.share.BaseImgShareAction;
import com.taobao.sns.share.BaseShareActionFactory;
import com.taobao.sns.share.ImageShareData;

/**
 * 只保存图片: the picture is already saved before the action runs; it only tells whether that worked.
 */
public class JustSaveImgAction extends BaseImgShareAction {
    public static BaseShareActionFactory FACTORY = new BaseShareActionFactory() {
        @Override
        public BaseImgShareAction create() {
            return new JustSaveImgAction();
        }
    };

    @Override
    public void share(Context context, String platform, ImageShareData data) {
        // TextUtils.isEmpty treats null and an empty string alike.
        if (TextUtils.isEmpty(data.localUrl)) {
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "图片保存成功", Toast.LENGTH_LONG).show();
        }
    }
}
