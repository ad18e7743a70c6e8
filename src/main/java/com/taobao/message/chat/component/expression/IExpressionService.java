package com.taobao.message.chat.component.expression;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * The expression packages of an account: loading them for the panel, downloading a shop's package,
 * saving custom expressions, syncing (roaming) packages, and the pages that manage them.
 */
public interface IExpressionService {

    void init();

    void loadExpressionPackageVO(ILoadCallback callback);

    void downloadShopExpressionPkg(String shopId, IDownloadCallback callback);

    void saveCustomExpressions(Context context, ExpressionBo expressionBo, ISaveCallback saveCallback);

    void syncExpressionPkg(IRoamPackageParam param);

    Intent getManagerActivityIntent(Activity activity);

    Intent getStoreActivityIntent(Activity activity);

    Intent getCustomExpressionManageActivityIntent(Activity activity, long pid);

    interface ILoadCallback {
        void onSuccess(List<ExpressionPackageBo> data);

        void onError();
    }

    interface IDownloadCallback {
        void onSuccess(String shopId);

        void onError(String shopId);
    }

    interface ISaveCallback {
        void onSuccess();

        void onError();
    }

    /** A package whose roaming copy is synced; onNotifyUpdate is told when it changed. */
    interface IRoamPackageParam {
        Long getPid();

        String getRoamId();

        void onNotifyUpdate();
    }
}
