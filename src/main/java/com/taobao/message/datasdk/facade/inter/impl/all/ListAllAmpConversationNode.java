/*
 * Loads every conversation from each configured source alongside the full list of conversation
 * view maps, then attaches the matching view maps to conversations and emits the merged list as
 * one chain result. handle starts the view-map query on ViewMapScheduler. On the calling thread it
 * fans out one listAllConversation call per support-list entry through getConversation, and a
 * two-count latch joins the two branches. Callbacks on other threads use mLock to guard the result
 * lists, and doOnCompleted counts finished sources so the conversation branch reports once. handle
 * blocks for up to 10 seconds, then works on copies of whatever has arrived.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationViewMapServiceFacde;
import com.taobao.message.datasdk.facade.model.ConversationViewMap;
import com.taobao.message.kit.chain.INode;
import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.taobao.message.linkmonitor.LinkMonitorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ListAllAmpConversationNode implements INode<ListAllConversationData, List<Conversation>> {

    /**
     * Guards viewMapList, localAllConversation and localConversations, which are filled from
     * callback threads. It is shared by every handle call on this instance.
     */
    public Object mLock = new Object();
    private List<String> mSupportList;
    private IdentifierSupport mIdentifierSupport;
    /**
     * Fetched lazily on the first handle call for this node's identifier and reused afterwards; it
     * is also passed on to dealConversationViewMap.
     */
    public IConversationViewMapServiceFacde mConversationViewMapService;

    /**
     * mSupportList names the sources queried in getConversation and sets how many finished sources
     * doOnCompleted waits for.
     */
    public ListAllAmpConversationNode(IdentifierSupport mIdentifierSupport, List<String> mSupportList) {
        this.mIdentifierSupport = mIdentifierSupport;
        this.mSupportList = mSupportList;
    }

    @Override
    public void handle(ListAllConversationData listAllConversationData, Map<String, Object> extInfo, Subscriber<? super List<Conversation>> subscriber) {

        if (mConversationViewMapService == null) {
            mConversationViewMapService = GlobalContainer.getInstance().get(IConversationViewMapServiceFacde.class, mIdentifierSupport.getIdentifier(), "");
        }

        // one count for the view maps, one for the conversations
        CountDownLatch countDownLatch = new CountDownLatch(2);

        // Written from the view-map callback and read after the wait, so every access goes through
        // mLock.
        List<ConversationViewMap> viewMapList = new ArrayList<>();

        ViewMapScheduler.doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                mConversationViewMapService.listConversationViewMap(new DataCallback<List<ConversationViewMap>>() {
                    @Override
                    public void onData(List<ConversationViewMap> conversationViewMaps) {
                        // Null or empty results are skipped. The latch is released only by
                        // onComplete or onError, so the view-map branch counts as done only after
                        // one of those arrives or the timeout passes.
                        if (conversationViewMaps != null && conversationViewMaps.size() > 0) {
                            synchronized (mLock) {
                                viewMapList.addAll(conversationViewMaps);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object errorObject) {
                        MessageLog.e(ViewMapConfigUtil.TAG, "listConversationViewMap error is  " + errorObject);
                        countDownLatch.countDown();
                    }
                });
            }
        });
        // Start time for the load-duration log written in onComplete.
        long time = System.currentTimeMillis();
        List<Conversation> localAllConversation = new ArrayList<>();
        getConversation(mSupportList, localAllConversation, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> conversations) {
                if (conversations != null && conversations.size() > 0) {
                    synchronized (mLock) {
                        // getConversation has already appended each source's results to this same
                        // list as they arrived. Clearing first and re-adding the aggregated list
                        // keeps entries from appearing twice.
                        localAllConversation.clear();
                        localAllConversation.addAll(conversations);
                    }
                }
            }

            @Override
            public void onComplete() {
                countDownLatch.countDown();
                MessageLog.e(ViewMapConfigUtil.TAG, " load conversation time is " + (System.currentTimeMillis() - time));

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObject) {
                countDownLatch.countDown();
                MessageLog.e(ViewMapConfigUtil.TAG, " load conversation onError " + errorCode + " " + errorMsg + " " + errorObject);
            }
        });

        try {
            // await returns false when 10 seconds pass with either branch unfinished. Execution
            // still continues with the partial results collected so far, and the timeout is
            // reported under code -2003.
            if (!countDownLatch.await(10, TimeUnit.SECONDS)) {
                LinkMonitorManager.getInstance(mIdentifierSupport.getIdentifier()).reportError(new MonitorErrorInfo("-2003", " 10S time out ", "listAllConversation", "", null), "imConversation");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            MessageLog.e(ViewMapConfigUtil.TAG, "countDownLatch error  " + e);
            // Runs when the waiting thread is interrupted. A plain timeout is reported above.
            LinkMonitorManager.getInstance(mIdentifierSupport.getIdentifier()).reportError(new MonitorErrorInfo("-2003", " 10S time out ", "listAllConversation", "", null), "imConversation");
        }

        List<Conversation> conversationSnapshot;
        List<ConversationViewMap> viewMapSnapshot;
        // Copies are taken under the lock because callbacks arriving after a timeout may still
        // write to the original lists. This way the merge and the subscriber see one fixed state.
        synchronized (mLock) {
            conversationSnapshot = new ArrayList<>(localAllConversation);
            viewMapSnapshot = new ArrayList<>(viewMapList);
        }
        // Decorates the copied conversations in place with their view maps before they are
        // emitted.
        OldListAllAmpConversationNode.dealConversationViewMap(conversationSnapshot, viewMapSnapshot, mConversationViewMapService);
        MessageLog.e(ViewMapConfigUtil.TAG, " ListAllAmpConversationNode next conversation size is  " + conversationSnapshot.size());
        subscriber.onNext(conversationSnapshot);
        subscriber.onCompleted();
    }

    /**
     * Issues one listAllConversation request per source, all sharing one callback, and calls the
     * given callback only after the last source finishes. For example, with three sources,
     * completions or errors in any order raise the counter to 1, 2 and 3, and only the third
     * reaches doOnCompleted's threshold. With an empty list no request is made and the callback is
     * never invoked, so handle waits out the full timeout.
     */
    private void getConversation(List<String> supportList, List<Conversation> localAllConversation, DataCallback<List<Conversation>> callback) {
        long startTime = System.currentTimeMillis();
        List<Conversation> localConversations = new ArrayList<>();
        // Counts sources that have finished, whether by completion or by error. It is atomic
        // because sources can finish on different threads.
        AtomicInteger mAtomicInteger = new AtomicInteger(0);
        DataCallback<List<Conversation>> callbackList = new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> conversations) {
                if (conversations != null && conversations.size() > 0) {
                    MessageLog.e(ViewMapConfigUtil.TAG, " load conversation -> " + conversations.get(0).getChannelType() + " size : " + conversations.size() + " use time is " + (System.currentTimeMillis() - startTime));
                }
                synchronized (mLock) {
                    if (conversations != null && conversations.size() > 0) {
                        // Results go into two lists. localConversations is what doOnCompleted
                        // later delivers, and localAllConversation is the caller's list, filled as
                        // pages arrive.
                        localConversations.addAll(conversations);
                        localAllConversation.addAll(conversations);
                    }
                }

            }

            @Override
            public void onComplete() {
                int count = mAtomicInteger.addAndGet(1);
                doOnCompleted(localConversations, count, callback);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObject) {
                // An error counts as a finished source, so one failing source still lets the other
                // sources' results be delivered.
                int count = mAtomicInteger.addAndGet(1);
                MessageLog.e(ViewMapConfigUtil.TAG, " getConversation is error " + errorObject);
                doOnCompleted(localConversations, count, callback);
            }
        };


        for (int i = 0; i < supportList.size(); i++) {
            IConversationServiceFacade conversationServiceFacade = GlobalContainer
                    .getInstance()
                    .get(IDataSDKServiceFacade.class, mIdentifierSupport.getIdentifier(), supportList.get(i))
                    .getConversationService();
            Map<String, Object> params = new HashMap<>();
            params.put("needComposeData", false);
            MessageLog.e(ViewMapConfigUtil.TAG, supportList.get(i) + " start load conversation ");
            conversationServiceFacade.listAllConversation(params, callbackList);
        }
    }

    // delivers the collected conversations once every supported source has finished
    public void doOnCompleted(List<Conversation> localAllConversations, int count, DataCallback<List<Conversation>> callback) {
        // mSupportList is the same list getConversation iterates. If a source reports more than
        // once, the count passes the threshold again and the callback fires again.
        if (count >= mSupportList.size()) {
            MessageLog.e("conversationViewMapUpdate", " list all complete ");
            callback.onData(localAllConversations);
            callback.onComplete();
        }
    }
}
