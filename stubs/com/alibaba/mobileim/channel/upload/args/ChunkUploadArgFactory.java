/* Stand-in for the older IM SDK's chunked-upload argument factory (outside SDK): builds the "args" field of an
 * upload for the channel account, handing the work to the message SDK's ChunkUploadArgFactory with the
 * account's long id. */
package com.alibaba.mobileim.channel.upload.args;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.channel.EgoAccount;
import com.taobao.message.datasdk.ext.wx.model.base.IMsg;

public class ChunkUploadArgFactory {

    public interface ArgCreator {
        JSONObject createArgs(EgoAccount account, String encodedTargetId, IMsg msg, boolean isMultiChatting);
    }

    public static ArgCreator fetchArgCreator(final int subType) {
        return new ArgCreator() {
            @Override
            public JSONObject createArgs(EgoAccount account, String encodedTargetId, IMsg msg, boolean isMultiChatting) {
                return com.taobao.message.datasdk.ext.wx.args.ChunkUploadArgFactory.fetchArgCreator(subType)
                        .createArgs(account.getEgoId(), encodedTargetId, msg, isMultiChatting);
            }
        };
    }
}
