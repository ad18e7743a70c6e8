/*
 * Supplies paging parameters for the message list request handled by MessageDataHandle, and keeps
 * a shared instance plus per-position unread counters. The first page asks for offset s=0 and
 * n=PAGE_SIZE rows; each later page adds PAGE_SIZE to the offset already in the parameter map. The
 * unread counters are a fixed array of eight slots, read and cleared by position, with
 * out-of-range positions ignored.
 */
package com.taobao.sns.app.message.dao;

import com.taobao.EtaoComponentManager;
import com.taobao.sns.app.uc.UserCenterActivity;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ListDataModel;
import com.taobao.sns.utils.CommonUtils;

import java.util.Map;

/**
 * 消息列表dataModel
 */
public class MessageDataModel extends ListDataModel<MessageDataHandle> {

    public final static String AGOO_UNREAD = "etao://ws-message";

    private static MessageDataModel sMessageDataModel;

    private static int PAGE_SIZE = 10;

    final public static Class[] S_NOTIFY_TAB = {EtaoComponentManager.getInstance().getPageRouter().getHomeClass(), UserCenterActivity.class};
    public static boolean S_NEED_NOTIFY = false;
    public static String S_NOTIFY_TAB_NAME = "";

    private int[] mMessageUnreadNumList = new int[8];

    public MessageDataModel() {
        super(ApiInfo.API_MESSAGE_LIST, new MessageDataHandle());
    }

    /**
     * Built on the first call and reused afterwards.
     */
    public static MessageDataModel getInstance() {
        if (sMessageDataModel == null) {
            sMessageDataModel = new MessageDataModel();
        }
        return sMessageDataModel;
    }

    @Override
    public void prepareFirstParams(Map<String, String> data) {
        data.put("s", "0");
        data.put("n", String.valueOf(PAGE_SIZE));
    }

    @Override
    public void prepareNextParams(Map<String, String> data) {
        // Example: s goes 0, 10, 20 over successive pages.
        data.put("s", String.valueOf(CommonUtils.getSafeIntValue(data.get("s")) + PAGE_SIZE));
    }


    private Class<?> mHeadViewNotifyClass;

    /**
     * The page now in front whose title bar shows the unread messages (the older community home).
     */
    public void setHeadViewNotify(Class<?> pageClass) {
        mHeadViewNotifyClass = pageClass;
    }

    /**
     * 获取某一个位置的消息未读个数，位置越界时返回0
     */
    public int getUnreadNumForTab(int msgPosition) {
        // Valid positions are 0 to 7; anything else reads as 0.
        if (msgPosition < 0 || msgPosition >= mMessageUnreadNumList.length) {
            return 0;
        }
        return mMessageUnreadNumList[msgPosition];
    }

    /**
     * 将一个位置的消息未读个数置为0
     */
    public void setReadForTab(int msgPosition) {
        // Out-of-range positions do nothing rather than throw.
        if (msgPosition < 0 || msgPosition >= mMessageUnreadNumList.length) {
            return;
        }
        mMessageUnreadNumList[msgPosition] = 0;
    }
}
