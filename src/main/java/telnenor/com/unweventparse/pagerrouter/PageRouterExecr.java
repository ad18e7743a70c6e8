/*
 * Opens the page named by the "url" field through the router service and reports that url as the
 * result. An error is added when there is no url, no router, or gotoPage returns false.
 */
package telnenor.com.unweventparse.pagerrouter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.callback.UNWEventTaskCompletionBlock;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unweventparse.interfaces.IExecr;

public class PageRouterExecr implements IExecr {
    public static final String TYPE = "pageRouter";

    @Override
    public void exec(JSONObject fields, UNWEventTaskCompletionBlock completionBlock) {
        String url = fields == null ? null : fields.getString("url");
        IRouter router = UNWManager.getInstance().getService(IRouter.class);
        // Short-circuiting means gotoPage is called only when both a url and a router exist.
        boolean done = !TextUtils.isEmpty(url) && router != null && router.gotoPage(url);
        if (completionBlock != null) {
            completionBlock.onEventTaskCompletion(TYPE, url, done ? null : "no url or router");
        }
    }
}
