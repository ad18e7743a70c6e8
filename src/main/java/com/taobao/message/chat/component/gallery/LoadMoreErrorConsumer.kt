/*
 * Logs any stream error under the gallery tag and goes no further with it.
 */
package com.taobao.message.chat.component.gallery

import com.taobao.message.kit.util.MessageLog
import io.reactivex.functions.Consumer

object LoadMoreErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        MessageLog.e("PresenterGallery", t.toString());

    }
}
