/*
 * Reacts to taps on highlighted spans inside chat text by routing each span type to its own
 * action. handleEvent picks out span-click bubble events, and handleMessageSpanClickEvent reads
 * the span type, text and message from the event's data map. It then opens a page through the
 * shared PageHandler, records a click and opens an activity or template link, or shows a dialog of
 * choices built by MessageSpanClickServiceImpl. The PageHandler is looked up in
 * componentWillMount, so span clicks are expected only after mounting; when it is absent, page
 * opens are skipped.
 */
package com.taobao.message.chat.message.text.spanclick;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.composeinput.dynamic.ChatConfigManager;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.message.newmsgbody.ActivePart;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.other.PageHandler;
import com.taobao.message.uikit.other.PageInfo;
import com.taobao.message.uikit.util.NotificationPermissionUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItem;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItemType;

import java.util.List;

@ExportExtension
public class ChatSpanClickFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.ChatSpanClickFeature";
    private static final String TAG = "ChatSpanClickFeature";
    /**
     * Created lazily on the first span click and reused for every later one.
     */
    private MessageSpanClickServiceImpl mIMessageSpanClickService;
    private PageHandler pageHandler;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // May be null if the global container holds no PageHandler; every page open below checks
        // for that.
        pageHandler= GlobalContainer.getInstance().get(PageHandler.class);
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {

        // Events without a name are rejected here and never reach the base class.
        if (event == null || TextUtils.isEmpty(event.name)) {
            return false;
        }
        if ("MPMMIEventBubbleSpanClicked".equals(event.name)) {
            handleMessageSpanClickEvent(event);
        }
        // Span clicks are not consumed: after handling, the event still goes to the base class,
        // whose result is returned.
        return super.handleEvent(event);
    }

    private void handleMessageSpanClickEvent(BubbleEvent event) {
        if (mIMessageSpanClickService == null) {
            mIMessageSpanClickService = new MessageSpanClickServiceImpl();
        }
        int type = (Integer) event.data.get("MPMMLTextType");
        // 4: activity part, 3: template, 1: web url, others: context menu
        if (type == 4) {
            onClickSpanFromActive((MessageVO)event.data.get("MPMMLMessageVO"),(ActivePart) event.data.get("MPMMLText"));
        } else if (type == 3) {
            onClickSpanFromTemplate((MessageVO)event.data.get("MPMMLMessageVO"),(String) event.data.get("MPMMLText"));
        } else if (type == 1) {
            String urlStr = (String) event.data.get("MPMMLText");
            if(!urlStr.startsWith("http://") && !urlStr.startsWith("https://") && ChatConfigManager.getInstance().shouldAppendSchemaForUrl()) {
                urlStr = "http://" + urlStr;
            }
            if(pageHandler != null) {
                pageHandler.open(new PageInfo(Uri.parse(urlStr), null), null);
            }
        } else {
            // Types without a branch of their own go to the service, which returns a menu for
            // types 0 and 2 and null for the rest, in which case no dialog appears.
            String clickContent = (String) event.data.get("MPMMLText");
            showMessageContextMenu(mIMessageSpanClickService,clickContent,type);
        }
    }

    private void showMessageContextMenu(final IMessageSpanClickService service,final String clickContent,int type) {
        final List<MessageMenuItem> menuNameList = service.getSpanMenuList(clickContent,type);
        // Null means this span type has no menu, so nothing is shown.
        if (menuNameList == null) {
            return;
        }
        TBSimpleListItem[] menuNameArray = new TBSimpleListItem[menuNameList.size()];
        for (int i = 0; i < menuNameList.size(); i++) {
            menuNameArray[i] = new TBSimpleListItem(menuNameList.get(i).itemName, TBSimpleListItemType.NORMAL);
        }
        // The dialog is only shown while the host window has focus; otherwise the tap is silently
        // dropped, and any failure while building or showing the dialog is logged.
        if (mContext.hasWindowFocus()) {
            try {
                new TBMaterialDialog.Builder(mContext).items(menuNameArray).itemsCallback(new TBMaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(TBMaterialDialog dialog, View view, int position, TBSimpleListItem item) {
                        // Dialog rows were built in list order, so the selected position indexes
                        // straight back into menuNameList to recover the item and its id.
                        MessageMenuItem menuItem = menuNameList.get(position);
                        service.onMenuItemSpanClick(menuItem, clickContent);
                    }
                }).show();
            }catch (Exception ex){
                MessageLog.e(TAG, Log.getStackTraceString(ex));
            }
        }
    }
    private void onClickSpanFromActive(MessageVO messageVO, ActivePart item) {
        if (item == null) {
            return;
        }
        if(messageVO == null) {
            return;
        }
        if(!TextUtils.isEmpty(item.url)) {

            MessageLog.e("onClickSpanFromActive", "item.url " + item.url);
        }
        // Click tracking uses the part's own utKey when present and the generic ClickTips key
        // otherwise.
        if (!TextUtils.isEmpty(item.utKey)) {
            TBS.Page.ctrlClicked(CT.Button, item.utKey);
        } else {
            TBS.Page.ctrlClicked(CT.Button, "ClickTips");
        }
        // With no sys_action the part acts as a link: openapi parts open actionValue and all
        // others open url. With a sys_action, only sys_push_open does anything, starting the
        // notification permission flow; other values end after tracking.
        if (TextUtils.isEmpty(item.sys_action)) {
            if (pageHandler != null) {
                if ("openapi".equals(item.actionType)) {
                    pageHandler.open(new PageInfo(Uri.parse(item.actionValue), null), "SystemMessagePresenter");
                } else {
                    pageHandler.open(new PageInfo(Uri.parse(item.url), null), "SystemMessagePresenter");
                }
            }
        } else {
            if (item.sys_action.equals("sys_push_open")) {
                NotificationPermissionUtil.startNotifyPermission(mContext);
            }
        }
    }

    private void onClickSpanFromTemplate(MessageVO messageVO,String template) {
        if (template == null) {
            return;
        }
        if(messageVO == null) {
            return;
        }
        // Templates are always tracked under ClickTips and opened as a URI parsed from the
        // template string itself.
        TBS.Page.ctrlClicked(CT.Button, "ClickTips");
        if (pageHandler != null) {
            pageHandler.open(new PageInfo(Uri.parse(template), null), "SystemMessagePresenter");
        }
    }
    @Override
    public long delayInitTime() {
        // Fixed value handed to the base feature for its delayed initialisation.
        return 300;
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }
}
