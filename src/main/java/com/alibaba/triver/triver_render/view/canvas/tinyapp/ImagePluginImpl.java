/*
 * Implements the tiny canvas image plugin that CanvasBooter registers: it saves raw image bytes
 * into a gcanvas folder under the app's install path and loads bitmaps for canvas drawing. Both
 * operations first find the owning Page, either passed in extParams or stored under
 * EmbedGCanvasView.H5_PAGE_REF in a canvas session's data. Loading picks a source by the path's
 * prefix: Phenix for apml paths, ResourceUtils for remote and data URLs, and local files or app
 * resources otherwise. Each source reports through onLoadComplete, with success false when no
 * bitmap is produced.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.file.H5FileUtil;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobile.tinycanvas.plugin.TinyImageLoadParams;
import com.alibaba.mobile.tinycanvas.plugin.TinyImageLoadResult;
import com.alibaba.mobile.tinycanvas.plugin.TinyImagePlugin;
import com.alibaba.mobile.tinycanvas.session.TinyCanvasSession;
import com.alibaba.mobile.tinycanvas.session.TinyCanvasSessionManager;
import com.alibaba.mobile.tinycanvas.util.TinyLogUtils;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.triver_render.utils.ResourceUtils;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 目标：完成tinyapp 图片相关功能的实现
 * 功能清单1： 保存图片到临时目录
 * 功能清单2： 加载本地（或者远程的图片）
 */
public class ImagePluginImpl implements TinyImagePlugin {
    /**
     * 临时目录名称
     */
    private final String TMP_FILE_FOLDER = "gcanvas";

    /**
     * 写文件异常错误码
     */
    public final int WRITE_TO_FILE_FAIL = 13;

    /**
     * 应用内资源schama头
     */
    private final String TINY_RESOURCE = "https://resource";

    /**
     * Last file time handed out, shared by all instances in the process; it only grows.
     */
    private static final AtomicLong sLastFileTime = new AtomicLong();

    /**
     * Returns the current time in milliseconds, or one more than the last value if the clock has
     * not moved past it; the compare-and-set loop retries when another thread changed the value in
     * between. E.g. last 1000 and now 1000 give 1001; last 1000 and now 1500 give 1500.
     */
    private static long nextFileTime() {
        long now = System.currentTimeMillis();
        while (true) {
            long last = sLastFileTime.get();
            long next = Math.max(now, last + 1);
            if (sLastFileTime.compareAndSet(last, next)) {
                return next;
            }
        }
    }


    /**
     * 保存图片到临时目录，返回tempFilePath给js层
     */
    @Override
    public void saveToTempFilePath(Map<String, Object> args, ImageSaveCallback callback) {

        //1.从操作参数中拿到需要保存的图片二进制数据
        byte[] bytes = (byte[])args.get("bytes");
        // The file name is the current time in milliseconds, raised when needed so that each save
        // gets its own name. args must hold non-null "bytes".
        String fileName = String.valueOf(nextFileTime());

        // The page comes from the canvas session named by the sessionId argument, where
        // EmbedGCanvasView stored it.
        Page pageRefFromTinySession = getPageRefFromTinySession((String)args.get("sessionId"));

        // With no page the save stops here without calling the callback, so the caller receives no
        // result at all.
        if (null == pageRefFromTinySession) {
            TinyLogUtils.e("saveToTempFilePath page is null");
            return;
        }

        AppModel appModel = pageRefFromTinySession.getApp().getData(AppModel.class);
        //3. 创建临时文件目录
        String installPath = RVProxy.get(RVResourceManager.class).getInstallPath(appModel);

        // Images go in a gcanvas folder under the app's install path, created on first use.
        File tmpFilePath = new File(installPath, TMP_FILE_FOLDER);
        if (!tmpFilePath.exists()) {
            //目录不存在时先创建
            tmpFilePath.mkdir();
        }
        //2.保存byte[]到文件
        File imageFile = new File(tmpFilePath, fileName + ".img");
        // The ap URL is derived before writing, from the path the file will have once written.
        String apUrl = FileUtils.filePathToApUrl(imageFile.getPath(), "image");

        // On a failed write the callback receives {error: 13}; on success it receives the ap URL
        // and a relative tempFilePath such as gcanvas/1001.img.
        if (!H5FileUtil.copyToFile(new ByteArrayInputStream(bytes), imageFile)) {
            JSONObject error = new JSONObject();
            error.put("error", WRITE_TO_FILE_FAIL);
            callback.onSaveComplete(error);
        } else {

            JSONObject resultJson = new JSONObject();
            resultJson.put("apFilePath", apUrl);
            resultJson.put("tempFilePath", TMP_FILE_FOLDER + "/" + imageFile.getName());

            callback.onSaveComplete(resultJson);
        }

    }

    @Override
    public void loadImage(TinyImageLoadParams params, ImageLoadCallback callback) {
        TinyLogUtils.i(String.format("ImagePluginImpl loadImage:path=%s,session=%s,extParam=%s", params.path, params.sessionId, params.extParams));

        String path = params.path;
        //1.首先取得需要的Page参数
        Page page = null;
        // The page is taken from the h5pageReference extra first; if that is absent or null, it is
        // looked up through the session id instead.
        if (null != params.extParams && params.extParams.containsKey("h5pageReference")) {
            page = (Page)params.extParams.get("h5pageReference");
        } else {
            TinyLogUtils.e("extParams don't contains h5page");
        }
        if (null == page) {
            TinyLogUtils.i("ImagePluginImpl loadImage:the session id " + params.sessionId);
            page = getPageRefFromTinySession(params.sessionId);
        }
        // When no page is found the load returns without calling the callback.
        if (null == page) {
            TinyLogUtils.e("ImagePluginImpl loadImage:page is null ");
            return;
        }
        // An empty path completes with a result built from an empty string; the other branches
        // call the callback without a null check, so callers must pass one.
        if (TextUtils.isEmpty(path)) {
            TinyLogUtils.i("ImagePluginImpl loadImage fail:path is empty");
            if (callback != null) {
                callback.onLoadComplete(new TinyImageLoadResult(""));
            }
            return;
        }
        loadImage(page, path, callback);
    }


    private void loadImage(Page page, String src, ImageLoadCallback callback) {
        if (src.startsWith("apml")) {
            loadAPFile(src, callback);
        } else if (src.indexOf("http://") == 0
            || src.indexOf("https://") == 0
            || src.indexOf("data:") == 0) {
            // Only URLs whose host is exactly "resource" are read as an app resource.
            if (src.indexOf(TINY_RESOURCE + "/") == 0) {
                loadTinyImage(page, src, callback);
            } else {
                //支持loadImage("http://xxxxx")
                loadImageFromCDN(page, src, callback);
            }
        } else {
            //内置图片走当前应用的资源加载
            loadTinyImage(page, src, callback);
        }
    }

    /**
     * 根据url 从 cdn 地址获取 bitmap
     */
    private void loadImageFromCDN(Page page, final String src, final ImageLoadCallback callback) {
        // ResourceUtils loads through the page's app; a null bitmap in its callback becomes a
        // failure result.
        ResourceUtils.loadImage(page.getApp(), src, new ResourceUtils.ImageCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onFinish(Bitmap bmp) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onFinish.(Landroid/graphics/Bitmap;)V", new Object[]{this, bmp});
                    return;
                }
                if (bmp != null) {
                    TinyImageLoadResult result = new TinyImageLoadResult(src, bmp);
                    callback.onLoadComplete(result);
                } else {
                    triggerLoadImageFail(src, callback);
                }
            }
        });
    }

    /**
     * 加载tinyapp内置 图片 资源
     * 支持以下格式：
     * 1.内置图片格式
     * 2.https://resource 开头的应用内资源格式
     */
    private void loadTinyImage(final Page page, final String src, final ImageLoadCallback callback) {

        Bitmap bitmap = null;
        // Resource URLs are mapped to a local file path and decoded only if that file exists;
        // other paths come from the app's internal bitmaps. Either way a null bitmap is reported
        // as a failure.
        if (src.indexOf(TINY_RESOURCE) == 0) {
            String filPath = FileUtils.apUrlToFilePath(src);
            File resFile = new File(filPath);
            if (resFile.exists()) {
                bitmap = BitmapFactory.decodeFile(filPath);
            }
        } else {
            bitmap = ResourceUtils.getInternalBitmap(page.getApp(), src);
        }
        if (bitmap != null) {
            TinyImageLoadResult result = new TinyImageLoadResult(src, bitmap);
            callback.onLoadComplete(result);
        } else {
            triggerLoadImageFail(src, callback);
        }
    }

    /**
     * Builds a result for the path with success set to false and delivers it through the callback.
     */
    public void triggerLoadImageFail(String path, ImageLoadCallback callback) {
        TinyImageLoadResult result = new TinyImageLoadResult(path);
        result.success = false;
        callback.onLoadComplete(result);
    }


    private void loadAPFile(final String src, final ImageLoadCallback callback) {

        String filePath = FileUtils.apUrlToFilePath(src);
        // A Phenix load failure is reported as a failure. Intermediate success events are skipped,
        // the final one calls the callback once, and a missing drawable is reported as a failure.
        Phenix.instance().load(filePath).succListener(new IPhenixListener<SuccPhenixEvent>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return (Boolean)ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/SuccPhenixEvent;)Z", new Object[]{this, succPhenixEvent});
                }
                // Only a final event with a drawable yields a bitmap; a final event without one,
                // or a drawable whose bitmap is null, becomes a failure.
                if (succPhenixEvent.getDrawable() != null && !succPhenixEvent.isIntermediate()) {
                    Bitmap bitmap = succPhenixEvent.getDrawable().getBitmap();
                    if (bitmap != null) {
                        TinyImageLoadResult result = new TinyImageLoadResult(src, bitmap);
                        callback.onLoadComplete(result);
                    } else {
                        triggerLoadImageFail(src, callback);
                    }
                } else if (!succPhenixEvent.isIntermediate()) {
                    triggerLoadImageFail(src, callback);
                }
                return false;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                triggerLoadImageFail(src, callback);
                return false;
            }
        }).fetch();
    }


    /**
     * 从tinycanvas session中获取 h5page 实例对象
     */
    private Page getPageRefFromTinySession(String tinySessionId) {
        // Returns null when no session has this id or its data lacks H5_PAGE_REF; the stored value
        // is cast to Page.
        TinyCanvasSession session = TinyCanvasSessionManager.getInstance().getCanvasSession(tinySessionId);
        if (session != null) {
            Map<String, Object> payload = session.getSessionData();
            if (payload.containsKey(EmbedGCanvasView.H5_PAGE_REF)) {
                return (Page)payload.get(EmbedGCanvasView.H5_PAGE_REF);
            }
        }
        return null;
    }

}
