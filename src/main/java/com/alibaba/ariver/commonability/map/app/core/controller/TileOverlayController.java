/*
 * Manages the single tile overlay that a map container shows. setTileOverlay removes the current
 * overlay through clear and adds a new one built from the given TileOverlay data, skipping the
 * rebuild when fast rendering is on and the data is unchanged. createProvider decides how tile
 * images are fetched: either as raw bytes through memory cache, disk cache and network with an
 * asynchronous write-back to disk, or as plain URLs for the map to fetch itself. The two fields
 * always describe the overlay currently on the map.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.file.FileCache;
import com.alibaba.ariver.commonability.file.io.H5IOUtils;
import com.alibaba.ariver.commonability.map.app.core.BinaryCache;
import com.alibaba.ariver.commonability.map.app.data.TileOverlay;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBinaryTileProvider;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileProvider;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVUrlTileProvider;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;

/**
 * 瓦片图层的操作器
 */
public class TileOverlayController extends H5MapController {
    /**
     * The data the current overlay was built from; setTileOverlay compares new data against it to
     * skip redundant rebuilds.
     */
    private TileOverlay mTileOverlayData;
    /**
     * Handle of the overlay added to the map; null means no overlay is shown, and clear uses this
     * to decide whether there is anything to remove.
     */
    private RVTileOverlay mTileOverlayElement;

    public TileOverlayController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    @Override
    public void clear() {
        if (mTileOverlayElement == null) {
            return;
        }
        // Removes the overlay from the map before dropping both references, so a later
        // setTileOverlay starts from an empty state.
        mTileOverlayElement.remove();
        mTileOverlayElement = null;
        mTileOverlayData = null;
    }


    // ================= tile overlay method =================


    /**
     * 创建瓦片图层
     */
    public void setTileOverlay(final RVAMap rvAMap, TileOverlay tileOverlay) {
        // 没有图层也没有新数据时无需处理
        if (mTileOverlayElement == null && tileOverlay == null) {
            return;
        }

        // 渲染优化
        if (mMapContainer.configController.isRenderTileOverlayFast()) {
            // With fast rendering on, identical data leaves the existing overlay in place and
            // avoids flicker from a remove-and-add cycle.
            if (H5MapUtils.equals(mTileOverlayData, tileOverlay)) {
                return;
            }
        }

        // 先remove
        clear();

        // 入参无效，终止
        if (tileOverlay == null) {
            // clear has already run at this point, so passing null removes any existing overlay
            // and adds nothing.
            return;
        }

        // Both fields are assigned only after addTileOverlay succeeds, so on an exception they
        // stay null as clear left them.
        try {
            RVTileOverlayOptions tileOverlayOptions = new RVTileOverlayOptions(rvAMap)
                    .tileProvider(createProvider(rvAMap, tileOverlay))
                    .diskCacheEnabled(false)    // 关闭地图自带磁盘缓存逻辑
                    .memoryCacheEnabled(true)   // 开启地图自带内存缓存逻辑
                    .zIndex(tileOverlay.zIndex);

            if (mMapContainer.configController.isCustomTileOverlayCacheSize()) {
                // The custom memory cache size is applied only when the container config asks for
                // it; otherwise the map default is kept.
                tileOverlayOptions.memCacheSize(1024);
            }

            mTileOverlayElement = rvAMap.addTileOverlay(tileOverlayOptions);
            mTileOverlayData = tileOverlay;
        } catch (Throwable e) {
            RVLogger.e("RVEmbedMapView", e);
            mMapContainer.reportController.reportException("TileOverlayController#setTileOverlay", e.getMessage());
        }
    }

    public RVTileProvider createProvider(RVAMap rvAMap, final TileOverlay tileOverlay) {
        // Byte-level loading is used only when the config enables it and the map is not the web
        // map SDK; otherwise the map receives a URL per tile.
        boolean customLoader = mMapContainer.configController.isCustomTileOverlayDataLoader() && !rvAMap.isWebMapSdk();
        return customLoader ? new RVBinaryTileProvider(tileOverlay.tileWidth, tileOverlay.tileHeight) {
            @Override
            public byte[] getTileData(int x, int y, int zoom) {
                byte[] stream = null;
                String cacheUrl = null;
                FileCache cache = null;
                Context context = null;
                try {
                    cacheUrl = tileOverlay.getTileUrl(x, y, zoom);
                    // An empty URL for these tile coordinates yields no tile rather than a network
                    // attempt.
                    if (TextUtils.isEmpty(cacheUrl)) {
                        return null;
                    }
                    // This do-while(false) is a breakable block: break jumps past both cache
                    // checks to the network load when the web cache is disabled.
                    do {
                        context = mMapContainer.getContext();

                        // 检查内存
                        if (mMapContainer.configController.isMapWebCacheEnabled()) {
                            stream = BinaryCache.INSTANCE.getCacheOfWeb(cacheUrl);
                            // A non-empty cached entry is returned at once; an empty array skips
                            // the disk and network steps and is returned unchanged further down.
                            if (stream != null && stream.length > 0) {
                                return stream;
                            }
                        } else {
                            break;
                        }

                        // 检查磁盘
                        if (stream == null) {
                            cache = new FileCache(context, mMapContainer.getAppId(), "");
                            String filePath = cache.getCachePath(context, cacheUrl);
                            File file = new File(filePath);
                            // A missing cache file reports length 0, so it is skipped the same way
                            // as an empty file.
                            if (file.length() > 0) {
                                stream = H5IOUtils.fileToByte(file);
                                RVLogger.d("RVEmbedMapView", "TileOverlay load file : " + (stream != null ? stream.length : 0) + " " + cacheUrl);
                                if (stream != null && stream.length > 0) {
                                    // A disk hit is copied into the memory cache so the next
                                    // request for this URL avoids file I/O.
                                    BinaryCache.INSTANCE.putCacheOfWeb(cacheUrl, stream);
                                    return stream;
                                }
                            }
                        }

                    } while (false);

                    // 从网络加载
                    if (stream == null) {
                        URL url = new URL(cacheUrl);
                        // Any failure opening or reading the URL is caught below and leaves stream
                        // null, so the tile is returned as null.
                        stream = H5MapUtils.readToByte(url.openStream());
                        RVLogger.d("RVEmbedMapView", "TileOverlay load web : " + (stream != null ? stream.length : 0) + " " + cacheUrl);
                    }

                    if (stream != null) {
                        // Without the web cache, fetched bytes are handed to the map without being
                        // stored anywhere.
                        if (!mMapContainer.configController.isMapWebCacheEnabled()) {
                            return stream;
                        }
                        if (stream.length <= 0) {
                            return stream;
                        }
                        // The memory cache is filled synchronously, while the disk write below
                        // runs on the IO executor so tile loading is not blocked by file writes.
                        BinaryCache.INSTANCE.putCacheOfWeb(cacheUrl, stream);

                        // 写文件
                        final byte[] fileData = stream;
                        // Final copies let the anonymous Runnable capture values whose source
                        // variables are reassigned inside this method.
                        final FileCache fileCacheFinal = cache;
                        final String cacheUrlFinal = cacheUrl;
                        final Context contextFinal = context;
                        ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Only bytes that decode as a bitmap are written to disk, so
                                    // error pages or other non-image responses are never
                                    // persisted.
                                    boolean bitmap = BitmapFactory.decodeByteArray(fileData, 0, fileData.length) != null;
                                    if (bitmap) {
                                        // Reuses the FileCache built during the disk check when
                                        // there is one; otherwise a new one is created for the
                                        // same app id.
                                        FileCache saveCache = fileCacheFinal != null ? fileCacheFinal
                                                : new FileCache(contextFinal, mMapContainer.getAppId(), "");
                                        String filePath = saveCache.getCachePath(contextFinal, cacheUrlFinal);
                                        boolean writeResult = H5MapUtils.writeStreamToFile(new ByteArrayInputStream(fileData), new File(filePath));
                                        if (writeResult) {
                                            RVLogger.w("RVEmbedMapView", "TileOverlay write success: " + cacheUrlFinal);
                                        }
                                    } else {
                                        RVLogger.w("RVEmbedMapView", "TileOverlay write error: " + cacheUrlFinal);
                                    }
                                } catch (Throwable e) {
                                    RVLogger.e("RVEmbedMapView", e);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    RVLogger.e("RVEmbedMapView", e);
                    // Failures are reported as parameter error 5 plus the exception message, and
                    // the method still returns whatever stream held.
                    mMapContainer.reportController.reportParamError(5);
                    mMapContainer.reportController.reportException("TileOverlayController#getTileUrlAdapter", e.getMessage());
                }
                return stream;
            }
        } : new RVUrlTileProvider(tileOverlay.tileWidth, tileOverlay.tileHeight) {
            @Override
            public URL getTileUrl(int x, int y, int zoom) {
                try {
                    // A null or malformed tile URL throws here and falls through to the null
                    // return after being reported.
                    return new URL(tileOverlay.getTileUrl(x, y, zoom));
                } catch (Exception e) {
                    RVLogger.e("RVEmbedMapView", e);
                    mMapContainer.reportController.reportParamError(5);
                    mMapContainer.reportController.reportException("TileOverlayController#getTileUrlAdapter", e.getMessage());
                }
                return null;
            }
        };
    }
}
