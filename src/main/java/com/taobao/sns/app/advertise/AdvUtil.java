/*
 * Decides whether a splash ad should show now and prefetches its images. The "ems_etao_advertise"
 * config is parsed into an AdvResult, which is stored on InitDataModel. For each item, cached main
 * and bottom images are looked up by showTime, with "_bottom" appended for the bottom one;
 * matching cache entries set local paths, and enabled items with missing images start downloads.
 * True is returned when any enabled item's showTime equals sysTime and its main image was already
 * cached.
 */
package com.taobao.sns.app.advertise;

import android.text.TextUtils;

import com.telnenor.union.util.TraceLog;
import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.taobao.sns.init.InitDataModel;

import in.srain.cube.cache.disk.EtaoDiskLruCache;
import in.srain.cube.request.DownloadRxHttpRequest;
import in.srain.cube.request.JsonData;

import java.util.List;

@Deprecated
public class AdvUtil {

    private static final String BOTTOM_SUBFIX = "_bottom";

    public static boolean isShowAdv() {
        TraceLog.begin("isShowAdv");
        String configResult = EtaoConfigCenter.getInstance().getConfigResult("ems_etao_advertise");
        if (null == configResult) {
            return false;
        }
        boolean isNeedShowAdv = false;

        JsonData mData = JsonData.create(configResult);
        AdvResult advResult = new AdvResult(mData);
        InitDataModel.getInstance().setAdvResult(advResult);
        if (advResult.advItems != null) {
            String sysTime = advResult.sysTime;
            List<AdvResult.AdvItem> advItemList = advResult.advItems;

            //遍历寻找当前日期活动
            for (int i = 0; i < advItemList.size(); i++) {
                AdvResult.AdvItem item = advItemList.get(i);
                //闪屏图片加载
                EtaoDiskLruCache.DiskLruResult result = EtaoDiskLruCache.getInstance().getDataFromDisk(item.showTime, false);
                boolean isDownSuccess = false;
                // A cached file counts only if its extra equals the current pic URL, so a new URL
                // for the same showTime is downloaded again.
                if (result != null && TextUtils.equals(item.pic, result.extra)) {
                    isDownSuccess = true;
                    item.advLocalPath = result.path;
                }
                //下载图片
                if (item.isEnable && !isDownSuccess) {
                    downloadAdvPic(item.showTime, item.pic);
                }

                //闪屏底部图
                EtaoDiskLruCache.DiskLruResult bottomResult = EtaoDiskLruCache.getInstance().getDataFromDisk(item.showTime + BOTTOM_SUBFIX, false);
                if (bottomResult != null && TextUtils.equals(item.bottomPic, bottomResult.extra)) {
                    item.bottomLocalPath = bottomResult.path;
                }
                //底部图下载
                if (item.isEnable && TextUtils.isEmpty(item.bottomLocalPath) && !TextUtils.isEmpty(item.bottomPic)) {
                    downloadAdvPic(item.showTime + BOTTOM_SUBFIX, item.bottomPic);
                }

                if (item.isEnable && sysTime.equals(item.showTime) && isDownSuccess ) {
                    item.isShow = true;
                    isNeedShowAdv = true;
                }
            }
        }
        TraceLog.end("isShowAdv");
        return isNeedShowAdv;
    }

    private static void downloadAdvPic(String showTime, String downUrl) {
        if (TextUtils.isEmpty(downUrl)) {
            return;
        }
        DownloadRxHttpRequest request = new DownloadRxHttpRequest();
        request.setFileName(showTime);
        request.setReqUrl(downUrl);
        request.setNeedOriData(true);
        request.get();

    }
}
