/*
 * Base for actions that adds a helper to label the current page for tracking, limited to apps
 * whose frame type FrameType.isPri accepts. getUTPageType sorts the page into one of three cases:
 * the home page, a page with a home action present, or another subpage. It returns an empty string
 * when the page is null or its app's frame type does not qualify. Like the other methods here, it
 * defers to an installed $ipChange first.
 */
package com.alibaba.triver.kit.widget.action;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class PriAction extends Action {

    public static transient volatile IpChange $ipChange;

    public String getUTPageType(Page page, IHomeAction homeAction){
        IpChange change = $ipChange;
        if(change instanceof IpChange){
            return (String) change.ipc$dispatch("getUTPageType.(Lcom/alibaba/triver/kit/api/Page;Lcom/alibaba/triver/kit/api/widget/action/IHomeAction;)Ljava/lang/String;",
                    new Object[]{this, page, homeAction});
        }
        // Example: a non-home page in a qualifying app gives "reflux" when homeAction is non-null
        // and "subpage" when it is null. The home-page check comes first, so a home page gives
        // "index" whatever homeAction is.
        if(page != null && FrameType.isPri(page.getApp().getAppFrameType())){
            if(page.isHomePage()){
                return "index";
            }else if(homeAction != null){
                return "reflux";
            }else{
                return "subpage";
            }
        }
        return "";
    }

    // Super-call dispatcher for patched methods; this class has no super calls to route.
    public static Object ipc$super(PriAction action, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/alibaba/triver/kit/widget/action/PriAction"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
