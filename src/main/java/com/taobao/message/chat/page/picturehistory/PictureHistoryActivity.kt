/*
 * Opens a page that hosts a dynamic component container showing a message picture history.
 * onCreate hides the title and action bar and builds a DynamicContainer for this activity's
 * identifier. It registers the history layer and gallery components, renders one layer spec, and
 * then inflates the layout and adds the container's view to fill it. The container is also exposed
 * to components through getDynamicContainer, and page views are recorded in onResume and closed in
 * onPause.
 */
package com.taobao.message.chat.page.picturehistory

import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout

import com.taobao.etao.R
import com.taobao.message.chat.component.gallery.ComponentGallery
import com.taobao.message.chat.component.gallery.PictureHistoryLayer
import com.taobao.message.chat.track.UTWrapper
import com.taobao.message.container.common.component.ComponentInfo
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer
import com.taobao.message.container.common.custom.protocol.OpenContext
import com.taobao.message.container.dynamic.container.DynamicContainer
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.ui.container.precompile.MessageBaseActivity

class PictureHistoryActivity : MessageBaseActivity(), INeedDynamicContainer {

    private val TAG = "PictureHistory"

    private lateinit var mContainer: DynamicContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // The window feature is requested before super.onCreate and setContentView. A failure
            // is logged, and it is rethrown only in debug builds, so release builds still open the
            // page.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        } catch (e: Throwable) {
            MessageLog.e(TAG, e)
            if (Env.isDebug()) {
                throw e
            }
        }
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        val identifier = this.identifier
        // getDynamicContainer throws if it is called before this line runs, because mContainer is
        // lateinit.
        mContainer = DynamicContainer(this@PictureHistoryActivity, identifier)
        val componentFactory = mContainer.componentFactory
        // Both components are registered on the factory before render is called.
        componentFactory.injectComponent(PictureHistoryLayer())
        componentFactory.injectComponent(ComponentGallery())
        mContainer.render(mutableListOf(ComponentInfo().let { componentInfo ->
            componentInfo.bizId = "defaultCommon"
            componentInfo.name = "layer.message.picture.history"
            return@let componentInfo
        }))
        setContentView(R.layout.alimp_media_history_layout)
        // The !! throws if the close button id is absent from the inflated layout.
        findViewById<ImageView>(R.id.bsa)!!.setOnClickListener {
            finish()
        }
        val layout = findViewById<RelativeLayout>(R.id.aas)!!
        layout.addView(
            mContainer.view,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )
    }

    override fun getDynamicContainer(): OpenContext {
        // This cast throws ClassCastException if the container does not implement OpenContext.
        return mContainer as OpenContext
    }

    override fun onReady() {}

    override fun onResume() {
        super.onResume()
        // Recorded on every resume and paired with leavePage in onPause.
        UTWrapper.record4PageWithSPM(this, "Page_viewAllMedia", null, "14977690", null)
    }

    override fun isLoginRequired(): Boolean {
        return true
    }

    override fun onPause() {
        super.onPause()
        UTWrapper.leavePage(this)
    }
}
