/*
 * Customizes the IM SDK chat page by overriding hooks of IMChattingPageOperateion. Non-empty URL
 * clicks are routed through the IRouter service obtained from UNWManager. Long-press menus lose
 * entries matching "更多", and the "复制" entry for message sub types 4 and 1. Five built-in reply bar
 * items are removed by id. Both list hooks edit the list passed in, and the other hooks return
 * fixed values.
 */
package telnenor.com.unwim;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.GoodsInfo;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.Iterator;
import java.util.List;

public class ChattingOperationCustomSample extends IMChattingPageOperateion {
    public ChattingOperationCustomSample(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public View getCustomUrlView(Fragment fragment, YWMessage message, String key,
                                 YWConversation iywConversation) {
        return null;
    }

    @Override
    public boolean onUrlClick(Fragment fragment, YWMessage message, String url,
                              YWConversation conversation) {
        // A null or empty url returns false, so the click is not reported as handled; otherwise
        // the router opens the url and true is returned.
        if (!TextUtils.isEmpty(url)) {
            UNWManager.getInstance().getService(IRouter.class).gotoPage(url);
            return true;
        }
        return false;

    }

    @Override
    public GoodsInfo getGoodsInfoFromUrl(Fragment fragment, YWMessage message, String key,
                                         YWConversation iywConversation) {
        return null;
    }


    @Override
    public boolean needHideHead(int i) {
        // Returns true whatever index is passed.
        return true;
    }

    @Override
    public void onMessageLongClickForShowMenu(Fragment fragment, YWMessage message, List<String> menus) {
        // Walks from the end so removing index i never shifts entries not yet visited, e.g. [A,
        // "更多", B] checks B, removes index 1, then checks A.
        for (int i = menus.size() - 1; i >= 0; i--) {
            String menu = menus.get(i);
            if ("更多".equals(menu)) {
                menus.remove(i);
            } else if (menus != null && menus.get(i) != null && menus.get(i).contains("更多")) {
                menus.remove(i);
            } else if ((message.getSubType() == 4 || message.getSubType() == 1) && "复制".equals(menus.get(i))) {
                // no copy entry for these message sub types
                menus.remove(i);
            }
        }
    }

    @Override
    public boolean onMessageClick(Fragment fragment, YWMessage message) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Fragment fragment, YWMessage message) {
        return false;
    }

    @Override
    public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment, YWConversation iywConversation, final List<ReplyBarItem> list) {
        if (list != null) {
            Iterator<ReplyBarItem> itemIterator = list.iterator();
            while (itemIterator.hasNext()) {
                // Removal goes through the iterator, so deleting mid-loop does not raise
                // ConcurrentModificationException.
                int itemId = itemIterator.next().getItemId();
                // drop these built-in reply bar items
                switch (itemId) {
                    case 6003:
                    case 6004:
                    case 6005:
                    case 6008:
                    case 6009:
                        itemIterator.remove();
                        break;
                    default:
                        break;
                }

            }
        }
        // The filtering takes effect on the passed list in place; the method itself returns null.
        return null;
    }
}
