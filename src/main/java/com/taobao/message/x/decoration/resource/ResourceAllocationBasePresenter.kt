/*
 * Shared constants and an abstract presenter base that gives resource-allocation presenters their
 * runtime context and state type.
 */
package com.taobao.message.x.decoration.resource

import com.taobao.message.container.common.component.RuntimeContext
import com.taobao.message.container.common.mvp.BaseReactPresenter

const val KEY_AUTO_HIDE = "autoHide"
const val TIME_AUTO_HIDE = 5000L

abstract class ResourceAllocationBasePresenter(val runtimeContext: RuntimeContext) : BaseReactPresenter<ResourceAllocationState>()
