/*
 * Sets up the native detail container through one public entry, initNADetail. It installs a login
 * service and initializes the detail manager with this page's name and SPM. It then installs SKU,
 * share and monitoring hooks, registers Aura events, logs success, and finally deletes a cached
 * entry unless the app was started by a wake-up launch. The share hook calls back into
 * setShareInfo whenever share processing finishes.
 */
package com.taobao.etao.detail.init

import telnenor.com.unwbase.UNWManager
import telnenor.com.unwbase.interfaces.IMetaXUtil
import telnenor.com.unwetaologger.impl.IUNWWrapLogger
import telnenor.com.unwdetail.UNWDetailManager
import telnenor.com.unwdetail.aura.event.UNWExtAuraEventRegisterFactory
import telnenor.com.unwdetail.utils.DetailLoginUtil
import telnenor.com.unwdetail.utils.UNWShareManager
import telnenor.com.unwdetail.utils.UNWSkuMonitorUtil

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import com.alibaba.ariver.detai.extensions.DetailManager
import com.alibaba.android.ultron.event.UltronBaseSubscriber
import com.taobao.EtaoComponentManager
import com.taobao.android.launcher.common.LauncherParam
import com.taobao.android.sku.ext.SkuMonitorExt
import com.taobao.android.sku.ext.SkuOpenUrlAndDismissFactory
import com.taobao.android.sku.handler.AliXSkuHandlerFeedback
import com.taobao.etao.detail.ability.EtaoDetailLoginService
import com.taobao.etao.detail.ability.EtaoSkuOpenUrlAndDismiss
import com.taobao.etao.detail.aura.AddReqeustForDetailEvent
import com.taobao.etao.detail.aura.DrawSingleCouponEvent
import com.taobao.etao.detail.aura.OpenAuraEtaoCouponEvent
import com.taobao.etao.detail.aura.OpenAuraEtaoDialogEvent
import com.taobao.etao.detail.aura.OpenAuraEtaoDialogViewEvent
import com.taobao.etao.detail.aura.RebateBonusWriteBackEvent
import com.taobao.etao.detail.aura.ReloadEtaoDetailVCEvent
import com.taobao.etao.detail.aura.SendMtopRequestEvent
import com.taobao.sns.utils.SpmProcessor

import java.util.HashMap

/**
 *
 * 原生容器初始化代码
 *
 */
object EtaoNativeDetailInitializer {
    fun initNADetail() {
        // 设置登录
        DetailLoginUtil.setLoginService(
            EtaoDetailLoginService()
        )
        val config = UNWDetailManager.DetailBizConfig()
        config.pageName = SpmProcessor.NATIVE_DETAIL_NAME
        config.pageSPM = SpmProcessor.NATIVE_DETAIL_SPM
        // Both page fields are set before the config is handed to init.
        UNWDetailManager.init(config)
        // Config hooks and event registration run after the manager has been initialized.
        initEtaoConfig()
        registerAuraEvent()
        // If no logger service is registered, the null-safe call skips logging and startup
        // continues.
        UNWManager.getInstance().getService(IUNWWrapLogger::class.java)
            ?.error("EtaoNativeDetailInitializer", "initNADetail", "init success")
        clearDetailNoahCache()
    }

    private fun clearDetailNoahCache()
    {
        // A null params map or a missing key gives a null flag, which counts as not a wake-up
        // launch.
        val h5 = LauncherParam.getParams("init");
        val isWakeUpLanunch = h5 ?. get("isWakeUpLaunch")?.toString()
        // Only the exact string "true" keeps the cache. TextUtils.equals accepts null, so a null
        // flag, "TRUE" or "false" all lead to deleting "etao_noah_info".
        if (!TextUtils.equals("true",isWakeUpLanunch)){
            // If the IMetaXUtil service is absent, nothing is deleted.
            UNWManager.getInstance().getService(IMetaXUtil::class.java)
                ?.deleteMateXCacheData("etao_noah_info")
        }
    }

    private fun initEtaoConfig() {
        // Each create call builds a fresh EtaoSkuOpenUrlAndDismiss around the feedback it is
        // given, so SKU open-url handling uses this subscriber.
        SkuOpenUrlAndDismissFactory.getInstance().setCreator(object :
            SkuOpenUrlAndDismissFactory.Creator {
            override fun create(feedback: AliXSkuHandlerFeedback): UltronBaseSubscriber {
                return EtaoSkuOpenUrlAndDismiss(feedback)
            }
        })
        // The activity may be null here; setShareInfo does not read it.
        UNWShareManager.getInstance()
            .setShareInfoListener(object : UNWShareManager.UNWShareInfoListener {
                override fun onProcessed(activity: Activity?) {
                    setShareInfo(activity)
                }
            })

        // Both callbacks pass their arguments unchanged to UNWSkuMonitorUtil, so success and
        // failure reporting follow that utility's rules.
        SkuMonitorExt.getInstance()
            .setSkuMonitor(object : SkuMonitorExt.MonitorCall {
                override fun success(
                    pageName: String?,
                    hashMap: HashMap<String?, String?>?
                ) {
                    UNWSkuMonitorUtil.success(pageName, hashMap)
                }

                override fun fail(
                    pageName: String?,
                    errorCode: String?,
                    hashMap: HashMap<String?, String?>?
                ) {
                    UNWSkuMonitorUtil.fail(pageName, errorCode, hashMap)
                }
            }
            )
    }

    private fun postAddCartMsg() {
        try {
            val intent = Intent()
            intent.action = "cartRefreshData"
            intent.putExtra("broad_key", "refresh")
            EtaoComponentManager.getInstance().getPageRouter().currentActivity
                .sendBroadcast(intent)
        } catch (e: Exception) {
        }
    }

    private fun registerAuraEvent() {
        // Registers eight event handlers, each as a new instance, through the shared register
        // factory.
        UNWExtAuraEventRegisterFactory.registerAuraEvent(OpenAuraEtaoCouponEvent())
        UNWExtAuraEventRegisterFactory.registerAuraEvent(OpenAuraEtaoDialogEvent())
        UNWExtAuraEventRegisterFactory.registerAuraEvent(DrawSingleCouponEvent())
        UNWExtAuraEventRegisterFactory.registerAuraEvent(RebateBonusWriteBackEvent())
        UNWExtAuraEventRegisterFactory.registerAuraEvent(OpenAuraEtaoDialogViewEvent())
        UNWExtAuraEventRegisterFactory.registerAuraEvent(AddReqeustForDetailEvent())
        UNWExtAuraEventRegisterFactory.registerAuraEvent(SendMtopRequestEvent())
        UNWExtAuraEventRegisterFactory.registerAuraEvent(ReloadEtaoDetailVCEvent())
        this.addRequestForDetail3Degrade()
    }

    private fun addRequestForDetail3Degrade() {
    }


    /**
     * Copies DetailManager's back URL into the share manager as the current detail URL. If the
     * back URL is null, null is stored as is.
     */
    internal fun setShareInfo(activity: Activity?) {
        val detailUrl = DetailManager.getInstance().backUrl
        UNWShareManager.getInstance().setCurrentDetailUrl(detailUrl)
    }

}
