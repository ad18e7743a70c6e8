/*
 * Records page timings by starting and ending named timers on the IRTMonitor service fetched from
 * UNWManager, keyed by whether the page is a temp render. The intended order is routerStart, then
 * pageCreateStart, then pageRenderEnd, all passing the same isTempRender value so that each end
 * call closes the key its start call opened. If getService returns null, the safe call skips
 * timing entirely. Each method first asks InstrumentAPI whether its numbered id should be
 * dispatched through the surgeon flag instead.
 */
package com.taobao.etao.detail.perf

import telnenor.com.unwbase.UNWManager
import telnenor.com.unwbase.interfaces.IRTMonitor
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.etao.detail.NativeDetailSwitch

object NativeDetailPerfHelper {

    /**
     * Checked by every method before its body runs; if InstrumentAPI.support reports the id as
     * handled, the call goes to `surgeon$dispatch` with this and the arguments, and the timing
     * code is skipped.
     */
    @Transient
    private var `$surgeonFlag` : ISurgeon? = null

    /**
     * 详情页总耗时
     */
    private const val PAGE_TOTAL_TIME = "native_detail_total_time"
    /**
     * Each _V3 key is chosen over its plain twin when isTempRender is true, so a true value times
     * into native_detail_total_time_v3.
     */
    private const val PAGE_TOTAL_TIME_V3 = "native_detail_total_time_v3"
    /**
     * 渲染耗时
     */
    private const val PAGE_TIME = "native_detail_page_time"
    private const val PAGE_TIME_V3 = "native_detail_page_time_v3"
    /**
     * 渲染耗时（预加载）
     */
    private const val PAGE_TIME_PRELOAD = "native_detail_page_time_preload"
    private const val PAGE_TIME_PRELOAD_V3 = "native_detail_page_time_preload_v3"

    /**
     * Started only when the preload request switch is on, and ended only when
     * isOpenPreloadRequest(spm) holds.
     */
    private const val PAGE_TIME_PRELOAD_V3_REQUEST = "native_detail_page_time_preload_v3_request"

    /**
     * 详情页路由开始时
     */
    fun routerStart(isTempRender: Boolean) {
        if (InstrumentAPI.support(`$surgeonFlag`,"1")) {
            `$surgeonFlag`?.`surgeon$dispatch`("1", arrayOf(this,isTempRender))
        } else {
            UNWManager.getInstance().getService(IRTMonitor::class.java)?.start(
                if (isTempRender) PAGE_TOTAL_TIME_V3 else PAGE_TOTAL_TIME,
                System.currentTimeMillis()
            )
        }

    }

    /**
     * 页面创建开始时
     */
    fun pageCreateStart(isTempRender: Boolean) {
        if (InstrumentAPI.support(`$surgeonFlag`,"2")) {
            `$surgeonFlag`?.`surgeon$dispatch`("2",arrayOf(this,isTempRender))
        } else {
            UNWManager.getInstance().getService(IRTMonitor::class.java)?.start(
                if (isTempRender) PAGE_TIME_PRELOAD_V3 else PAGE_TIME_PRELOAD,
                System.currentTimeMillis()
            )
            if (NativeDetailSwitch.getPreLoadRequestSwitch()) {
                UNWManager.getInstance().getService(IRTMonitor::class.java)?.start(
                    PAGE_TIME_PRELOAD_V3_REQUEST,
                    System.currentTimeMillis()
                )
            }
            UNWManager.getInstance().getService(IRTMonitor::class.java)?.start(
                if (isTempRender) PAGE_TIME_V3 else PAGE_TIME,
                System.currentTimeMillis()
            )
        }

    }

    /**
     * 页面渲染完成时
     */
    fun pageRenderEnd(isTempRender: Boolean,spm: String) {
        if (InstrumentAPI.support(`$surgeonFlag`,"3")) {
            `$surgeonFlag`?.`surgeon$dispatch`("3",arrayOf(this,isTempRender,spm))
        } else {
            // Read once so the total timer and the request-and-render timer share one end stamp,
            // while the other two end calls read the clock again.
            val currentTime = System.currentTimeMillis()
            if (NativeDetailSwitch.isOpenPreloadRequest(spm)){
                UNWManager.getInstance().getService(IRTMonitor::class.java)?.end(
                    PAGE_TIME_PRELOAD_V3_REQUEST,
                    System.currentTimeMillis()
                )
            }

            UNWManager.getInstance().getService(IRTMonitor::class.java)?.end(
                if (isTempRender) PAGE_TIME_V3 else PAGE_TIME,
                System.currentTimeMillis()
            )

            // Closes the timer opened by routerStart, so it spans the whole time from routing to
            // render end.
            UNWManager.getInstance().getService(IRTMonitor::class.java)?.end(
                if (isTempRender) PAGE_TOTAL_TIME_V3 else PAGE_TOTAL_TIME,
                currentTime
            )

            UNWManager.getInstance().getService(IRTMonitor::class.java)?.end(
                "native_detail_requestandrender",
                currentTime
            )
        }

    }

}
