/*
 * Default channel initializer whose only work is setting up the profile manager for its identifier
 * and channel type. Subclasses call super.initService() first and then add their own services.
 * Both startReceiveMessage and unInit are empty here.
 */
package com.taobao.message.launcher.init;

import com.taobao.message.datasdk.facade.openpoint.DataOpenPointManager;
import com.taobao.message.datasdk.facade.openpoint.IBaseSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.IProfileCustomerOpenSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.impl.ProfileOpenPointWapImpl;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileMgr;

import java.util.List;

public class BaseNewChannelInitialize implements MessageChannelInitializer {

    private static final String TAG="BaseNewChannelInitialize";
    /**
     * Public fields are read directly by subclasses to key their managers and registrations.
     */
    public String identifier;
    public String channelType;
    public BaseNewChannelInitialize(String identifier, String channelType) {
        this.channelType=channelType;
        this.identifier=identifier;
    }


    @Override
    public void initService() {
        List<IBaseSdkPoint> baseSdkPointList= DataOpenPointManager.getInstance().getOpenPointInstance(identifier, channelType,IProfileCustomerOpenSdkPoint.class);
        // When a profile customer open point is registered, only the first in the list is wrapped
        // and handed to the profile manager. Otherwise the manager is initialized with null.
        if(baseSdkPointList!=null&&baseSdkPointList.size()>0){
            MessageLog.e(TAG," start init profile set openPoint  "+identifier+" "+channelType);
            ProfileMgr.getInstance(identifier,channelType).initProfileMgr(new ProfileOpenPointWapImpl((IProfileCustomerOpenSdkPoint) baseSdkPointList.get(0)));
        }else{
            MessageLog.e(TAG," start init profile "+identifier+" "+channelType);
            ProfileMgr.getInstance(identifier,channelType).initProfileMgr(null);
        }
        MessageLog.e(TAG," end init profile "+identifier+" "+channelType);
    }


    @Override
    public void startReceiveMessage() {

    }

    @Override
    public void unInit() {

    }
}
