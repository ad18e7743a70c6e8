/*
 * Builds the gallery's props from the page's param when the layer mounts, then waits for the
 * gallery component from the runtime context and assembles it into this layer with those props.
 * The props are fixed at mount: the target comes from the chat's serialized target or is built
 * from targetType and targetId, and the conversation code comes from either of its two names. The
 * subscription is kept so that unmount can drop it.
 */
package com.taobao.message.chat.component.gallery

import android.util.Pair
import com.taobao.message.chat.api.component.gallery.ContractGallery
import com.taobao.message.chat.component.chat.ChatConstants
import com.taobao.message.container.common.component.BaseComponentGroup
import com.taobao.message.container.common.component.IComponentized
import com.taobao.message.container.common.layer.ILayer
import com.taobao.message.kit.util.MessageLog
import com.taobao.messagesdkwrapper.messagesdk.model.Target
import io.reactivex.disposables.Disposable

/**
 * The layer of the picture-history page: it shows the gallery component of the conversation the
 * page was opened for.
 */
class PictureHistoryLayer : BaseComponentGroup<Any>(), ILayer {

    private var mDisposable: Disposable? = null

    override fun getName(): String = NAME

    override fun getVersion(): Int = 0

    override fun componentWillMount(props: Any?) {
        super.componentWillMount(props)
        val param = runtimeContext.param
        val galleryProps = ContractGallery.Props().apply {
            // the chat hands these over as extras; the page's link names them targetType, targetId and conversationId
            target = param?.getSerializable(ChatConstants.KEY_TARGET) as? Target
                ?: param?.getString("targetId")?.let { Target.obtain(param.getString("targetType"), it) }
            ccode = param?.getString(ChatConstants.KEY_CONVERSATION_CODE) ?: param?.getString("conversationId")
            // The biz type is read as any value and then parsed, so both a number and a numeric
            // string work; a missing or non-numeric value such as "abc" gives -1.
            bizType = param?.get(ChatConstants.KEY_BIZ_TYPE)?.toString()?.toIntOrNull() ?: -1
        }
        // Only the first component delivered is assembled; an error is only logged, and the layer
        // then stays empty.
        mDisposable = runtimeContext.getComponent(ContractGallery.IGallery.NAME)
            .firstElement()
            .subscribe({ component ->
                @Suppress("UNCHECKED_CAST")
                assembleComponent(component as IComponentized<ContractGallery.Props>, galleryProps)
            }, { throwable -> MessageLog.e(TAG, throwable.toString()) })
    }

    override fun componentWillUnmount() {
        super.componentWillUnmount()
        mDisposable?.dispose()
    }

    override fun delayInitTime(): Long = 0

    override fun initSize(): Pair<Int, Int>? = null

    override fun fullScreen(): Boolean = false

    companion object {
        const val NAME = "layer.message.picture.history"
        private const val TAG = "PictureHistoryLayer"
    }
}
