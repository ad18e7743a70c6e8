package com.taobao.message.chat.component.gallery

import com.taobao.message.chat.api.component.gallery.ContractGallery
import com.taobao.message.chat.component.chat.ChatConstants
import com.taobao.message.container.common.component.BaseComponent

/**
 * The gallery of a conversation's pictures and videos, grouped by time, newest at the bottom; a tap
 * opens the media viewer, pulling down loads older ones.
 */
class ComponentGallery : BaseComponent<ContractGallery.Props, ContractGallery.State, ViewGallery, PresenterGallery, PictureLoadInterface>(),
    ContractGallery.IGallery {

    private var mView: ViewGallery? = null
    private var mPresenter: PresenterGallery? = null
    private var mModel: PictureLoadInterface? = null

    override fun getName(): String = ContractGallery.IGallery.NAME

    override fun getVersion(): Int = 0

    override fun componentWillMount(props: ContractGallery.Props?) {
        super.componentWillMount(props)
        presenterImpl.start()
    }

    private fun props(): ContractGallery.Props = getProps() ?: ContractGallery.Props()

    override fun getViewImpl(): ViewGallery {
        return mView ?: ViewGallery(props()).also { mView = it }
    }

    override fun getModelImpl(): PictureLoadInterface {
        return mModel ?: PictureMessageLoader(
            runtimeContext.identifier,
            ChatConstants.getDataSourceType(runtimeContext.param),
            props().ccode
        ).also { mModel = it }
    }

    override fun getPresenterImpl(): PresenterGallery {
        val context = runtimeContext
        return mPresenter ?: PresenterGallery(
            viewImpl,
            context.context,
            context.identifier,
            ChatConstants.getDataSourceType(context.param),
            modelImpl,
            props().target,
            props().bizType,
            props().ccode,
            context.param?.getString(ChatConstants.KEY_ENTITY_TYPE)
        ).also { mPresenter = it }
    }
}
