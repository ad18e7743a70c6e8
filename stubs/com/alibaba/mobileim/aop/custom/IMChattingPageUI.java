/* Stand-in for the IM SDK's chat page look hooks (outside SDK): the app overrides a hook to change how the chat
   page looks; the defaults keep the page's own look. */
package com.alibaba.mobileim.aop.custom;

import android.view.View;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.YWInputViewPlugin;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.List;

public class IMChattingPageUI extends BaseAdvice {

    public IMChattingPageUI(Pointcut pointcut) {
        super(pointcut);
    }

    /** True hides the page's title bar. */
    public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
        return false;
    }

    /** True when the page shows the app's own goods card (getCustomGoodsFocusView). */
    public boolean enableCustomFocusAdvice() {
        return false;
    }

    /** The app's card for the message at index i, or null for the page's own. */
    public View getCustomGoodsFocusView(List<YWMessage> list, int i, BaseAdapter adapter) {
        return null;
    }

    /** The input bar's plugins; the app may change the list. */
    public List<YWInputViewPlugin> adjustCustomInputViewPlugins(Fragment fragment, YWConversation conversation, List<YWInputViewPlugin> list) {
        return list;
    }
}
