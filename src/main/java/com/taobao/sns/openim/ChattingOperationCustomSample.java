/*
 * Customizes a chat page through the IMChattingPageOperateion callbacks. Each override returns a
 * fixed default unless the static $ipChange hook is set, in which case the call goes to
 * ipc$dispatch. Link taps are handed to the EtaoComponentManager page router. Message clicks and
 * long clicks return false. The long-press menu and reply-bar lists passed in by the caller are
 * pruned in place rather than replaced.
 */
package com.taobao.sns.openim;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.GoodsInfo;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;

import java.util.Iterator;
import java.util.List;

public class ChattingOperationCustomSample extends IMChattingPageOperateion {
    /**
     * Because the field is typed IpChange, the instanceof check in each method fails only when it
     * is null.
     */
    public static transient volatile IpChange $ipChange;

    public ChattingOperationCustomSample(Pointcut pointcut) {
        super(pointcut);
    }

    @Override // com.alibaba.mobileim.aop.custom.IMChattingPageOperateion
    public boolean onMessageClick(Fragment fragment, YWMessage yWMessage) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("onMessageClick.(Landroidx/fragment/app/Fragment;Lcom/alibaba/mobileim/conversation/YWMessage;)Z", new Object[]{this, fragment, yWMessage})).booleanValue();
    }

    @Override // com.alibaba.mobileim.aop.custom.IMChattingPageOperateion
    public boolean onMessageLongClick(Fragment fragment, YWMessage yWMessage) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("onMessageLongClick.(Landroidx/fragment/app/Fragment;Lcom/alibaba/mobileim/conversation/YWMessage;)Z", new Object[]{this, fragment, yWMessage})).booleanValue();
    }

    @Override // com.alibaba.mobileim.aop.custom.IMChattingPageOperateion
    public boolean onUrlClick(Fragment fragment, YWMessage yWMessage, String url, YWConversation yWConversation) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A non-empty URL goes to the page router and true is returned. A null or empty URL
            // returns false without routing.
            if (!TextUtils.isEmpty(url)) {
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
                return true;
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("onUrlClick.(Landroidx/fragment/app/Fragment;Lcom/alibaba/mobileim/conversation/YWMessage;Ljava/lang/String;Lcom/alibaba/mobileim/conversation/YWConversation;)Z", new Object[]{this, fragment, yWMessage, url, yWConversation})).booleanValue();
    }

    @Override // com.alibaba.mobileim.aop.custom.IMChattingPageOperateion
    public boolean needHideHead(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Returns true for every value of i.
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("needHideHead.(I)Z", new Object[]{this, new Integer(i)})).booleanValue();
    }

    @Override // com.alibaba.mobileim.aop.custom.IMChattingPageOperateion
    public View getCustomUrlView(Fragment fragment, YWMessage yWMessage, String url, YWConversation yWConversation) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // No custom view is built, so the caller gets null.
            return null;
        }
        return (View) ipChange.ipc$dispatch("getCustomUrlView.(Landroidx/fragment/app/Fragment;Lcom/alibaba/mobileim/conversation/YWMessage;Ljava/lang/String;Lcom/alibaba/mobileim/conversation/YWConversation;)Landroid/view/View;", new Object[]{this, fragment, yWMessage, url, yWConversation});
    }

    @Override // com.alibaba.mobileim.aop.custom.IMChattingPageOperateion
    public void onMessageLongClickForShowMenu(Fragment fragment, YWMessage yWMessage, List<String> list) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The loop walks backward so that a removal never shifts an entry not yet visited, and
            // list must be non-null. For [A, "复制", "更多"] with subtype 1, index 2 drops "更多", index
            // 1 drops "复制" and index 0 keeps A, leaving [A]. With subtype 2 the result is [A,
            // "复制"].
            for (int size = list.size() - 1; size >= 0; size--) {
                if ("更多".equals(list.get(size))) {
                    list.remove(size);
                } else if ((yWMessage.getSubType() == 4 || yWMessage.getSubType() == 1) && "复制".equals(list.get(size))) {
                    list.remove(size);
                }
            }
            return;
        }
        ipChange.ipc$dispatch("onMessageLongClickForShowMenu.(Landroidx/fragment/app/Fragment;Lcom/alibaba/mobileim/conversation/YWMessage;Ljava/util/List;)V", new Object[]{this, fragment, yWMessage, list});
    }

    @Override // com.alibaba.mobileim.aop.custom.IMChattingPageOperateion
    public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment, YWConversation yWConversation, List<ReplyBarItem> list) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null list is skipped. Entries are removed through the iterator, which avoids the
            // ConcurrentModificationException that calling list.remove inside this loop would
            // raise.
            if (list != null) {
                Iterator<ReplyBarItem> it = list.iterator();
                while (it.hasNext()) {
                    // Ids 6003, 6004, 6005, 6008 and 6009 are dropped, and every other id,
                    // including 6006 and 6007, is kept. The default branch does nothing.
                    switch (it.next().getItemId()) {
                        case 6003:
                        case 6004:
                        case 6005:
                        case 6008:
                        case 6009:
                            it.remove();
                            break;
                        default:
                    }
                }
            }
            // Returns null even after pruning, so the caller sees the change only through the
            // mutated list.
            return null;
        }
        return (List) ipChange.ipc$dispatch("getCustomReplyBarItemList.(Landroidx/fragment/app/Fragment;Lcom/alibaba/mobileim/conversation/YWConversation;Ljava/util/List;)Ljava/util/List;", new Object[]{this, fragment, yWConversation, list});
    }

    @Override // com.alibaba.mobileim.aop.custom.IMChattingPageOperateion
    public GoodsInfo getGoodsInfoFromUrl(Fragment fragment, YWMessage yWMessage, String url, YWConversation yWConversation) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // No goods info is built from the URL, so the caller gets null.
            return null;
        }
        return (GoodsInfo) ipChange.ipc$dispatch("getGoodsInfoFromUrl.(Landroidx/fragment/app/Fragment;Lcom/alibaba/mobileim/conversation/YWMessage;Ljava/lang/String;Lcom/alibaba/mobileim/conversation/YWConversation;)Lcom/alibaba/mobileim/aop/model/GoodsInfo;", new Object[]{this, fragment, yWMessage, url, yWConversation});
    }

    // Instant Run hook: no superclass methods are routed here, so every call fails
    public static Object ipc$super(ChattingOperationCustomSample sample, String methodName, Object... args) {
        try {
            // A null methodName throws NullPointerException here. Any other name reaches the
            // exception below, and in both cases rethrow passes the throwable out.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/openim/ChattingOperationCustomSample"));
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast is not checked at runtime, so the throwable leaves unchanged whether it
        // is checked or not.
        throw (T) thrown;
    }
}
