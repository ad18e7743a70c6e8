/*
 * Turns a forwarded-message bundle into a MergeForward preview: the title comes from the custom
 * body's header summary, and the content is up to three "name: text" lines. The lines are cached
 * as a JSON string in the message's local extension map under "mergeMsgContent", so later
 * conversions of the same message skip re-parsing. A cached value is read either as a JSONArray or
 * as a JSON string; both become a list of strings. The filled body is set as the VO content, with
 * the bubble flag off.
 */
package com.taobao.message.chat.component.messageflow.view.extend.custom.mergeforward;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.mergeforward.MergeForward;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.custom.anycustom.CustomMsgHandler;
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MergeForwardDataHelper implements CustomMsgHandler.ICustomMsgHandler {
    public static transient volatile IpChange $ipChange;

    @Override
    public MessageVO convertToCustomMessage(Message message, MessageVO vo) {
        IpChange ipChange = $ipChange;
        // When a static IpChange is set, the call is handed to it with the method signature and
        // arguments, and its result is returned instead of running the body.
        if (ipChange != null && ipChange instanceof IpChange) {
            return (MessageVO) ipChange.ipc$dispatch("convertToCustomMessage.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)Lcom/taobao/message/chat/component/messageflow/data/MessageVO;", new Object[]{this, message, vo});
        }
        MergeForward body = new MergeForward();
        CustomMsgBody customMessageBody = new CustomMsgBody(message.getOriginalData());
        body.title = customMessageBody.getHeader().summary;
        // The map is created here so that the cache lookup below and the later put both have a map
        // to use.
        if (message.getLocalExt() == null) {
            message.setLocalExt(new HashMap());
        }
        Object mergeMsgContentObj = message.getLocalExt().get("mergeMsgContent");
        if (mergeMsgContentObj == null) {
            // The internal payload must be a JSON object whose "data" array holds the forwarded
            // messages.
            JSONArray originMsgArray = JSON.parseObject(customMessageBody.getInternal()).getJSONArray("data");
            JSONArray contentArray = new JSONArray();
            int i = 0;
            // Only the first three forwarded messages are previewed; unknown sub types give an empty line.
            while (i < originMsgArray.size() && i < 3) {
                JSONObject originMsg = originMsgArray.getJSONObject(i);
                StringBuilder sb = new StringBuilder();
                // Each pair of subTypes shares one format, "displayName: X". For 0 and 101, X is
                // the message's own content, so displayName "Ann" with content "hi" gives "Ann:
                // hi". For the other pairs, X is a fixed string resource.
                switch (originMsg.getIntValue("subType")) {
                    case 0:
                    case 101:
                        sb.append(originMsg.getString("displayName"));
                        sb.append(": ");
                        sb.append(originMsg.getString("content"));
                        break;
                    case 1:
                    case 102:
                        sb.append(originMsg.getString("displayName"));
                        sb.append(": ");
                        sb.append(Env.getApplication().getResources().getString(R.string.a5w));
                        break;
                    case 4:
                    case 103:
                        sb.append(originMsg.getString("displayName"));
                        sb.append(": ");
                        sb.append(Env.getApplication().getResources().getString(R.string.a5v));
                        break;
                    case 8:
                    case 116:
                        sb.append(originMsg.getString("displayName"));
                        sb.append(": ");
                        sb.append(Env.getApplication().getResources().getString(R.string.a5x));
                        break;
                }
                contentArray.add(sb.toString());
                i++;
            }
            // The cache is stored as a string, so a later call with this same map takes the string
            // branch below.
            message.getLocalExt().put("mergeMsgContent", contentArray.toJSONString());
            // Round-tripping through the JSON string yields a plain List<String> for the body.
            body.contentList = JSON.parseObject(contentArray.toJSONString(), new TypeReference<List<String>>() {
            });
        } else if (mergeMsgContentObj instanceof JSONArray) {
            // Each array element is stored by its toString form, so non-string entries still
            // become text.
            JSONArray contentArray2 = (JSONArray) mergeMsgContentObj;
            body.contentList = new ArrayList();
            for (int i = 0; i < contentArray2.size(); i++) {
                body.contentList.add(contentArray2.get(i).toString());
            }
        } else {
            try {
                // The cast sits inside the try, so a cached value of any other type, or unparsable
                // text, is caught and leaves an empty list.
                body.contentList = JSON.parseObject((String) mergeMsgContentObj, new TypeReference<List<String>>() {
                });
            } catch (Exception e) {
                e.printStackTrace();
                body.contentList = new ArrayList();
            }
        }
        vo.content = body;
        vo.needBubble = false;
        return vo;
    }
}
