/*
 * Downloads a named group of images and reports once, to the listener registered for that group,
 * when every image has either resolved to a local Uri or failed. downloadImageGroup creates three
 * per-group collections: URLs still pending, URLs resolved to a Uri, and failed URLs. It then
 * starts a download for each pending URL, through a Fresco disk prefetch or through
 * DownloadRxHttpRequest depending on SwitchConsult. Each completion moves its URL out of the
 * pending set into the local map or failed list and calls checkIfFinish. That call fires the
 * listener and drops the group's state once nothing is pending.
 */
package in.srain.cube.request;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.utils.ThreadUtil;

import in.srain.cube.cache.disk.EtaoDiskLruCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageGroupDownload implements DownloadHttpResponseCallback {
    /**
     * Created lazily by getInstance with no locking.
     */
    private static ImageGroupDownload sImageGroupDownload;

    private ImageGroupDownload() {
    }

    public static ImageGroupDownload getInstance() {
        if (sImageGroupDownload == null) {
            sImageGroupDownload = new ImageGroupDownload();
        }
        return sImageGroupDownload;
    }

    /**
     * Compares by reference, so only the exact listener object stored for this key counts.
     */
    public   boolean isRegisted(String key, ImageDownloadFinishListener listener) {
        return mCallbackList.containsKey(key) && mCallbackList.get(key) == listener;
    }

    public   void registerDownloadSuccessListener(final String groupKey, final ImageDownloadFinishListener listener) {

        // One listener per group key, and a second registration replaces the first. It is never
        // removed here, so it also hears later downloads of the same key.
        mCallbackList.put(groupKey, listener);
    }

    /**
     * A group is present here only while it is in progress, which is what makes downloadImageGroup
     * ignore a repeated call for the same group.
     */
    public   Map<String, Set<String>> mImagesRequesting = new HashMap();
    public   Map<String, Map<String, Uri>> mImagesLocal = new HashMap<>();
    public   Map<String, List<String>> mImagesFailed = new HashMap<>();
    private Map<String, ImageDownloadFinishListener> mCallbackList = new HashMap();

    public   synchronized void downloadImageGroup(final String group, List<String> imageList) {

        // A group already running is left alone; the new list is not merged in.
        if (mImagesRequesting.containsKey(group)) return;
        final List<String> newImageList = new ArrayList<>();
        // The work is done on a copy, so later changes to the caller's list do not reach it.
        newImageList.addAll(imageList);

        final Set<String> newImagesRequesting = new HashSet<>();
        final Map<String, Uri> newImageLocal = new HashMap<>();
        final List<String> newImagesFailed = new ArrayList<>();

        // All three entries exist before any result can arrive, because checkIfFinish and the
        // callbacks look them up by group.
        mImagesRequesting.put(group, newImagesRequesting);
        mImagesLocal.put(group, newImageLocal);
        mImagesFailed.put(group, newImagesFailed);

        if (!SwitchConsult.isUseFresco()) {
            /**
             * 以下是不使用 Fresco 时的代码
             */
            //判断是否是本地图片
            for (int i = 0; i < newImageList.size(); i++) {
                final String imageUrl = newImageList.get(i);
                if (TextUtils.isEmpty(imageUrl)) continue;

                if (imageUrl.startsWith("res://")) {
                    //本地资源，查找对应的默认图片
                    String resName = imageUrl.substring(6);
                    // A name with no default image gives null and is counted as a failure.
                    Uri uri = getResImg(resName);
                    if (uri != null) {
                        newImageLocal.put(imageUrl, uri);
                    } else {
                        newImagesFailed.add(imageUrl);
                    }
                } else if (imageUrl.startsWith("http") || imageUrl.startsWith("https")) {
                    //需要从网络上，判断缓存
                    EtaoDiskLruCache.DiskLruResult result = EtaoDiskLruCache.getInstance().getDataFromDisk(imageUrl, false);
                    // A cache hit resolves at once to the file on disk, with no network request.
                    if (result != null) {
                        //存在于缓存里,不需要下载了.
                        Uri uri = Uri.fromFile(new File(result.path));
                        newImageLocal.put(imageUrl, uri);
                    } else {
                        //从网络上异步加载
                        newImagesRequesting.add(imageUrl);
                    }


                } else {
                    //不可识别的图片地址
                    newImagesFailed.add(imageUrl);
                }
            }
            // Runs before any download starts, so a group with nothing to fetch finishes here. For
            // example, three URLs that are all cached leave the pending set empty, and the
            // listener fires now.
            checkIfFinish(group);

            //异步加载图片
            for (String imageUrl : newImagesRequesting) {
                // Each result returns through onResponse with this group as its key.
                downloadPicItem(group, imageUrl);
            }
        } else {
            /**
             * 以下是 Fresco 的代码
             */

            for (String imageUrl : newImageList) {
                if (!TextUtils.isEmpty(imageUrl)) newImagesRequesting.add(imageUrl);
            }
            // This finishes the group only when the list held no non-empty URL.
            checkIfFinish(group);
            // A duplicated URL is one entry in the set but gets two requests, and the first
            // completion clears it.
            for (String imageUrl : newImageList) {
                downloadPicItem(group, imageUrl);
            }

        }


    }

    /**
     * Result of a DownloadRxHttpRequest started on the non-Fresco path.
     */
    @Override
    public void onResponse(final String group, final DownloadRxHttpRequest.DiskResult result) {
        final String url = result.url;

        // The containment checks stop a late response for a finished group from writing into state
        // that is gone.
        if (result.isSuccess && mImagesLocal.containsKey(group)) {
            // An empty path falls back to using the URL itself as the Uri.
            Uri uri = TextUtils.isEmpty(result.path) ? Uri.parse(result.url) : Uri.fromFile(new File(result.path));
            mImagesLocal.get(group).put(url, uri);
        } else if (!result.isSuccess && mImagesFailed.containsKey(group)) {
            mImagesFailed.get(group).add(url);
        }
        if (mImagesRequesting.containsKey(group)) {
            mImagesRequesting.get(group).remove(url);
        }
        //检查是否加载完
        checkIfFinish(group);
    }

    /**
     * Expects a pending set for the group to exist, and fires only when that set is empty and the
     * other two entries are still present.
     */
    public void checkIfFinish(String group) {
        //第一步，检查是否全部加载完毕
        if (
                mImagesRequesting.get(group).isEmpty()
                        && mImagesLocal.containsKey(group)
                        && mImagesFailed.containsKey(group)) {
            boolean isAllSuccess = mImagesFailed.get(group).isEmpty();
            // The in-progress mark is cleared before the listener runs.
            mImagesRequesting.remove(group);
            if (mCallbackList.containsKey(group)) {
                // The listener gets the live map and list, which this object drops right after, so
                // it keeps the only references.
                mCallbackList.get(group).onImageDownloadFinish(group, isAllSuccess, mImagesLocal.get(group), mImagesFailed.get(group));
            }
            //下载完毕
            mImagesLocal.remove(group);
            mImagesFailed.remove(group);

        }
    }

    private void downloadPicItem(final String group, final String picUrl) {
        if (TextUtils.isEmpty(picUrl)) {
            return;
        }

        // The switch is read again for each item, not passed down from downloadImageGroup.
        if (SwitchConsult.isUseFresco()) {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(picUrl))
                    .setProgressiveRenderingEnabled(false)
                    .setRequestListener(new RequestListener() {
                        @Override
                        public void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {

                        }

                        @Override
                        public void onRequestSuccess(final ImageRequest request, String requestId, boolean isPrefetch) {
                            // The bookkeeping is posted through ThreadUtil.runInMain, not done on
                            // the thread that reports the result.
                            ThreadUtil.runInMain(new Runnable() {
                                @Override
                                public void run() {
                                    // Ignores results for a group that has already finished.
                                    if (mImagesLocal == null || mImagesLocal.get(group) == null) return;
                                    //下载完毕
                                    mImagesLocal.get(group).put(picUrl, Uri.parse(picUrl));
                                    if (mImagesRequesting.containsKey(group)) {
                                        mImagesRequesting.get(group).remove(picUrl);
                                    }
                                    //检查是否加载完
                                    checkIfFinish(group);
                                }
                            });
                        }

                        @Override
                        public void onRequestFailure(final ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
                            ThreadUtil.runInMain(new Runnable() {
                                @Override
                                public void run() {
                                    // The same guard as in the success callback, keyed on the
                                    // local map.
                                    if (mImagesLocal == null || mImagesLocal.get(group) == null) return;
                                    //下载失败
                                    mImagesFailed.get(group).add(picUrl);
                                    if (mImagesRequesting.containsKey(group)) {
                                        mImagesRequesting.get(group).remove(picUrl);
                                    }
                                    //检查是否加载完
                                    checkIfFinish(group);
                                }
                            });
                        }

                        @Override
                        public void onRequestCancellation(String requestId) {

                        }

                        @Override
                        public void onProducerStart(String requestId, String producerName) {

                        }

                        @Override
                        public void onProducerEvent(String requestId, String producerName, String producerEventName) {

                        }

                        @Override
                        public void onProducerFinishWithSuccess(String requestId, String producerName, @Nullable Map<String, String> extraMap) {

                        }

                        @Override
                        public void onProducerFinishWithFailure(String requestId, String producerName, Throwable t, @Nullable Map<String, String> extraMap) {

                        }

                        @Override
                        public void onProducerFinishWithCancellation(String requestId, String producerName, @Nullable Map<String, String> extraMap) {

                        }

                        @Override
                        public void onUltimateProducerReached(String requestId, String producerName, boolean successful) {
                        }

                        @Override
                        public boolean requiresExtraMap(String requestId) {
                            return false;
                        }
                    })
                    .build();

            // Fills Fresco's disk cache without decoding. The outcome arrives only through the
            // listener above, with a null caller context.
            imagePipeline.prefetchToDiskCache(imageRequest, null);
        } else {
            //异步加载图片
            DownloadRxHttpRequest request = new DownloadRxHttpRequest();
            // The group travels with the request so onResponse can find its collections.
            request.setDownloadResponse(group, this);
            // The URL doubles as the file name for the download.
            request.setFileName(picUrl);
            request.setReqUrl(picUrl);
            request.setNeedOriData(true);
            request.get();
        }
    }

    private Uri getResImg(String resName) {
        Uri uri = null;

        if (ImageDefault.sDefaultImage.containsKey(resName)) {
            // Builds a res Uri from the number stored for the name in ImageDefault.sDefaultImage.
            uri = Uri.parse("res://com.taobao.prometheus/" + ImageDefault.sDefaultImage.get(resName).intValue());
        }
        return uri;
    }
}
