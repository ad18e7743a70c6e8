/*
 * Copies the event's share fields into a ShareInfo and passes it to the share service. The
 * completion block gets that info as the result.
 */
package telnenor.com.unweventparse.share;

import com.alibaba.fastjson.JSONObject;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.callback.UNWEventTaskCompletionBlock;
import telnenor.com.unwbase.interfaces.IShare;
import telnenor.com.unweventparse.interfaces.IExecr;
import telnenor.com.unwshare.dao.ShareInfo;

public class ShareExecr implements IExecr {
    public static final String TYPE = "share";

    @Override
    public void exec(JSONObject fields, UNWEventTaskCompletionBlock completionBlock) {
        IShare share = UNWManager.getInstance().getService(IShare.class);
        // Missing fields or a missing share service end the event with an error, and nothing is
        // shared.
        if (fields == null || share == null) {
            if (completionBlock != null) {
                completionBlock.onEventTaskCompletion(TYPE, null, "no fields or share service");
            }
            return;
        }
        ShareInfo info = new ShareInfo();
        info.bizId = fields.getString("bizId");
        info.title = fields.getString("title");
        info.content = fields.getString("content");
        info.targetUrl = fields.getString("targetUrl");
        info.picUrl = fields.getString("picUrl");
        info.template = fields.getString("template");
        // "type" selects the share view; when it is absent, "tao" is used.
        String viewType = fields.getString("type");
        share.share(viewType == null ? "tao" : viewType, info);
        // Success is reported as soon as share returns, regardless of how the share itself turns
        // out.
        if (completionBlock != null) {
            completionBlock.onEventTaskCompletion(TYPE, info, null);
        }
    }
}
