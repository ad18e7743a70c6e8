/*
 * Subclasses ResourceAllocationBasePresenter, handing the RuntimeContext given to its only
 * constructor straight to the base class without change.
 */
package com.taobao.message.x.decoration.resource.remote

import com.taobao.message.container.common.component.RuntimeContext
import com.taobao.message.x.decoration.resource.ResourceAllocationBasePresenter

class ResourceAllocationRemotePresenter : ResourceAllocationBasePresenter {

    constructor(runtimeContext: RuntimeContext) : super(runtimeContext){}

    override fun start() {
     TODO("not implemented")
   }
}
