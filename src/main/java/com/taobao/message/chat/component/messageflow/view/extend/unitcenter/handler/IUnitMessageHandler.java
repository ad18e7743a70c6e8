package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.handler;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.UnitCenterMessageView;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.unit.center.templatesync.ITemplateSyncService;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterService;

import java.util.Map;
import java.util.Set;

/**
 * Renders the unit center's message cards for UnitCenterMessageView: mounted with the view's services and the
 * message types it lays out in the centre, on the left and on the right, it makes each card's holder, binds a
 * message to it from the card's template (layoutData) and registers each card's view type.
 */
public interface IUnitMessageHandler {

    void componentWillMount(MessageView view, MessageFlowContract.Props props, MessageFlowContract.Interface messageFlow,
                            IUnitCenterService unitCenterService, ITemplateSyncService templateSyncService,
                            Set<Integer> centerSet, Set<Integer> leftHeadSet, Set<Integer> rightHeadSet,
                            Map<String, Integer> layout2typeMap);

    void componentWillUnmount();

    void onCreateContentHolder(UnitCenterMessageView.UnitCenterHolder holder, int msgType);

    void onBindContentHolder(UnitCenterMessageView.UnitCenterHolder holder, MessageVO<Object> messageVO, int position, String layoutData);

    void handleItemViewType(MessageVO<Object> messageVO, @NonNull IComponentizedListItem.ItemViewTypeHelper itemViewTypeHelper,
                            int itemViewType, String layoutData);
}
