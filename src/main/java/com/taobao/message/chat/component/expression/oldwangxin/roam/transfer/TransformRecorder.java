/*
 * Uploads the files of locally created expression packages (shop id -1) and saves each returned
 * URL as the expression's dynamic and preview path, then reports success or error 1005. A failure
 * flag and a list of updated expressions are shared with the upload callbacks. The flag is checked
 * before each package and each expression, so once a failure has been reported no further uploads
 * start. After the loops, the database update and the final result use whatever the callbacks have
 * recorded by that point.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam.transfer;

import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.WorkerThread;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.Uploader;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionMainDal;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.dal.ExpressionPkgMainDal;
import com.taobao.message.chat.component.expression.oldwangxin.roam.IRoamServer;
import com.taobao.message.chat.component.expression.oldwangxin.roam.RoamCenter;
import com.taobao.message.datasdk.ext.wx.model.MessageItem;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * sync local package to server
 */

public class TransformRecorder {

    private static TransformRecorder instance = new TransformRecorder();

    /**
     * Package and expression data access objects, created once with the singleton and used for
     * every sync.
     */
    private ExpressionPkgMainDal expressionPkgMainDao;
    private ExpressionMainDal expressionMainDao;

    private TransformRecorder() {
        expressionPkgMainDao = new ExpressionPkgMainDal();
        expressionMainDao = new ExpressionMainDal();
    }

    private static final String TAG = "RoamCenter";


    public static TransformRecorder getInstance() {
        return instance;
    }

    /**
     * sync local package to server
     */
    @WorkerThread
    public void syncLocal(final Account account, RoamCenter.SyncCallback syncCallback) {
        MessageLog.e(TAG, "syncServer() 开始本地数据同步");
        // A null callback is replaced by an empty one, so the reporting below needs no null
        // checks.
        if (null == syncCallback) {
            syncCallback = new RoamCenter.EmptySyncCallback();
        }
        final RoamCenter.SyncCallback finalSyncCallback = syncCallback;
        List<ExpressionPkg> expressionPkgList = expressionPkgMainDao.queryAllPackages(account.getIdentity());
        // With no stored packages there is nothing to upload, so success is reported and the
        // database is left untouched.
        if( null == expressionPkgList || expressionPkgList.isEmpty() ){
            finalSyncCallback.onSuccess();
            return;
        }

        // Set by any upload error or empty returned URL; once true, both loops stop before
        // starting another upload.
        final AtomicBoolean isUploadFail = new AtomicBoolean(false);
        final List<Expression> updateExpressionList = new ArrayList<>();
        for (int i = 0; i < expressionPkgList.size(); i++) {
            if( isUploadFail.get() ){
                break;
            }
            ExpressionPkg expressionPkg = expressionPkgList.get(i);
            if (null == expressionPkg) {
                continue;
            }
            // Only packages with shop id -1 are uploaded. For example, given a shop package with
            // id 5 and a local package, only the local package's expressions are considered.
            if (expressionPkg.getShopId() != -1) {
                continue;
            }
            if (null == expressionPkg.expressionList || expressionPkg.expressionList.isEmpty()) {
                continue;
            }
            for (int j = 0; j < expressionPkg.expressionList.size(); j++) {
                if( isUploadFail.get() ){
                    break;
                }
                final Expression expression = expressionPkg.expressionList.get(j);
                // Expressions without a dynamic path have no file to upload.
                if( null == expression || TextUtils.isEmpty(expression.getDynamicPath()) ){
                    continue;
                }
                String filePath = expression.getDynamicPath();
                // A path that is already an http or https URL is treated as already on the server
                // and is skipped.
                if( URLUtil.isNetworkUrl(filePath) ){
                    continue;
                }
                Uploader.getInstance().upload(account, filePath, expression.getWidth(), expression.getHeight(), expression.getMineType(), new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        // The first result is cast to MessageItem, and its content is taken as the
                        // uploaded file's URL.
                        MessageItem item = (MessageItem) result[0];
                        String url = item.getContent();
                        // An empty URL counts as a failed upload, and the expression is not
                        // changed.
                        if( TextUtils.isEmpty(url) ){
                            isUploadFail.set(true);
                            return;
                        }
                        // Both paths point to the same remote URL, and the expression is queued
                        // for the batch update.
                        expression.setDynamicPath(url);
                        expression.setPreviewPath(url);
                        updateExpressionList.add(expression);
                    }

                    @Override
                    public void onError(int code, String info) {
                        isUploadFail.set(true);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
        }

        // Runs even after a failure, so expressions uploaded before the failure still have their
        // new URLs saved. An empty list is passed as is.
        expressionMainDao.updateExpressionList(account.getIdentity(), updateExpressionList);

        // The result reflects only the flag; any failure reports 1005 with
        // LOCAL_CUSTOM_SYNC_ERROR, even if some uploads succeeded.
        if( isUploadFail.get() ){
            finalSyncCallback.onError(1005, IRoamServer.MESSAGE.LOCAL_CUSTOM_SYNC_ERROR);
        } else {
            finalSyncCallback.onSuccess();
        }
    }

}
