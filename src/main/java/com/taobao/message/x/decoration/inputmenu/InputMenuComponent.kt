/*
 * Sets up the input menu as a component by wiring in its presenter and view, with no model. Its
 * presenter is built from the conversation passed in the runtime parameters.
 */
package com.taobao.message.x.decoration.inputmenu

import com.taobao.message.container.common.component.BaseComponent
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation

/**
 * 输入框菜单组件
 */
class InputMenuComponent: BaseComponent<InputMenuProps, InputMenuState, InputMenuView, InputMenuPresenter, Any>() {
    /**
     * Needs runtime params that hold a Conversation under "conversation", or it throws.
     */
    override fun getPresenterImpl(): InputMenuPresenter =
            InputMenuPresenter(runtimeContext.param!!.getSerializable("conversation") as Conversation, runtimeContext)

    override fun getViewImpl(): InputMenuView = InputMenuView()

    override fun getModelImpl(): Any? {
        return null
    }

    override fun getName(): String {
        return NAME
    }

    override fun getVersion(): Int {
        return 1
    }

    companion object {
        const val NAME = "layer.message.chat.inputmenu"
    }
}
