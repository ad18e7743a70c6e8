/*
 * Base for diagnostic command handlers on the user side. Subclasses supply executeCommand and the
 * operation code, and this class decides who may issue commands and sends results back. isValid
 * accepts a commander by environment, by a fixed whitelist, or by the employee flag on the
 * commander's contact. sendResponse wraps a result and the code from getOperationCode in a
 * transparent custom message marked "diagnose" and sends it into the given conversation without
 * saving it.
 */
package com.alibaba.mobileim.assisttool.handlers.user;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.assisttool.handlers.Operation;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWPushInfo;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.contact.IContactManager;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.SysUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对诊断指令读取后的处理
 */
public abstract class UserOperation implements Operation {

    private static final String TAG = "UserOperation";
    //指令权限控制，解决指令操作风险
    private static final String[] whiteList = {"staff01", "staff02", "staff03", "staff04", "staff05", "staff06", "staff07", "staff08"};

    /**
     * 要执行的命令
     */
    public abstract void executeCommand(String opcode);

    /**
     * Argument of the current command, kept with plain get/set and no checks; it stays null until
     * setOperand is called.
     */
    private String operand;

    /**
     * 判断指令发送者是否有权限执行诊断指令
     */
    public boolean isValid(YWIMCore ywimCore, final String commander) {
        // In daily and test environments every commander is accepted, before any whitelist or
        // contact lookup.
        if (IMChannel.getDomain(SysUtil.sApp) == WXType.WXEnvType.daily || IMChannel.getDomain(SysUtil.sApp) == WXType.WXEnvType.test) {
            return true;
        }
        //指令权限控制，解决指令操作风险
        for (String item : whiteList){
            // A commander passes only if it equals the fixed prefix joined to one of the whiteList
            // entries, compared case-sensitively.
            if (("cnhhupan"+item).equals(commander)){
                return true;
            }
        }
        // The lookup uses the short form of the commander id. A result that is not a Contact,
        // including null, skips both checks below and ends in false.
        IYWContact ywContact = ywimCore.getContactService().getWXIMContact(AccountUtils.getShortSnick(commander));
        WxLog.d(TAG, "IsAliEmployee: " + (ywContact instanceof Contact? ((Contact) ywContact).getIsAliEmployee() : "0"));
        if (ywContact instanceof Contact){
            if (((Contact) ywContact).getIsAliEmployee() == 1){
                return true;
            } else if (((Contact) ywContact).getIsAliEmployee() == 0){
                // When the flag is 0, the contact is requested again on the thread pool with a
                // null callback. Nothing from that request is used here, and this call still
                // returns false.
                final IContactManager contactManager = ywimCore.getWXContactManager();
                if (contactManager != null){
                    WXThreadPoolMgr.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            contactManager.getContact(commander, null);
                        }
                    });
                }
            }
        }
        // Reached for non-employees, for unknown contacts and for flag values other than 0 and 1.
        return false;
    }

    public String getOperand() {
        return operand;
    }

    public void setOperand(String operand) {
        this.operand = operand;
    }


    /**
     * A null conversation drops the response silently, and the caller gets no signal that nothing
     * was sent.
     */
    public void sendResponse(YWConversation conversation, JSONObject result) {
        WxLog.d(TAG, "sendResponse:" + (conversation == null));
        if (conversation == null) {
            return;
        }
        JSONObject customTypeJson = new JSONObject();
        try {
            JSONObject cstmMsgTrans = new JSONObject();
            JSONObject data = new JSONObject();
            JSONObject control = new JSONObject();
            cstmMsgTrans.put("cstmMsgTrans", 1);
            // The resulting content has the form
            // {"customType":10,"data":{"cmd":"diagnose","control":{"opcode":code,"result":{...}}}}.
            control.put("opcode", getOperationCode());
            control.put("result", result);
            data.put("cmd", "diagnose");
            data.put("control", control);
            customTypeJson.put("customType", 10);
            customTypeJson.put("data", data);
        } catch (JSONException e) {

        }
        YWCustomMessageBody customMessageBody = new YWCustomMessageBody();
        customMessageBody.setContent(customTypeJson.toString());
        // The body is flagged transparent and given a push info with no texts, and
        // setNeedSave(false) keeps the message out of local storage.
        customMessageBody.setTransparentFlag(1);
        YWMessage message = YWMessageChannel.createInternalCustomMessage(customMessageBody);
        message.setPushInfo(new YWPushInfo(0, null, null, null));
        message.setNeedSave(false);
        // No callback is passed, so the success or failure of the send is not observed here.
        conversation.getMessageSender().sendMessage(message, 120, null);
    }
}
