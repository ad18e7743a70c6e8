/*
 * Implements the expression-service interface with only one default package, taken from
 * ExpressionManager. init adds that package to expressionPackageList. loadExpressionPackageVO then
 * converts the list with ExpressionConverter.toVO and reports it through onSuccess on the calling
 * thread, with no error path. The download, save and sync operations do nothing, and the three
 * intent getters return null, so only init and load carry behavior. When the static $ipChange hook
 * is set, every method first defers to it.
 */
package com.taobao.message.chat.component.expression.oldcompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.ExpressionBo;
import com.taobao.message.chat.component.expression.ExpressionPackageBo;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.messagebox.ExpressionConverter;
import com.taobao.message.chat.component.expression.messagebox.ExpressionManager;
import com.taobao.message.chat.component.expression.messagebox.ExpressionPackage;

import java.util.ArrayList;
import java.util.List;

public class ImbaExpressionService implements IExpressionService {
    public static transient volatile IpChange $ipChange;
    /**
     * Filled only by init. Calling init twice adds the default package twice, and loading before
     * init converts an empty list.
     */
    private List<ExpressionPackage> expressionPackageList = new ArrayList<>();
    private String identifier;

    public ImbaExpressionService(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void init() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        ExpressionPackage defaultPackage = ExpressionManager.getInstance().generateDefaultPackage();
        // If generateDefaultPackage returns null, the list is left unchanged and later loads
        // convert whatever it already holds.
        if (null != defaultPackage) {
            expressionPackageList.add(defaultPackage);
        }
    }

    @Override
    public void loadExpressionPackageVO(final ILoadCallback callback) {
        IpChange ipChange = $ipChange;
        List<ExpressionPackageBo> bos;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("loadExpressionPackageVO.(Lcom/taobao/message/chat/component/expression/IExpressionService$ILoadCallback;)V", new Object[]{this, callback});
        } else {
            bos = new ArrayList<>();
            // The field is set at declaration and never reassigned in this class, so this test
            // always passes and the empty list built above is always replaced by the converter's
            // result.
            if (expressionPackageList != null) {
                bos = ExpressionConverter.toVO(expressionPackageList);
            }
            if (null != callback) {
                // Success is reported synchronously, before this method returns; onError is never
                // called.
                callback.onSuccess(bos);
            }
        }
    }

    @Override
    public void downloadShopExpressionPkg(String identifier, IDownloadCallback downloadCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("downloadShopExpressionPkg.(Ljava/lang/String;Lcom/taobao/message/chat/component/expression/IExpressionService$IDownloadCallback;)V", new Object[]{this, identifier, downloadCallback});
        }
    }

    @Override
    public Intent getCustomExpressionManageActivityIntent(Activity activity, long pkgId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Intent) ipChange.ipc$dispatch("getCustomExpressionManageActivityIntent.(Landroid/app/Activity;J)Landroid/content/Intent;", new Object[]{this, activity, new Long(pkgId)});
        }
        return null;
    }

    @Override
    public Intent getManagerActivityIntent(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Intent) ipChange.ipc$dispatch("getManagerActivityIntent.(Landroid/app/Activity;)Landroid/content/Intent;", new Object[]{this, activity});
        }
        return null;
    }

    @Override
    public Intent getStoreActivityIntent(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Intent) ipChange.ipc$dispatch("getStoreActivityIntent.(Landroid/app/Activity;)Landroid/content/Intent;", new Object[]{this, activity});
        }
        return null;
    }


    @Override
    public void saveCustomExpressions(Context context, ExpressionBo expressionBo, ISaveCallback saveCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("saveCustomExpressions.(Landroid/content/Context;Lcom/taobao/message/chat/component/expression/ExpressionBo;Lcom/taobao/message/chat/component/expression/IExpressionService$ISaveCallback;)V", new Object[]{this, context, expressionBo, saveCallback});
        }
    }

    @Override
    public void syncExpressionPkg(IRoamPackageParam roamPackageParam) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("syncExpressionPkg.(Lcom/taobao/message/chat/component/expression/IExpressionService$IRoamPackageParam;)V", new Object[]{this, roamPackageParam});
        }
    }
}
