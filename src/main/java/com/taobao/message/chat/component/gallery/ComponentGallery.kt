package com.taobao.message.chat.component.gallery

import com.taobao.message.chat.api.component.gallery.ContractGallery
import com.taobao.message.chat.component.chat.ChatConstants
import com.taobao.message.container.common.component.BaseComponent
import com.taobao.message.kit.ConfigManager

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

    // the base builds view, presenter and model before it stores the props, so they read the mounting props
    private var mMountProps: ContractGallery.Props? = null

    override fun componentWillMount(props: ContractGallery.Props?) {
        mMountProps = props
        super.componentWillMount(props)
        presenterImpl.start()
    }

    private fun props(): ContractGallery.Props = getProps() ?: mMountProps ?: ContractGallery.Props()

    // a link that names no data source takes the one of its biz type, as the chat's parser does
    private fun dataSourceType(): String? = ChatConstants.getDataSourceType(runtimeContext.param)
        ?: ConfigManager.getInstance().cvsBizTypeMapperProvider?.getTypesFromBizTypeAllowDegrade(props().bizType.toString())?.dataSourceType

    override fun getViewImpl(): ViewGallery {
        return mView ?: ViewGallery(props()).also { mView = it }
    }

    override fun getModelImpl(): PictureLoadInterface {
        return mModel ?: PictureMessageLoader(
            runtimeContext.identifier,
            dataSourceType(),
            props().ccode
        ).also { mModel = it }
    }

    override fun getPresenterImpl(): PresenterGallery {
        val context = runtimeContext
        return mPresenter ?: PresenterGallery(
            viewImpl,
            context.context,
            context.identifier,
            dataSourceType(),
            modelImpl,
            props().target,
            props().bizType,
            props().ccode,
            context.param?.getString(ChatConstants.KEY_ENTITY_TYPE)
        ).also { mPresenter = it }
    }
}
