/* Stand-in for the IM SDK's chat page behaviour hooks (outside SDK): the app overrides a hook to change what
   the chat page does; the defaults leave the page's own behaviour. */
package com.alibaba.mobileim.aop.custom;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.GoodsInfo;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.List;

public class IMChattingPageOperateion extends BaseAdvice {

    public IMChattingPageOperateion(Pointcut pointcut) {
        super(pointcut);
    }

    /** True when the app has handled the tap on the message. */
    public boolean onMessageClick(Fragment fragment, YWMessage message) {
        return false;
    }

    /** True when the app has handled the long press on the message. */
    public boolean onMessageLongClick(Fragment fragment, YWMessage message) {
        return false;
    }

    /** True when the app has opened the url itself. */
    public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return false;
    }

    public boolean needHideHead(int type) {
        return false;
    }

    /** A view the app shows for the url in place of the plain link, or null. */
    public View getCustomUrlView(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return null;
    }

    /** The app may change the menu of a long-pressed message. */
    public void onMessageLongClickForShowMenu(Fragment fragment, YWMessage message, List<String> menus) {
    }

    /** The reply bar's items; the app may change the list. */
    public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment, YWConversation conversation, List<ReplyBarItem> list) {
        return list;
    }

    /** The goods card of a url, or null for none. */
    public GoodsInfo getGoodsInfoFromUrl(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return null;
    }
}
