/*
 * Decides where item-detail, comment and order urls should be routed, and hands each one to the
 * router or the detail request helpers. The static urlIntercept tries an H5 downgrade, a hook-only
 * check, a comment-page rewrite and an order redirect in turn, and stops at the first handler that
 * returns true. The instance method routerOverrider reads query flags and switches, lets the
 * EtaoNewDetailUrlOverrider rewrite the url, and prepares the detail request through
 * DetailManager. It then opens the native detail page through jumpNativeDetail, which runs after
 * tryAddPreSpm. Each method first asks the shared $surgeonFlag hook whether it supports that
 * method's index, and if so returns the hook's result instead of running its own body.
 */
package com.taobao.etao.detail.ability

import telnenor.com.unwbase.UNWManager
import telnenor.com.unwbase.interfaces.IRouter
import telnenor.com.unwetaologger.impl.IUNWWrapLogger
import telnenor.com.unwdetail.utils.UNWDetailOrangeConfig
import telnenor.com.unwrouter.PageInfo

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import com.alibaba.ariver.detai.extensions.DetailManager
import com.alibaba.ariver.detai.utils.DetailOrangeUtils
import com.alibaba.ariver.detai.utils.EtaoNewDetailUrlOverrider
import com.alibaba.fastjson.JSON
import com.cyrarex.ktext.tryCatch
import com.cyrarex.tools.UriTools
import com.taobao.EtaoComponentManager
import com.taobao.android.detail.ttdetail.TTDetailPageManager
import com.taobao.etao.EtaoNav
import com.taobao.etao.detail.NativeDetailSwitch
import com.taobao.etao.detail.perf.NativeDetailPerfHelper
import com.taobao.etao.detailv2.util.EtaoTTDetailOptSwitch
import com.taobao.etao.kmmlib.detail.DetailFollowOrderHandler
import com.taobao.etao.kmmlib.detail.DetailRequestParamsHandler
import com.taobao.etao.kmmlib.detail.FollowOrderBean
import com.taobao.sns.downgrade.SwitchConsult
import com.taobao.sns.model.UserDataModel
import com.taobao.sns.utils.SpmProcessor
import com.taobao.sns.web.UrlJudge
import com.taobao.tao.TaoApplication
import com.ut.mini.UTAnalytics

import java.util.HashMap

import kotlin.jvm.JvmStatic
import kotlin.jvm.Transient
import kotlin.text.Regex

class EtaoNativeDetailJumpHandler {

    companion object {
        /**
         * Shared hook object checked at the start of each method in this class and in its
         * companion; when InstrumentAPI.support reports a method's index, the body is skipped and
         * the hook's dispatch result is returned, cast to the method's return type.
         */
        @Transient
        private var `$surgeonFlag`: com.alibaba.surgeon.bridge.ISurgeon? = null

        private const val SHOP_ALL_ITEMS_KEY = "shopAllItems"
        /**
         * Codes returned by judgeShopUrl; a url matching no shop pattern yields SHOP_HOME_INDEX -
         * 1, that is -1.
         */
        private const val SHOP_ALL_ITEMS = 1
        private const val SHOP_HOME_INDEX = 0
        private const val SHOP_MEMBER_CENTER_KEY = "shopMemberCenter"
        private const val SHOP_MEMBER_CENTER = 2

        @JvmStatic
        fun urlIntercept(url: String, jumpImpl: EtaoNav.JumpImpl): Boolean {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support(`$surgeonFlag`,"1"))
            {
                return `$surgeonFlag`?.`surgeon$dispatch`("1", arrayOf<Any>(this, url, jumpImpl)) as Boolean
            }
            if (jumpDegradeH5Detail(url, jumpImpl)) {
                return true
            }
            return if (jumpWeexDetailAddress(url, jumpImpl)) {
                true
            } else if (jumpCommentUrl(url, jumpImpl)) {
                true
            } else if (jumpNativeOrderUrl(url, jumpImpl)) {
                true
            } else {
                false
            }
        }

        private fun judgeShopUrl(url: String): Int {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support(`$surgeonFlag`,"3"))
            {
                return `$surgeonFlag`?.`surgeon$dispatch`("3", arrayOf<Any>(this, url)) as Int
            }
            // Only the protocol-relative form of this path matches:
            // "...shop_index.htm?shop_navi=allitems" gives 1, and the same path with any other
            // shop_navi value or with none gives 0.
            if (url.startsWith("//shop.m.taobao.com/shop/shop_index.htm")) {
                val shopNavi = Uri.parse(url).getQueryParameter("shop_navi")
                if (shopNavi != null && shopNavi == "allitems") {
                    return SHOP_ALL_ITEMS
                }
                return SHOP_HOME_INDEX
            } else if (Regex("https://shop[0-9]*\\.taobao\\.com.*").matches(url)) {
                return SHOP_MEMBER_CENTER
            }

            return (SHOP_HOME_INDEX - 1)
        }

        private fun assembleUrlParams(url: String, params: Map<*, *>): String {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support(`$surgeonFlag`,"5"))
            {
                return `$surgeonFlag`?.`surgeon$dispatch`("5", arrayOf<Any>(this, url, params)) as String
            }
            if (TextUtils.isEmpty(url)) {
                return url
            }
            if (params.isNotEmpty()) {
                val uri = Uri.parse(url)
                val builder = uri.buildUpon()

                params.forEach { (key, value) ->
                    if (!TextUtils.isEmpty(key as CharSequence) && value != null && !TextUtils.isEmpty(value.toString())) {
                        builder.appendQueryParameter(key as String, value.toString())
                    }
                }

                return builder.build().toString()
            }
            return url
        }

        private fun processUrlParams(url: String, itemUrl: String, extra: HashMap<String, String>?): String {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support(`$surgeonFlag`,"2"))
            {
                return `$surgeonFlag`?.`surgeon$dispatch`("2", arrayOf(this, url, itemUrl, extra)) as String
            }
            val uri = Uri.parse(url)
            val builder = Uri.parse(itemUrl).buildUpon()

            uri.queryParameterNames.forEach {
                builder.appendQueryParameter(it, uri.getQueryParameter(it))
            }

            extra?.run {
                keys.forEach {
                    val temp = get(it)
                    if (temp != null) builder.appendQueryParameter(it, temp)
                }
            }

            return builder.build().toString()
        }

        @JvmStatic
        private fun jumpWeexDetailAddress(url: String, jumpImpl: EtaoNav.JumpImpl): Boolean {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support(`$surgeonFlag`,"7"))
            {
                return `$surgeonFlag`?.`surgeon$dispatch`("7", arrayOf<Any>(this, url, jumpImpl)) as Boolean
            }
            return false
        }

        @JvmStatic
        private fun jumpCommentUrl(url: String, jumpImpl: EtaoNav.JumpImpl): Boolean {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support(`$surgeonFlag`,"6"))
            {
                return `$surgeonFlag`?.`surgeon$dispatch`("6", arrayOf<Any>(this, url, jumpImpl)) as Boolean
            }
            try {
                val uri = Uri.parse(url)
                val skuCommentUrl = UNWDetailOrangeConfig.getSKUCommentUrl()
                if (url.startsWith(skuCommentUrl) && !TextUtils.isEmpty(uri.getQueryParameter("itemId"))) {
                    val itemId: String = uri.getQueryParameter("itemId").orEmpty()

                    val newUrl = """${UNWDetailOrangeConfig.getNewCommentUrl()}?auctionNumId=$itemId&pre_item_id=$itemId"""
                    val router = UNWManager.getInstance().getService(IRouter::class.java)
                    // True is returned even when no router service is registered, so the url is
                    // still counted as handled.
                    router?.gotoPage(newUrl, jumpImpl.bundle, jumpImpl.requestCode)

                    //这里说明我们需要拦截 淘宝老的评价地址，使用/wow/z的地址
                    return true
                }
            } catch (e: Exception) {
                // Any exception, including one from reading the config or from parsing, is logged
                // with the url, and the method returns false so that the next handler is tried.
                val logger = UNWManager.getInstance().getService(IUNWWrapLogger::class.java)
                logger?.error("EtaoNativeDetailJumpHandler", "jumpCommentUrl", "error: ${e.message} | url: $url")
            }
            return false
        }

        /**
         * Claims an order url only when the bundle holds a Map under buildOrderParams. The map is
         * merged into the url, and true is returned at once; the request itself is sent later,
         * from inside the checkLogin callback.
         */
        private fun jumpNativeOrderUrl(url: String, jumpImpl: EtaoNav.JumpImpl): Boolean {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support(`$surgeonFlag`,"4"))
            {
                return `$surgeonFlag`?.`surgeon$dispatch`("4", arrayOf<Any>(this, url, jumpImpl)) as Boolean
            }
            try {
                if (UrlJudge.isMatchOrder(url) && jumpImpl.bundle != null && jumpImpl.bundle.getSerializable("buildOrderParams") != null &&
                    jumpImpl.bundle.getSerializable("buildOrderParams") is Map<*, *>
                ) {
                    val buildOrderParams = jumpImpl.bundle.get("buildOrderParams")
                    val newUrl = assembleUrlParams(url, buildOrderParams as Map<*, *>)

                    UserDataModel.getInstance().checkLogin {
                        // The callback checks the hook separately under index 9, because it runs
                        // after this method has returned.
                        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(`$surgeonFlag`,"9"))
                        {
                            `$surgeonFlag`?.`surgeon$dispatch`("9", arrayOf<Any>(newUrl))
                            return@checkLogin
                        }
                        val router = UNWManager.getInstance().getService(IRouter::class.java)
                        if (router != null) {
                            // The router supplies the current activity for the request; without a
                            // router service nothing is sent, but the url is still reported as
                            // handled.
                            DetailManager.getInstance().hongbaoRequest(router.currentActivity, newUrl)
                        }
                    }

                    return true
                }
            } catch (e: Exception) {
                val logger = UNWManager.getInstance().getService(IUNWWrapLogger::class.java)
                logger?.error("EtaoNativeDetailJumpHandler", "jumpNativeOrderUrl", "error: ${e.message} | url: $url")
            }
            return false
        }

        @JvmStatic
        fun jumpDegradeH5Detail(url: String, jumpImpl: EtaoNav.JumpImpl): Boolean {
            if (com.alibaba.surgeon.instrument.InstrumentAPI.support(`$surgeonFlag`,"8"))
            {
                return `$surgeonFlag`?.`surgeon$dispatch`("8", arrayOf<Any>(this, url, jumpImpl)) as Boolean
            }
// get detailurl & id
            var detailUrl = url
            if (jumpImpl.bundle != null && jumpImpl.bundle.containsKey("myBrowserUrl")
                && jumpImpl.bundle.containsKey("ItemIdForceH5")) {
                try {
                    val uri = Uri.parse(detailUrl)
                    // detail_downgrade=true here is the same flag that makes routerOverrider
                    // return false, so this routed url is not taken over again by the native
                    // detail path.
                    val builder = uri.buildUpon()
                        .appendQueryParameter("detail_downgrade", "true")
                        .appendQueryParameter("detailFrom", "etao")
                        .appendQueryParameter("bbid", "etao")
                    detailUrl = builder.build().toString()
                } catch (e: Exception) {
                    val logger = UNWManager.getInstance().getService(IUNWWrapLogger::class.java)
                    logger?.error("EtaoNativeDetailJumpHandler", "jumpDegradeH5Detail", "fail: ${e.message}")
                }

                val followOrderBean = FollowOrderBean(
                    jumpImpl.bundle.getString("ItemIdForceH5"),
                    detailUrl,
                    "protocolDowngrade",
                    null
                )
                //这里会存在一个协议降级
                DetailFollowOrderHandler.followRequest(followOrderBean, null, null)
                val router = UNWManager.getInstance().getService(IRouter::class.java)
                router?.gotoPage(detailUrl, jumpImpl.bundle, jumpImpl.requestCode)

                //埋点告警一波
                val map = HashMap<String, String>()
                map["itemId"] = jumpImpl.bundle.getString("ItemIdForceH5")
                map["itemUrl"] = detailUrl
                UNWManager.getInstance().getService(IUNWWrapLogger::class.java)
                    .fail("Page_TTDetail", "downgrade", "详情降级H5", map)
                return true
            }
            return false
        }

    }

    /**
     * A return of false leaves the url to the other routes, such as the H5 detail page; true means
     * the native detail page was opened. Preparing the detail request and the spm happens before
     * jumpNativeDetail, so these side effects remain even if the final jump fails.
     */
    fun routerOverrider(info: PageInfo?, url: Uri?, bundle: Bundle?, requestCode: Int?, overrider: EtaoNewDetailUrlOverrider) : Boolean{
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(`$surgeonFlag`,"1"))
        {
            return `$surgeonFlag`?.`surgeon$dispatch`("1", arrayOf(this, info, url, bundle, requestCode, overrider)) as Boolean
        }

        // With the native switch off, no url is taken over unless it carries detail_new=true.
        if (!NativeDetailSwitch.getNativeSwitch() && !TextUtils.equals(url?.getQueryParameter("detail_new"), "true")) {
            return false
        }

        // detail_downgrade=true wins over detail_new=true; for example
        // "?detail_new=true&detail_downgrade=true" returns false.
        if (TextUtils.equals(url?.getQueryParameter("detail_downgrade"), "true")) {
            // 不做处理，降级出去，走 detail-h5
            return false
        }

        val detailNew = url?.run {
            TextUtils.equals(getQueryParameter("detail_new"), "true")
        } ?: false
        val noNeed = url?.run {
            TextUtils.equals(getQueryParameter("detail_new"), "no")
        } ?: false

        // detail_new=no opts out even when the native switch is on.
        if (noNeed) {
            // 不做处理，降级出去，走 detail-h5
            return false
        }

        val nativeSwitch : Boolean = NativeDetailSwitch.getNativeSwitch()

        if (!detailNew && !nativeSwitch) {
            return false
        }

        // The overrider may veto the url by returning null, which leaves it to the other routes.
        var etaoUrl: Uri? = overrider.beforeOverrider(info, url) ?: return false
        // Only urls that the component page router matches to "detail-webview" are taken over; a
        // detail-next page opened with path "webview" that fails to match is logged as an error
        // before returning false.
        val collectMatch = EtaoComponentManager.getInstance().pageRouter.isMatch("detail-webview",etaoUrl.toString())
        if (!collectMatch) {
            try {
                val urlString = etaoUrl.toString()
                if (urlString.startsWith("https://pages-g.m.taobao.com/wow/z/app/detail-next") && info?.path == "webview") {
                    UNWManager.getInstance().getService(IUNWWrapLogger::class.java).error("Detail3H5", "handler_url_no_intercept", etaoUrl.toString())
                }
            } catch (e: Exception) {
                // do nothing
            }
            return false
        }

        val enableNewMtop = NativeDetailSwitch.getEnableNewMtop()
        val logger = UNWManager.getInstance().getService(IUNWWrapLogger::class.java)
        logger?.info("NativeDetail", "detailRequest", "request start, new mtop: $enableNewMtop")
        var jumpUrl = url
        // Old-request path: the url may be rewritten by parseTaoUrl and stripped of exParams.
        // etaoUrl feeds the detail JSON, while jumpUrl is the url that is finally opened. In the
        // new-request path jumpUrl stays the original url.
        if (!enableNewMtop) {
            if (DetailOrangeUtils.shouldParseTaoUrl()) {
                etaoUrl = overrider.parseTaoUrl(etaoUrl)
                jumpUrl = overrider.parseTaoUrl(url)
            }
            // 如果不用去detailExtParams参数，则将其去掉
            if (!SwitchConsult.isUseDetailExtParams()) {
                etaoUrl = UriTools.removeParams(etaoUrl, "exParams")
                jumpUrl = UriTools.removeParams(jumpUrl, "exParams")
            }

            addSpm(url)

            // The item id is taken from id, then item_id, then itemId, whichever is first
            // non-empty; "?item_id=5" gives "5". Ids are always read from the original url, not
            // from the rewritten one.
            var detailId: String? = url?.getQueryParameter("id") ?: ""
            if (TextUtils.isEmpty(detailId)) {
                detailId = url?.getQueryParameter("item_id")
            }
            detailId = if (TextUtils.isEmpty(detailId)) {
                url?.getQueryParameter("itemId")
            } else {
                detailId
            }

            val detail = overrider.getDetailJson(etaoUrl, detailId)
            // The back url is stored together with the detail JSON before the request is built
            // from that JSON.
            DetailManager.getInstance().setBackAll(url.toString(), detail)
            DetailManager.buildNADetailRequest(detail)
        } else {
            addSpm(url)
            DetailManager.getInstance().setBackUrl(url.toString())
            DetailManager.buildNADetailRequestNew()
        }

        // prespm is added to the url that is opened, not to etaoUrl.
        return jumpNativeDetail(info, tryAddPreSpm(jumpUrl), bundle, requestCode)
    }

    private fun addSpm(url: Uri?) {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(`$surgeonFlag`,"2"))
        {
            `$surgeonFlag`?.`surgeon$dispatch`("2", arrayOf(this, url))
            return
        }
        // A missing spm is passed on as an empty string, while scm is forwarded to the tracker's
        // next-page properties only when it is non-empty.
        val spm = url?.getQueryParameter("spm") ?: ""
        SpmProcessor.getInstance().addSpmUrl(spm, mutableMapOf<String, String>())
        val scm = url?.getQueryParameter("scm") ?: ""
        if (!TextUtils.isEmpty(scm)) {
            UTAnalytics.getInstance().defaultTracker.updateNextPageProperties(mutableMapOf("scm" to scm))
        }
    }

    private fun jumpNativeDetail(info: PageInfo?, url: Uri?, args: Bundle?, requestCode: Int?): Boolean {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(`$surgeonFlag`,"4"))
        {
            return `$surgeonFlag`?.`surgeon$dispatch`("4", arrayOf(this, info, url, args, requestCode)) as Boolean
        }
        try {


            // The native page url carries only the encoded query of url; the full url travels in
            // the "url" extra.
            val str = "etao://etao_native_detail?${url?.encodedQuery}"
            // When args is given, "url" is written into the caller's own bundle.
            val params = args ?: Bundle()
            params.putString("url", url.toString())
            val intent = Intent(Intent.ACTION_VIEW, url)
            intent.putExtras(params)

            // Request params are parsed from DetailRequestParamsHandler output as a JSON object;
            // each non-empty value is added as a string extra and overwrites an extra with the
            // same key.
            val params2 = JSON.parseObject(DetailRequestParamsHandler.Companion.handle(url.toString()))
            params2?.run {
                entries.forEach {
                    if (it.value != null && !TextUtils.isEmpty(it.value.toString())) {
                        intent.putExtra(it.key, it.value.toString())
                    }
                }
            }

            val spm  = url?.getQueryParameter("spm") ?: ""
            val etaoOpt:EtaoTTDetailOptSwitch = EtaoTTDetailOptSwitch
            // The preload notice is given the intent before routing, but only when the spm is not
            // blacklisted and the optimisation switch is on.
            if ((!etaoOpt.isInBlackList(spm) && etaoOpt.isOpenTTDetailOpt())) {
                TTDetailPageManager.onNavClicked2TTDetail(TaoApplication.sApplication,intent);
            }

            val router = UNWManager.getInstance().getService(IRouter::class.java)
            // The router receives the intent's extras, so these include the parsed request params;
            // params is used only when extras is null.
            router?.gotoPage(str, intent.extras ?: params)
            NativeDetailPerfHelper.routerStart(NativeDetailSwitch.getDetailV3Switch())

            return true
        } catch (e: Exception) {
            val logger = UNWManager.getInstance().getService(IUNWWrapLogger::class.java)
            logger?.error("EtaoNativeDetailJumpHandler", "jumpNativeDetail", "fail: ${e.message}")
            return false
        }
    }

    private fun tryAddPreSpm(element: Uri?): Uri? {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(`$surgeonFlag`,"3"))
        {
            return `$surgeonFlag`?.`surgeon$dispatch`("3", arrayOf(this, element))  as Uri?
        }

        // Appends the current page's spm as "prespm" unless the uri already carries one
        var newUri = element
        tryCatch({
            // return@tryCatch leaves newUri equal to element, so an existing prespm is never
            // replaced.
            if (!TextUtils.isEmpty(newUri?.getQueryParameter("prespm"))) {
                return@tryCatch
            }
            val router = UNWManager.getInstance().getService(IRouter::class.java)
            // The prespm value is the spm from the data uri of the current activity's intent; for
            // example data "?spm=a.b" turns "?id=1" into "?id=1&prespm=a.b".
            val prespm = router?.getCurrentActivity()?.intent?.data?.getQueryParameter("spm")
            if (!TextUtils.isEmpty(prespm)) {
                newUri = newUri?.buildUpon()?.appendQueryParameter("prespm", prespm)?.build()
            }
        })
        return newUri
    }
}
