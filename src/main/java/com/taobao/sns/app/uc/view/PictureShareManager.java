/*
 * Prepares a picture and a share text, then hands them to callers. downloadImage fetches and
 * decodes an image through the Fresco pipeline and keeps a mutable copy in mBitmap.
 * generateTaoPassword asks the password generator for a key, renders the text into mTaoPassword
 * and puts it through TBShareUtils. dealWeiboShare and saveImage read both fields on an RxJava io
 * thread, optionally insert the bitmap through CapturePhotoUtils, and deliver an ImageShareData on
 * the main thread. Those two return early until a download has succeeded, and they use whatever
 * text exists at that moment, which may still be null if generation has not finished.
 */
package com.taobao.sns.app.uc.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.telnenor.union.util.DeepLog;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.taobao.sns.ISApplication;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.share.ImageShareData;
import com.taobao.sns.share.ShareProxyImpl;
import com.taobao.sns.utils.CapturePhotoUtils;
import com.taobao.taopassword.data.TPShareContent;
import com.taobao.taopassword.generate.TaoPasswordGenerate;
import com.taobao.taopassword.listener.TPShareHandler;
import com.taobao.taopassword.listener.TPShareListener;
import com.taobao.taopassword.share_sdk.model.TPOutputData;
import com.taobao.taopassword.type.TPAction;
import com.taobao.taopassword.utils.TBShareUtils;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PictureShareManager {

    private String TAG = "PictureShareManager";

    /**
     * Filled by generateTaoPassword's callback or by setTaoPassword; null until one of them runs.
     */
    private String mTaoPassword;
    /**
     * Replaced on each successful download and never cleared here, so a later failed download
     * leaves the previous image in place.
     */
    private Bitmap mBitmap;

    public void downloadImage(Context context, String pictureUrl, int width, int height, DownloadListener downloadListener) {
        // The limits apply to the width and height passed in, not to the decoded bitmap; e.g.
        // 750x1334 passes, while 751x1334 or 750x2669 fails before any request is made.
        boolean isSizeMatchContract = width <= 750 && height <= 2668;
        // With a null listener there is nowhere to report, so the call just ends.
        if (TextUtils.isEmpty(pictureUrl) || downloadListener == null) {
            Log.d(TAG, "download task canceled url empty or no listener");
            if (downloadListener != null) {
                downloadListener.onFailed();
            }
            return;
        }
        if (!isSizeMatchContract) {
            Log.d(TAG, "Image size does not match the contract");
            downloadListener.onFailed();
            return;
        }
        DeepLog.error("aaaaaa downloadImage");
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(pictureUrl))
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        // UiThreadImmediateExecutorService runs these callbacks on the main thread, so the
        // listener methods run there too.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap != null) {
                    // The pipeline's bitmap belongs to a closeable reference that is released
                    // after this callback returns, so a mutable ARGB_8888 copy is kept for later
                    // sharing and saving.
                    mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    downloadListener.onSuccess(mBitmap);
                } else {
                    downloadListener.onFailed();
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                DeepLog.error("aaaaaa onFailureImpl=" + dataSource.getResult());
                downloadListener.onFailed();
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Returns before the password exists; the text arrives later in the listener. Exceptions
     * thrown synchronously by the generator are logged, not rethrown.
     */
    public void generateTaoPassword(SafeJSONObject jsonData) {
        if (jsonData == null) {
            Log.d(TAG, "generate TaoPassword failed jsonData null");
            return;
        }
        String title = jsonData.optString("title");
        String picUrl = jsonData.optString("images");
        String url = jsonData.optString("url");
        final String pwdTemplate = jsonData.optString("pwdTemplate");
        TPShareContent taoPasswordModel = new TPShareContent();
        DeepLog.error("aaaaaa  title=" + title);
        DeepLog.error("aaaaaa  picUrl=" + picUrl);
        DeepLog.error("aaaaaa  url=" + url);

        // The title fills both the title and the text of the request.
        taoPasswordModel.setBizId("yitao");
        taoPasswordModel.setTitle(title);
        taoPasswordModel.setText(title);
        taoPasswordModel.setPicUrl(picUrl);
        taoPasswordModel.setUrl(url);
        try {
            // The current activity is read again inside the callback because it may have changed
            // or finished by the time the request completes.
            TaoPasswordGenerate.instance().generateTaoPassword(PageRouter.getInstance().getCurrentActivity(), taoPasswordModel, TPAction.OTHER, new TPShareListener() {
                @Override
                public void didPasswordRequestFinished(TPShareHandler tpShareHandler, TPOutputData tpOutputData) {
                    DeepLog.error("aaaaaa didPasswordRequestFinished");
                    // Without a password key no text is produced and mTaoPassword keeps its
                    // previous value.
                    if (tpOutputData == null || TextUtils.isEmpty(tpOutputData.passwordKey)) {
                        return;
                    }
                    // Precedence is the caller's pwdTemplate, then the "taopassword_template"
                    // document from ShareProxyImpl, then a fixed built-in message. Placeholders
                    // are replaced in the order title, passwordKey, passwordUrl; e.g. "{{title}}
                    // {{passwordKey}} {{passwordUrl}}" with title "Shoes", key "K1" and no URL
                    // becomes "Shoes K1 ".
                    if (!TextUtils.isEmpty(pwdTemplate)) {
                        mTaoPassword = pwdTemplate.replace("{{title}}", title).replace("{{passwordKey}}", tpOutputData.passwordKey);
                        String passwordUrl = tpOutputData.passwordUrl;
                        // String.replace throws NullPointerException for a null replacement, so a
                        // missing URL becomes an empty string and the placeholder is simply
                        // removed.
                        if (TextUtils.isEmpty(passwordUrl)) {
                            passwordUrl = "";
                        }
                        mTaoPassword = mTaoPassword.replace("{{passwordUrl}}", passwordUrl);
                    } else {
                        String tao_password_template = ShareProxyImpl.getInstance().docRender("taopassword_template");
                        if (!TextUtils.isEmpty(tao_password_template)) {
                            mTaoPassword = tao_password_template.replace("{{title}}", title)
                                    .replace("{{passwordKey}}", tpOutputData.passwordKey);
                            String passwordUrl = tpOutputData.passwordUrl;
                            if (TextUtils.isEmpty(passwordUrl)) {
                                passwordUrl = "";
                            }
                            mTaoPassword = mTaoPassword.replace("{{passwordUrl}}", passwordUrl);
                        } else {
                            // Without any template, the URL is appended after a space only when it
                            // is present.
                            mTaoPassword = "复制这条信息，打开👉一淘App👈即可看到【 "
                                    + title + "】"
                                    + tpOutputData.passwordKey
                                    + " 🔑淘口令🔑";
                            if (!TextUtils.isEmpty(tpOutputData.passwordUrl)) {
                                mTaoPassword += " " + tpOutputData.passwordUrl;
                            }
                        }
                    }
                    // The text is only put when a live activity exists; otherwise it still stays
                    // in mTaoPassword for getTaoPassword.
                    Activity activity = PageRouter.getInstance().getCurrentActivity();
                    if (activity != null && !activity.isFinishing()) {
                        if (!TextUtils.isEmpty(tpOutputData.passwordKey)) {
                            TBShareUtils.put(activity, mTaoPassword);
                        }
                    }
                }
            }, ConfigDataModel.getInstance().getTtid());
        } catch (Exception e) {
            Log.e(TAG, "generate TaoPassword failed", e);
        }
    }


    /**
     * Pipeline results arrive on the main thread; rejected input calls onFailed synchronously on
     * the caller's thread.
     */
    public interface DownloadListener {
        void onSuccess(Bitmap successBitmap);

        void onFailed();
    }

    /**
     * needLocalSave decides whether the bitmap is inserted before delivery; the insert runs even
     * when nextAction is null, and only the callback is skipped.
     */
    public void dealWeiboShare(final boolean needLocalSave, final ShareNextAction nextAction) {
        if (mBitmap == null) {
            Log.d(TAG, "Weibo Share failed mBitmap is null");
            return;
        }
        Observable.create(new Observable.OnSubscribe<ImageShareData>() {
            @Override
            public void call(Subscriber<? super ImageShareData> subscriber) {
                // Both fields are read when the io thread runs, so any text set after this method
                // was called but before then is included.
                ImageShareData imageShareData = new ImageShareData(mBitmap, mTaoPassword);
                if (needLocalSave) {
                    // The returned location becomes the local URL; without needLocalSave the local
                    // URL is never set.
                    imageShareData.setLocalUrl(CapturePhotoUtils.insertImage(ISApplication.context, mBitmap, "etao_share", ""));
                }
                subscriber.onNext(imageShareData);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ImageShareData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ImageShareData imageShareData) {
                if (nextAction != null) {
                    nextAction.nextAction(imageShareData);
                }
            }
        });
    }

    /**
     * Same pipeline as dealWeiboShare with the insert always performed.
     */
    public void saveImage(final ShareNextAction nextAction) {
        if (mBitmap == null) {
            Log.d(TAG, "save image failed mBitmap is null");
            return;
        }
        Observable.create(new Observable.OnSubscribe<ImageShareData>() {
            @Override
            public void call(Subscriber<? super ImageShareData> subscriber) {
                ImageShareData imageShareData = new ImageShareData(mBitmap, mTaoPassword);
                // CapturePhotoUtils runs on the io thread here, keeping the bitmap write off the
                // main thread.
                imageShareData.setLocalUrl(CapturePhotoUtils.insertImage(ISApplication.context, mBitmap, "etao_share", ""));
                subscriber.onNext(imageShareData);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ImageShareData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ImageShareData imageShareData) {
                if (nextAction != null) {
                    nextAction.nextAction(imageShareData);
                }
            }
        });
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public String getTaoPassword() {
        return mTaoPassword;
    }

    public void setTaoPassword(String mTaoPassword) {
        this.mTaoPassword = mTaoPassword;
    }

    /**
     * Receives the ImageShareData on the main thread from dealWeiboShare and saveImage, after any
     * insert has finished.
     */
    public interface ShareNextAction {
        void nextAction(ImageShareData imageShareData);
    }

}
