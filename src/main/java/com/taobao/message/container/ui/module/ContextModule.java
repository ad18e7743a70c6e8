/*
 * Turns a host that supplies a dynamic container into a context module. Only event reporting does
 * anything: it wraps the name and map in a NotifyEvent and broadcasts it to the container's layers
 * through its layer manager. Error and performance reports are accepted and dropped.
 */
package com.taobao.message.container.ui.module;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.module.IContextModule;

import java.util.Map;

public class ContextModule implements IContextModule{

    public static final String NAME = "module.base.common.context";
    /**
     * Read once in the constructor. Later changes to the host's container are not seen here.
     */
    private OpenContext mContainer ;

    public ContextModule(INeedDynamicContainer openContainer){
        mContainer = openContainer.getDynamicContainer();
    }

    @Override
    public void reportError(String errorCode, String errorName, String errorMsg, String containerId) {
        //NA
    }

    @Override
    public void recordPerf(Map eventMessage) {
        //NA
    }

    @Override
    public void reportEvent(String eventName, Map<String, Object> eventMessage) {
        NotifyEvent notifyEvent = new NotifyEvent(eventName);
        notifyEvent.data = eventMessage;
        // If the host returned no container, the event is built but never delivered.
        if(mContainer!=null) {
            mContainer.getLayerManager().notifyLayers(notifyEvent);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
