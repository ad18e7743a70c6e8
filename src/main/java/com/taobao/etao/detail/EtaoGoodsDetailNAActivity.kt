/*
 * Hosts the native goods detail page and keeps the shared DetailManager and SkuRenderExt state in
 * step with its lifecycle. onCreate records a perf start mark, reads the back URL from
 * DetailManager and schedules a one-shot network check. Each onResume marks the page active,
 * installs a SKU render creator, registers two JS bridge plugins and writes the back URL back.
 * onStop clears the active flag and the creator, and onDestroy releases the float view controller
 * and empties DetailManager's activity reference and back URL. getName reuses getPageName, so both
 * interfaces report one name.
 */
package com.taobao.etao.detail

import telnenor.com.unwbase.interfaces.IPageInfo
import android.os.Bundle
import android.taobao.windvane.jsbridge.WVPluginManager
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.ultron.engine.UltronEngine
import com.alibaba.android.ultron.vfw.dataloader.DataLoaderContext
import com.alibaba.android.ultron.vfw.instance.UltronError
import com.alibaba.android.ultron.vfw.instance.UltronInstance.ExRenderListener
import com.alibaba.ariver.detai.extensions.DetailManager
import com.cyrarex.ktext.showToast
import com.taobao.android.sku.AliXSkuCore
import com.taobao.android.sku.ext.SkuRenderExt
import com.taobao.etao.detail.data.EtaoRebateDataUtilV2
import com.taobao.etao.detail.perf.NativeDetailPerfHelper
import com.taobao.etao.detailv2.floatview.EtaoDetailFloatViewController
import com.taobao.sns.activity.BaseActivityDelegate
import com.taobao.sns.usertrack.IUTPage
import com.taobao.sns.utils.SpmProcessor
import com.taobao.sns.utils.WeakHandler
import com.taobao.sns.web.jsbridge.AddressLocationJSBridge
import com.taobao.sns.web.jsbridge.EtaoLocationJSBridge
import com.taobao.uikit.extend.utils.NetUtil

class EtaoGoodsDetailNAActivity : AppCompatActivity(), IUTPage, IPageInfo {

    private val weakHandler = WeakHandler()
    /**
     * Starts from SpmProcessor.NATIVE_DETAIL_NAME; getPageName swaps in the class name only if
     * this value is empty.
     */
    private var mPageName = SpmProcessor.NATIVE_DETAIL_NAME
    private var isLoadFirst = true
    private var isInitScrollFirst = true

    /**
     * Captured once in onCreate and pushed back to DetailManager on every resume, so the shared
     * back URL points at this page again whenever it returns to the front.
     */
    private var detailUrl: String? = ""

    /**
     * 是否在最前面
     */
    private var isActive = false
    private val activityDelegate: BaseActivityDelegate = BaseActivityDelegate(this)

    companion object {
        const val FROM_KEY = "detail"
        const val PAGE_HOST = "etao_native_detail"
    }

    private var detailFloatViewController: EtaoDetailFloatViewController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the measured span starts ahead of the framework's own
        // creation work; the argument tells the helper whether the V3 detail switch is on.
        NativeDetailPerfHelper.pageCreateStart(NativeDetailSwitch.getDetailV3Switch())
        super.onCreate(savedInstanceState)
        detailUrl = DetailManager.getInstance().getBackUrl()
        // The check runs 3 seconds after creation and reads isActive at that moment, so a page
        // already stopped by then shows no toast even when offline.
        weakHandler.postDelayed(Runnable {
            if (isActive && !NetUtil.isNetworkConnected(this@EtaoGoodsDetailNAActivity)) {
                showToast("亲，您的网络信号不太好喔~~", true)
            }
        }, 3000)
    }

    override fun onDestroy() {
        super.onDestroy()
        detailFloatViewController?.release()
        // Clears both shared values so DetailManager keeps neither a reference to this destroyed
        // page nor its back URL.
        DetailManager.getInstance().setActivityWeakRef(null)
        DetailManager.getInstance().setBackUrl("")

    }

    override fun onResume() {
        super.onResume()
        isActive = true
        initAction()
        WVPluginManager.registerPlugin("WVLocation", EtaoLocationJSBridge::class.java)
        WVPluginManager.registerPlugin("Base", AddressLocationJSBridge::class.java)
        DetailManager.getInstance().setBackUrl(detailUrl)
    }

    override fun onStop() {
        super.onStop()
        isActive = false
        // Clears the global creator installed in initAction. initAction runs from onResume,
        // so it is reinstalled when the page returns.
        SkuRenderExt.getInstance().setCreator(null)
    }

    private fun delayScrollPriceSection() {
    }

    /**
     * @descprition:处理跳到功能营销页
     */
    private fun handleDetailPromotion() {
        val data = EtaoRebateDataUtilV2.getVerticalData(this)
        val h5url = data?.getString("findPromotionH5Url") ?: ""
        handlePromotionPopup(h5url)
    }

    private fun handlePromotionPopup(h5url: String?) {
    }

    private fun initAction() {

        // Each listener the SKU core hands over is wrapped, and every callback is passed on
        // unchanged except the two-argument onRenderFinished. That one first dismisses the core's
        // loading indicator, so loading has ended before the original listener sees the result.
        SkuRenderExt.getInstance().setCreator(object : SkuRenderExt.Creator {
            override fun create(listener: ExRenderListener, aliXSkuCore: AliXSkuCore): ExRenderListener {
                return object : ExRenderListener {
                    override fun onRenderDataPrepared(s: String?, userDataModel: UltronEngine.UserDataModel?) {
                        if (null != listener) {
                            listener.onRenderDataPrepared(s, userDataModel)
                        }
                    }

                    override fun onRenderFinished(context: DataLoaderContext?) {
                        if (null != listener) {
                            listener.onRenderFinished(context)
                        }
                    }

                    override fun onRenderFinished(result: String?, context: DataLoaderContext?) {
                        if (null != aliXSkuCore) {
                            aliXSkuCore.dismissLoading()
                        }
                        if (null != listener) {
                            listener.onRenderFinished(result, context)
                        }
                    }

                    override fun onRenderFailed(ultronError: UltronError?) {
                        if (null != listener) {
                            listener.onRenderFailed(ultronError)
                        }
                    }

                }
            }

            override fun createV3(): SkuRenderExt.SKURendCallback {
                return SkuRenderExt.SKURendCallback {
                }
            }

        })
    }

    /**
     * An empty starting name is replaced once with the class name and kept in mPageName, so later
     * calls return the stored value.
     */
    override fun getPageName(): String {
        if (TextUtils.isEmpty(mPageName)) {
            mPageName = "EtaoGoodsDetailNAActivity"
        }
        return mPageName
    }

    /**
     * No extra tracking fields are reported for this page.
     */
    override fun getExtInfo(): MutableMap<String, String>? {
        return null
    }

    override fun createPage(pageName: String?) {
    }

    /**
     * Shares getPageName's result, including its empty-name fallback.
     */
    override fun getName(): String {
        return getPageName()
    }

}
