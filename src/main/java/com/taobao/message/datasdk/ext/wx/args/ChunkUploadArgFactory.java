/*
 * Picks, by the message's sub type, one of two shared creators that build the args JSON of a
 * chunked upload. Both creators start from the same base of sender, encoded target, sub type and
 * chat type. The image creator then adds width and height when the message is an image message.
 * The creators hold no state, so one instance of each serves all callers.
 */
package com.taobao.message.datasdk.ext.wx.args;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.wx.model.base.IImageMsg;
import com.taobao.message.datasdk.ext.wx.model.base.IMsg;

/**
 * Builds the "args" form field of a chunked upload, chosen by the message's sub type.
 */
public class ChunkUploadArgFactory {

    /**
     * Builds the args of one upload.
     */
    public interface ArgCreator {
        JSONObject createArgs(String userId, String encodedTargetId, IMsg msg, boolean isMultiChatting);
    }

    private static final ArgCreator IMAGE = new ArgCreator() {
        @Override
        public JSONObject createArgs(String userId, String encodedTargetId, IMsg msg, boolean isMultiChatting) {
            JSONObject args = base(userId, encodedTargetId, msg, isMultiChatting);
            // The sub type alone selects this creator, so this check is needed. A message with sub
            // type 1 or 4 that is not an IImageMsg still gets the base args, just without width
            // and height.
            if (msg instanceof IImageMsg) {
                args.put("width", ((IImageMsg) msg).getWidth());
                args.put("height", ((IImageMsg) msg).getHeight());
            }
            return args;
        }
    };

    private static final ArgCreator DEFAULT = new ArgCreator() {
        @Override
        public JSONObject createArgs(String userId, String encodedTargetId, IMsg msg, boolean isMultiChatting) {
            return base(userId, encodedTargetId, msg, isMultiChatting);
        }
    };

    private static JSONObject base(String userId, String encodedTargetId, IMsg msg, boolean isMultiChatting) {
        JSONObject args = new JSONObject();
        args.put("from", userId);
        args.put("to", encodedTargetId);
        args.put("subtype", msg.getSubType());
        args.put("chattype", isMultiChatting ? "tribe" : "single");
        return args;
    }

    /**
     * The creator for images (sub types 1 and 4) or for everything else.
     */
    public static ArgCreator fetchArgCreator(int subType) {
        return subType == 1 || subType == 4 ? IMAGE : DEFAULT;
    }
}
