/*
 * Configures the DinamicX engine for the unwbuy AURA page. onCreate must run first: it keeps the
 * user context and reads the business DX config and its theme config from it. configDXEngine then
 * lets the business config register its parsers, handlers and widgets through an adapter that
 * forwards to the router. After that it adds the built-in theme parser, two trade widgets, a tap
 * handler and an event-bridge ability. getConfig builds the engine configuration keyed by the
 * context's biz code.
 */
package com.telnenor.order.buyv2.extension.aspect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.AURAExtensionManager;
import com.alibaba.android.aura.AURAFlowData;
import com.alibaba.android.aura.AURAGlobalData;
import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.annotation.AURAExtensionImpl;
import com.alibaba.android.aura.callback.IAURAErrorCallback;
import com.alibaba.android.aura.taobao.adapter.extension.aspect.extension.IAURADxEngineConfigExtension;
import com.alibaba.android.aura.taobao.adapter.extension.event.AURADXUTapEventHandler;
import com.alibaba.android.ultron.trade.dinamicx3.constructor.TDTextInputWidgetNode;
import com.alibaba.android.ultron.trade.dinamicx3.constructor.TDTradePriceWidgetNode;
import com.taobao.android.adam.aura.AuraEventBridgeAbility;
import com.taobao.android.buy.config.AliBuyDinamicXConfig;
import com.taobao.android.buy.dinamicX.parser.TDTheme;
import com.taobao.android.buy.dinamicX.parser.TDThemeManager;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

@AURAExtensionImpl(code = "unwbuy.impl.lifecycle.dxEngine.config")
public final class UNWBuyLifecycleDxEngineConfigExtension implements IAURADxEngineConfigExtension {

    /**
     * Null when the user context holds no "aliBuyDXConfig" object; business registration in
     * configDXEngine is then skipped.
     */
    @Nullable
    private AliBuyDinamicXConfig mDinamicXConfig;

    /**
     * Stays null whenever mDinamicXConfig is null, but innerRegisterDataParser still passes it to
     * setThemeConfig.
     */
    @Nullable
    private TDThemeManager.ITDThemeConfig mTDThemeConfig;

    /**
     * Assigned only in onCreate; getConfig and innerRegisterDataParser dereference it, so they
     * must not run before onCreate.
     */
    private AURAUserContext mAuraUserContext;

    /**
     * Passed to withImageBizId in getConfig.
     */
    private static final int KEY_MODULE_CODE = 88;

    @Override
    public void onCreate(@NonNull AURAUserContext userContext, @NonNull AURAExtensionManager extensionManager) {
        mAuraUserContext = userContext;
        mDinamicXConfig = userContext.getObject("aliBuyDXConfig", AliBuyDinamicXConfig.class);
        if (mDinamicXConfig != null) {
            mTDThemeConfig = mDinamicXConfig.getTDThemeConfig();
        }
    }

    /**
     * Each call builds a new theme manager bound to the page context, wraps it in a TDTheme and
     * registers that under TDTheme.PARSER_ID.
     */
    private void innerRegisterDataParser(@NonNull DinamicXEngineRouter dinamicEngine) {
        TDThemeManager themeManager = new TDThemeManager(mAuraUserContext.getContext());
        themeManager.setThemeConfig(mTDThemeConfig);
        TDTheme tdTheme = new TDTheme(themeManager);
        dinamicEngine.registerDataParser(TDTheme.PARSER_ID, tdTheme);
    }

    private void innerRegisterWidget(@NonNull DinamicXEngineRouter dinamicEngine) {
        // Registers builders for the text-input and trade-price widgets under their own widget
        // ids.
        dinamicEngine.registerWidget(TDTextInputWidgetNode.DX_WIDGET_ID, new TDTextInputWidgetNode.Builder());
        dinamicEngine.registerWidget(TDTradePriceWidgetNode.DX_WIDGET_ID, new TDTradePriceWidgetNode.Builder());
    }

    private void innerRegisterEventHandler(@NonNull DinamicXEngineRouter dinamicEngine) {
        // Registers the AURA tap handler under a fixed event id, and registers
        // AuraEventBridgeAbility with the ability engine under a fixed id and the name
        // "auraEventBridge".
        dinamicEngine.registerEventHandler(1544903441687469454L, new AURADXUTapEventHandler());
        dinamicEngine.getEngine().getAbilityEngine().registerMegability("1383713017440984839", AuraEventBridgeAbility.class, "auraEventBridge");
    }

    @Override
    public void configDXEngine(@NonNull final DinamicXEngineRouter dinamicXEngineRouter) {
        //业务注册
        if (mDinamicXConfig != null) {
            // The adapter only forwards each call to the router and returns the router's boolean
            // result, so the business config sees the same success value the router gives.
            mDinamicXConfig.register(new AliBuyDinamicXConfig.DinamicXRegister() {
                @Override
                public boolean registerDataParser(long id, IDXDataParser parser) {
                    return dinamicXEngineRouter.registerDataParser(id, parser);
                }

                @Override
                public boolean registerEventHandler(long eventId, IDXEventHandler eventHandler) {
                    return dinamicXEngineRouter.registerEventHandler(eventId, eventHandler);
                }

                @Override
                public boolean registerWidget(long id, IDXBuilderWidgetNode widgetBuilder) {
                    return dinamicXEngineRouter.registerWidget(id, widgetBuilder);
                }
            });
        }
        // The built-in registrations run after the business ones and run whether or not a business
        // config exists.
        innerRegisterDataParser(dinamicXEngineRouter);
        innerRegisterWidget(dinamicXEngineRouter);
        innerRegisterEventHandler(dinamicXEngineRouter);
    }

    @NonNull
    @Override
    public DXEngineConfig getConfig() {
        // The biz code serves both as the engine config key and as the image biz type; downgrade
        // type 2 is fixed.
        String bizCode = mAuraUserContext.getBizCode();
        return new DXEngineConfig.Builder(bizCode)
                .withDowngradeType(2)
                .withImageBizType(bizCode)
                .withImageBizId(KEY_MODULE_CODE)
                .build();
    }

    @Override
    public void onDataChanged(@NonNull AURAFlowData flowData, @NonNull AURAGlobalData data, @NonNull IAURAErrorCallback errorCallback) {

    }

    @Override
    public void onDestroy() {

    }

}
