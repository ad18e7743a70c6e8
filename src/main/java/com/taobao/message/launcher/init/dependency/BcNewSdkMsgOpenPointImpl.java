/*
 * Fills in display summaries for B-side messages before they are shown, and leaves message sending
 * to the base class. preProcessMessages walks the list and picks a summary by message type: type
 * 102 checks the "show_type" ext value, and type 101 takes the "text" entry of the original data.
 * Errors for one message are logged and do not stop the loop.
 */
package com.taobao.message.launcher.init.dependency;

import android.util.Log;

import com.taobao.etao.R;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;

import java.util.List;

public class BcNewSdkMsgOpenPointImpl extends NewBaseSdkMsgOpenPointImpl {

    /**
     * Log tag for both catch blocks; errors are logged with their stack trace and never rethrown.
     */
    private String TAG = "summary";

    public BcNewSdkMsgOpenPointImpl(String identifier, String channelType) {
        super(identifier, channelType);

    }

    /**
     * Adds no behaviour; the base result is returned unchanged.
     */
    @Override
    public boolean processBeforeSendRemote(List<Message> dataSet,
                                           DataCallback<List<SendMessageProgress>> callback) {
        return super.processBeforeSendRemote(dataSet, callback);
    }

    /**
     * Sets summaries on the given messages in place and returns the same list; a null or empty
     * list is returned as is.
     */
    @Override
    @Deprecated
    public List<Message> preProcessMessages(List<Message> msgList) {
        if (CollectionUtil.isEmpty(msgList)) {
            return msgList;
        }
        for (Message message : msgList) {
            switch (message.getMsgType()) {
                case 102:
                    try {
                        // A value that is not a Number throws ClassCastException here, which is
                        // caught below, so the summary stays unchanged.
                        int showType = ((Number) NewMessageExtUtil.getMsgBizDataExt(message, "show_type", 0)).intValue();
                        // show_type 1 is summarized as a gif emotion
                        if (1 == showType) {
                            message.setSummary(
                                    Env.getApplication().getResources().getString(R.string.alimp_msg_summary_gif_emotion));
                        }
                    } catch (Throwable e) {
                        MessageLog.e(TAG, Log.getStackTraceString(e));
                    }
                    break;

                case 101:
                    try {
                        // If the original data map is null, the NullPointerException is caught
                        // below, so the message keeps its old summary.
                        String summary = (String)message.getOriginalData().get("text");;
                        // The provider is optional; without one, the raw text becomes the summary
                        // unchanged.
                        if (ConfigManager.getInstance().getExpressionSummaryProvider() != null) {
                            summary = ConfigManager.getInstance().getExpressionSummaryProvider().convertExpressionSummary(summary);
                        }
                        message.setSummary(summary);
                    } catch (Throwable e) {
                        MessageLog.e(TAG, Log.getStackTraceString(e));
                    }
                    break;

                // Other types keep whatever summary they already have.
                default:
                    break;
            }
        }
        return msgList;
    }
}
