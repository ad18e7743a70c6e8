/*
 * Resolves which view component renders a chat message item, and falls back to a degrade component
 * when nothing matches. getItemName first asks the listeners registered statically. Those
 * listeners are shared by every instance and are asked in registration order, and the first
 * non-empty answer wins. Otherwise, and only for the im_cc, imba and im_bc data sources,
 * getMappingComponentName builds UnitCenterParams from the message, its template layout and the
 * bizType key, and asks the unit center service for a name. Each method first forwards to the
 * dispatcher in $ipChange when one is set and returns that result instead of running its body.
 */
package com.taobao.message.chat.component.messageflow.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.messageflow.UiTraceMonitor;
import com.taobao.message.chat.component.messageflow.base.IGetItemNameListener;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.unit.center.templatesync.ITemplateSyncService;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterService;
import com.taobao.unit.center.templatesync.unitcenter.UnitCenterLayoutConvertService;
import com.taobao.unit.center.templatesync.unitcenter.model.UnitCenterParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ComponentMapping implements IGetItemNameListener {
    public static transient volatile IpChange $ipChange;
    private static final int BC_NEW_TEMPLATE_START_ID = 10000;
    private static final String TAG = "ComponentMapping";

    /**
     * Set at construction; only the three literal values checked in getItemName turn on the
     * unit-center lookup.
     */
    private String mDataSource;
    /**
     * Becomes the string key of UnitCenterParams, so a bizType of -1 becomes the key "-1".
     */
    private int mBizType;
    /**
     * 外部映射逻辑
     */
    private static List<IGetItemNameListener> sProcessList = new ArrayList<>();

    /**
     * Both services are looked up once, when the instance is created; if either is null then,
     * getMappingComponentName returns null for every message and the mapping step always degrades.
     */
    private ITemplateSyncService templateSyncService = DelayInitContainer.getInstance().get(ITemplateSyncService.class);
    private IUnitCenterService unitCenterService = DelayInitContainer.getInstance().get(IUnitCenterService.class);

    public ComponentMapping(String dataSource, int bizType) {
        this.mDataSource = dataSource;
        this.mBizType = bizType;
    }

    /**
     * Appends under the same class lock that getItemName holds while iterating, so a registration
     * waits for any lookup in progress. Nothing removes entries or checks for duplicates: a
     * listener registered twice is asked twice, and every ComponentMapping instance uses it.
     */
    public static void configComponentMapping(final IGetItemNameListener processMappingAction) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("configComponentMapping.(Lcom/taobao/message/chat/component/messageflow/base/IGetItemNameListener;)V", new Object[]{processMappingAction});
            return;
        }
        synchronized (ComponentMapping.class) {
            sProcessList.add(processMappingAction);
        }
        MessageLog.e(TAG, "configComponentMapping|" + processMappingAction.toString());
    }

    /**
     * 逻辑分3步骤：</br>
     * 1、外部业务自行配置逻辑，有返回非空直接使用<br>
     * 2、cc和bc的端内模板，进入渲染查找读取逻辑<br>
     * 3、找不到名字时走到这里进行降级
     */
    @Override
    public String getItemName(MessageVO messageVO) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getItemName.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)Ljava/lang/String;", new Object[]{this, messageVO});
        }
        // The lock is held during the listener calls themselves, so lookups on different threads
        // pass through this loop one at a time.
        synchronized (ComponentMapping.class) {
            for (IGetItemNameListener listener : sProcessList) {
                String listenerResult = listener.getItemName(messageVO);
                // A null or empty answer moves on to the next listener; with listeners answering
                // null and then "card.x", the result is "card.x".
                if (!TextUtils.isEmpty(listenerResult)) {
                    return listenerResult;
                }
            }
        }

        // Any other data source skips the mapping and goes straight to the degrade name.
        boolean isMappingSource = "im_cc".equals(mDataSource) ||
                "imba".equals(mDataSource) ||
                "im_bc".equals(mDataSource);

        String componentName = null;
        if (isMappingSource) {
            componentName = getMappingComponentName(messageVO);
        }
        // Reached both when the data source is not mapped and when the mapping gave null or an
        // empty name.
        if (TextUtils.isEmpty(componentName)) {
            MessageLog.e("card@degrade", "消息被降级 getItemName() called with: messageVO = [" + messageVO + "]");
            componentName = "component.message.flowItem.degrade";
        }
        return componentName;
    }

    private String getMappingComponentName(MessageVO messageVO) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getMappingComponentName.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)Ljava/lang/String;", new Object[]{this, messageVO});
        }
        // The cast runs before the service check, so originMessage must hold a Message whenever
        // this method is called.
        Message message = (Message) messageVO.originMessage;
        ITemplateSyncService templateSyncService = this.templateSyncService;
        if (templateSyncService != null && unitCenterService != null) {
            String layout = templateSyncService.getTemplateData(messageVO.msgType);
            UnitCenterParams params = new UnitCenterParams();
            // A -1 bizType is only logged, and the lookup still goes ahead with the key "-1".
            if (mBizType == -1) {
                MessageLog.e(TAG, "error bizType:" + mBizType);
            }
            params.key = String.valueOf(mBizType);
            params.msgData = message;
            // The original data is serialized with fastjson, so the unit center gets both the
            // Message object and its JSON text.
            params.jsonMsgData = JSON.toJSONString(message.getOriginalData());
            params.templateData = layout;
            params.convertService = UnitCenterLayoutConvertService.getInstance();
            String name = unitCenterService.onUnitCenterName(params);
            if (!TextUtils.isEmpty(name)) {
                UiTraceMonitor.getInstance().trace("ComponentMapping getItemName() layout=" + layout + ",name=" + name, messageVO);
                return name;
            }
            // On an empty name the monitor is opened, the layout and name are traced and a degrade
            // is reported, and then null falls through to the caller's degrade component.
            UiTraceMonitor.getInstance().setOpen(true);
            UiTraceMonitor.getInstance().trace("ComponentMapping 消息被降级 getItemName() layout=" + layout + ",name=" + name, messageVO);
            UiTraceMonitor.getInstance().monitorDegrade();
        }

        // Also the result when either service is missing; getItemName treats it like an empty
        // name.
        return null;
    }

    private boolean isNewBCTemplateMsg(MessageVO messageVO) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isNewBCTemplateMsg.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)Z", new Object[]{this, messageVO})).booleanValue();
        }
        if (messageVO == null || messageVO.msgType <= 10000) {
            return false;
        } else {
            return true;
        }
    }

    private boolean isBCConvertCCMsg(Map extInfo, Map mappingInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isBCConvertCCMsg.(Ljava/util/Map;Ljava/util/Map;)Z", new Object[]{this, extInfo, mappingInfo})).booleanValue();
        } else {
            boolean bcConvert1 = false;
            if (mappingInfo != null && mappingInfo.get("convertFrom") != null && com.taobao.message.kit.util.TextUtils.equals("bc", (CharSequence) mappingInfo.get("convertFrom"))) {
                bcConvert1 = true;
            }

            boolean bcConvert2 = false;
            if (extInfo != null && extInfo.get("convertFrom") != null && com.taobao.message.kit.util.TextUtils.equals("bc", (CharSequence) extInfo.get("convertFrom"))) {
                bcConvert2 = true;
            }

            return bcConvert1 || bcConvert2;
        }
    }
}
