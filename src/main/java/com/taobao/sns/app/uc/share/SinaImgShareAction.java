/*
 * Shares an image with text to Sina Weibo through the Umeng social SDK. share first asks the SDK
 * whether the Weibo client is installed, and if it is not, it shows a toast and stops. It then
 * checks authorization. If the user is not authorized it starts OAuth and shares only from the
 * completion callback; otherwise it shares right away. shareToSina wraps the bitmap as a UMImage,
 * attaches the text and reports success, failure or cancel with a toast. The passed Context is
 * cast to Activity throughout, so callers must pass an Activity.
 */
package com.taobao.sns.app.uc.share;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.taobao.etao.R;
import com.taobao.sns.share.BaseImgShareAction;
import com.taobao.sns.share.BaseShareActionFactory;
import com.taobao.sns.share.ImageShareData;
import com.taobao.sns.share.taotoken.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Map;

public class SinaImgShareAction extends BaseImgShareAction {

    /**
     * Each create call returns a new instance, so no state carries over between shares.
     */
    public static BaseShareActionFactory FACTORY = new BaseShareActionFactory() {
        public BaseImgShareAction create() {
            return new SinaImgShareAction();
        }
    };


    /**
     * Only imgBitmap and text from the share data are used here. The Context cast throws
     * ClassCastException if the caller did not pass an Activity.
     */
    private void shareToSina(final Context context, ImageShareData shareActionInfo) {
        UMImage thumb = new UMImage(context, shareActionInfo.imgBitmap);

        new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA)
                .withText(shareActionInfo.text)
                .withMedia(thumb)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtil.toastByDefault(context, context.getResources().getString(R.string.is_lib_share_success), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastUtil.toastByDefault(context, context.getResources().getString(R.string.is_lib_share_fail), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ToastUtil.toastByDefault(context, context.getResources().getString(R.string.is_lib_share_cancel), Toast.LENGTH_SHORT);
                    }
                }).share();
    }

    @Override
    public void share(final Context context, String packageName, final ImageShareData shareActionInfo) {
        UMShareAPI umShareAPI = UMShareAPI.get(context);

        // An early return here means neither authorization nor sharing is attempted.
        boolean isInstall = umShareAPI.isInstall((Activity) context, SHARE_MEDIA.SINA);
        if(!isInstall){
            Toast.makeText(context, "应用未安装", Toast.LENGTH_SHORT).show();
            return;
        }

        boolean isAuthorize = UMShareAPI.get(context).isAuthorize((Activity) context, SHARE_MEDIA.SINA);
        if (!isAuthorize) {
            // Only onComplete goes on to share. If OAuth fails or is cancelled, the flow ends with
            // no toast and no share.
            UMShareAPI.get(context).doOauthVerify((Activity) context, SHARE_MEDIA.SINA, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    shareToSina(context, shareActionInfo);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {

                }
            });
        } else {
            shareToSina(context, shareActionInfo);
        }

    }
}
