/*
 * Wires the UI layer's dependencies from a UIConfig. injectDependency first runs globalInit, which
 * registers an init-progress open point and an expression summary converter. It then copies the
 * config's global providers into the kit and uikit config managers and UIEnv, and finally hands
 * the config to UIInitializer. A flag set only after all three steps return makes later calls log
 * an error and return early. If a step throws part-way, the flag stays false, so a retry runs
 * every step again.
 */
package com.taobao.message.ui.launcher.init;

import com.taobao.message.chat.notification.NotificationProviderManager;
import com.taobao.message.datasdk.facade.openpoint.DataOpenPointManager;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.IExpressionSummaryProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.ui.launcher.provider.IInitProgressOpenPointImpl;
import com.taobao.message.uikit.media.expression.ExpressionTable;
import com.taobao.message.uikit.util.UIEnv;

/**
 * 此类负责初始化UI 包的所有依赖；
 */
public class MessageUIInitManager {

    private static final String TAG = "MessageUIInitManager";

    private static MessageUIInitManager instance;

    private MessageUIInitManager() {
    }

    public static MessageUIInitManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (MessageUIInitManager.class) {

                if (instance == null) {
                    instance = new MessageUIInitManager();
                }
            }
        }
        return instance;
    }


    /**
     * Becomes true only after globalInit, initProvider and UIInitializer.injectDependencies have
     * all returned without throwing.
     */
    private boolean isInit = false;

    public void injectDependency(UIConfig config) {
        if (isInit) {
            MessageLog.e(TAG, " injectDependency return ");
            return;
        }
        globalInit();
        initProvider(config);
        UIInitializer.injectDependencies(config);
        //标志位放在最后，防止中间初始化抛出异常，从而导致真实的依赖没有注入
        isInit = true;

    }


    /**
     * Expects config.getUIGlobalConfig() to be non-null; UIConfig.Builder.build always attaches
     * the UIGlobalConfig singleton, so configs from the builder meet this.
     */
    private void initProvider(UIConfig config) {

        ConfigManager.getInstance().setCurrentActivityProvider(config.getUIGlobalConfig().getICurrentActivityProvider());

        com.taobao.message.uikit.ConfigManager.getInstance().setQrCodeProvider(config.getUIGlobalConfig().getQRCodeProvider());

        com.taobao.message.uikit.ConfigManager.getInstance().setShareProvider(config.getUIGlobalConfig().getShareProvider());

        UIEnv.setFileProviderAuthority(config.getUIGlobalConfig().getFileProviderAuthority());

        // A null notification config records notifications as off in UIEnv; any non-null provider
        // is registered and switches them on.
        if (config.getNotificationConfig() != null) {
            NotificationProviderManager.getInstance().setNotifyProvider(config.getNotificationConfig());
            UIEnv.setIsOpenNotification(true);
        } else {
            UIEnv.setIsOpenNotification(false);
        }
    }

    /**
     * Public and not guarded by isInit, so every direct call constructs and registers another
     * IInitProgressOpenPointImpl and sets a new summary converter.
     */
    public void globalInit() {
        DataOpenPointManager.getInstance().registerInitProgressOpenPoint(new IInitProgressOpenPointImpl());
        //表情资源管理
        ConfigManager.getInstance().setExpressionSummaryProvider(new IExpressionSummaryProvider() {
            @Override
            public String convertExpressionSummary(String summary) {
                // Each summary request is passed through ExpressionTable.convertExpression.
                return ExpressionTable.convertExpression(summary);
            }
        });
    }
}
