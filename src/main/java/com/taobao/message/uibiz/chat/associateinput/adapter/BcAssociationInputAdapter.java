/*
 * Implements MPAssociationInputService by sending a remote association query for a seller and
 * turning the JSON reply into either MPAssociationInput suggestions or an
 * MPAssociationInputConfig. requestAssociatingInput debounces typing: it stores the latest target,
 * keyword and callback in fields and reposts one shared Runnable 200 ms later, so only the last
 * keyword of a burst is queried, and a blank keyword cancels. Config requests and debounced
 * keyword requests both end in requestImpl, which skips the query when the feature is off or a gif
 * search header shows. Otherwise it starts the request and parses a success on a thread-pool
 * worker before calling the callback. The hasCanceled flag and the three request fields are shared
 * between calls, the Runnable and the response listener.
 */
package com.taobao.message.uibiz.chat.associateinput.adapter;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.component.chat.ChatLayer;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.apmmonitor.business.base.net.CMRemoteBusiness;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.StringUtils;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uibiz.chat.associateinput.MPAssociationInputService;
import com.taobao.message.uibiz.chat.associateinput.adapter.mtop.MtopTaobaoCbinteractionAssociationQueryRequest;
import com.taobao.message.uibiz.chat.associateinput.adapter.mtop.MtopTaobaoCbinteractionAssociationQueryResponse;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInput;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputConfig;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BcAssociationInputAdapter implements MPAssociationInputService {
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "MPAssociationInputAdapt";
    /**
     * Copied into every parsed config object.
     */
    private String identifierType;
    /**
     * Resolved once from the constructor's account id; its closed flag is checked and its user id
     * is sent with every request.
     */
    private IAccount mAccount;
    /**
     * Searched for the chat component only when it is a ChatLayer.
     */
    private final AbsComponentGroup component;

    public BcAssociationInputAdapter(String accountId,String identifierType, AbsComponentGroup component) {
        this.identifierType = identifierType;
        this.mAccount = AccountContainer.getInstance().getAccount(accountId);
        this.component = component;
    }


    @Override
    public void requestAssociatingInputConfig(String targetId, Map<String, Object> extra, DataCallback<MPAssociationInputConfig> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("requestAssociatingInputConfig.(Ljava/lang/String;Ljava/util/Map;Lcom/taobao/message/uikit/callback/DataCallback;)V",
                    new Object[]{this,targetId,extra,callback});
            return;
        }
        // Config requests skip the debounce and send empty keywords, but their success is still
        // dropped while hasCanceled is true.
        requestImpl(MPAssociationInputConfig.class, targetId, "", callback);
    }

    /**
     * targetId, keyword and callback hold only the most recent non-blank request; each new call
     * overwrites them before the Runnable reads them.
     */
    public String targetId;
    public String keyword;
    public DataCallback<MPAssociationInput> callback;
    /**
     * One shared instance, so removeCallbacks can find and drop the pending post before a new one
     * is queued.
     */
    private Runnable request = new Runnable() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                return;
            }
            requestImpl(MPAssociationInput.class, targetId, keyword, callback);
        }
    };

    /**
     * Set by a blank keyword and cleared by the next non-blank one; it is read when a success
     * arrives, so replies that land after a cancel are dropped.
     */
    public boolean hasCanceled = false;

    @Override
    public void requestAssociatingInput(String targetId, String keyword, Map<String, Object> extra, final DataCallback<MPAssociationInput> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("requestAssociatingInput.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;Lcom/taobao/message/uikit/callback/DataCallback;)V",
                    new Object[]{this,targetId,keyword,extra,callback});
            return;
        }
        // A blank keyword drops any pending query and reports error code "0" with an empty
        // message.
        if (StringUtils.isBlank(keyword)) {
            hasCanceled = true;
            UIHandler.removeCallbacks(request);
            if (callback != null) {
                callback.onError("0", "", null);
            }
            return;
        }
        hasCanceled = false;
        this.targetId = targetId;
        this.keyword = keyword;
        this.callback = callback;
        // Example: "a", "ab" and "abc" each arriving within 200 ms of the last; each call removes
        // the earlier post, so only "abc" is queried, 200 ms after the final call.
        UIHandler.removeCallbacks(request);
        UIHandler.postDelayed(request, 200);
    }

    public <T> void requestImpl(final Class<T> clazz, final String targetId, final String keywords, final DataCallback<T> callback) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("requestImpl.(Ljava/lang/Class;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/message/uikit/callback/DataCallback;)V",
                    new Object[]{this,clazz,targetId,keywords,callback});
            return;
        }
        ChatContract.IChat iChat = null;
        // For any other component type iChat stays null, so the gif header check is false.
        if (component instanceof ChatLayer) {
            IComponentized iComponentized = component.findComponentById("DefaultChatComponent");
            if (iComponentized instanceof ChatContract.IChat) {
                iChat = (ChatContract.IChat) iComponentized;
            }
        }
        //是否关闭智能联想
        boolean closeAssociatingInput = BcAssociationInputHelper.getInstance().hasClose(mAccount);
        //是否已显示gif搜索头部
        boolean containGifSearch = iChat != null && iChat.containInputHeader("gif_search");
        //关闭了智能联想或显示了gif搜索时不请求
        if (closeAssociatingInput || containGifSearch) {
            // Returns without calling the callback, so the caller gets neither data nor an error.
            return;
        }
        //智能联想打开状态,切搜索面板没有显示的情况
        String numberId = AccountUtils.getShortNick(targetId);
        String sellerNick = AccountUtils.getMainAccountId(numberId);

        MtopTaobaoCbinteractionAssociationQueryRequest query = new MtopTaobaoCbinteractionAssociationQueryRequest();
        query.sellerNick = sellerNick;
        query.keywords = keywords;
        // Needs a non-null mAccount, since its user id is converted to a Long for the request.
        RemoteBusiness mtopBusiness = CMRemoteBusiness.build(Env.getApplication(), query, Env.getTTID(), Long.valueOf(mAccount.getUserId()));
        mtopBusiness.registerListener(new IRemoteBaseListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(int i, final MtopResponse mtopResponse, final BaseOutDo baseOutDo, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V",
                            new Object[]{this,new Integer(i),mtopResponse,baseOutDo,o});
                    return;
                }
                // The flag is read when the reply arrives, not when the request started.
                if (hasCanceled) {
                    return;
                }
                // Parsing runs on a pool worker, so the callback is called from that worker and
                // not from the listener's thread.
                ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void execute() {

                        // The cast matches the response class passed to startRequest below.
                        MtopTaobaoCbinteractionAssociationQueryResponse response = (MtopTaobaoCbinteractionAssociationQueryResponse) baseOutDo;
                        String dataJson = response.getData();
                        try {
                            // clazz needs a public no-argument constructor; if creation or parsing
                            // fails, the catch below reports the error.
                            T data = clazz.newInstance();
                            if (data instanceof MPAssociationInput) {
                                parseAssociationInput((MPAssociationInput) data, targetId, dataJson, keywords);
                            } else if (data instanceof MPAssociationInputConfig) {
                                parseAssociationInputConfig((MPAssociationInputConfig) data, targetId, dataJson);
                            }
                            // onData is always followed by onComplete on success.
                            if (callback != null) {
                                callback.onData(data);
                                callback.onComplete();
                            }
                        } catch (Exception e) {
                            MessageLog.e("BaseRunnable", "requestAssociatingInput:", e);
                            if (callback != null) {
                                callback.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), e);
                            }
                        }
                    }

                    // No super calls are mapped for this runnable, so any name raises
                    // InstantReloadException.
                    public static Object ipc$super(Object runnable, String method, Object... args) {
                        method.hashCode();
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                method, Integer.valueOf(method.hashCode()),
                                "com/taobao/message/uibiz/chat/associateinput/adapter/BcAssociationInputAdapter$2$1"));
                    }
                });

            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V",
                            new Object[]{this,new Integer(i),mtopResponse,o});
                    return;
                }
                // Errors are passed on whatever hasCanceled says.
                if (callback != null) {
                    callback.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), mtopResponse);
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSystemError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V",
                            new Object[]{this,new Integer(i),mtopResponse,o});
                    return;
                }
                if (callback != null) {
                    callback.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), mtopResponse);
                }
            }
        });
        mtopBusiness.startRequest(MtopTaobaoCbinteractionAssociationQueryResponse.class);
    }

    public void parseAssociationInput(MPAssociationInput mpAssociationInput, String targetId, String dataJson, String keyword) throws JSONException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("parseAssociationInput.(Lcom/taobao/message/uibiz/chat/associateinput/model/MPAssociationInput;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
                    new Object[]{this,mpAssociationInput,targetId,dataJson,keyword});
            return;
        }
        // A reply without a top-level data object raises JSONException, which the caller turns
        // into onError.
        JSONObject JSONData = new JSONObject(dataJson).getJSONObject("data");
        List<String> analysis = new ArrayList<>();
        // A missing analysis array leaves the list empty instead of failing.
        if (JSONData.has("analysis")) {
            JSONArray analysisJSONArray = JSONData.getJSONArray("analysis");
            for (int i = 0; i < analysisJSONArray.length(); i++) {
                String analysisString = analysisJSONArray.getString(i);
                analysis.add(analysisString);
            }
        }
        List<MPAssociationInput.Question> questions = new ArrayList<>();
        if (JSONData.has("outputs")) {
            JSONArray outputsJSONArray = JSONData.getJSONArray("outputs");
            // content and msgId live outside the loop, so an entry lacking a key reuses the
            // previous entry's value: [{content:"a",msgId:1},{content:"b"}] gives (1,"a") then
            // (1,"b").
            String content = "";
            int msgId = 0;
            for (int i = 0; i < outputsJSONArray.length(); i++) {
                JSONObject object = outputsJSONArray.getJSONObject(i);
                if (object.has("content")) {
                    content = object.getString("content");
                }
                if (object.has("msgId")) {
                    msgId = object.getInt("msgId");
                }
                MPAssociationInput.Question question = new MPAssociationInput.Question(msgId, content);
                questions.add(question);
            }
        }
        // The keyword and target are copied from the request, so the result can be matched to the
        // input that produced it.
        mpAssociationInput.setQuestionList(questions);
        mpAssociationInput.setAnalysis(analysis);
        mpAssociationInput.setKeyword(keyword);
        mpAssociationInput.setTargetId(targetId);

    }

    public void parseAssociationInputConfig(MPAssociationInputConfig mpAssociationInputConfig, String targetId, String dataJson) throws JSONException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("parseAssociationInputConfig.(Lcom/taobao/message/uibiz/chat/associateinput/model/MPAssociationInputConfig;Ljava/lang/String;Ljava/lang/String;)V",
                    new Object[]{this,mpAssociationInputConfig,targetId,dataJson});
            return;
        }

        JSONObject JSONData = new JSONObject(dataJson).getJSONObject("data");
        // The current time from the ConfigManager clock becomes the config's last request time.
        long now = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
        int checkInterval = 0;
        boolean enable = false;
        if (JSONData.has("checkInterval")) {
            // 秒 -> 毫秒
            long interval = JSONData.getInt("checkInterval");
            // The cast applies to interval before the multiply, so the product is an int: 30 gives
            // 30000, and values above 2147483 seconds wrap.
            checkInterval = (int) interval * 1000;
        }
        // A missing enabled key leaves the feature disabled, and a missing checkInterval leaves
        // the interval at 0.
        if (JSONData.has("enabled")) {
            enable = JSONData.getBoolean("enabled");
        }
        mpAssociationInputConfig.setIdentifierType(identifierType);
        mpAssociationInputConfig.setEnable(enable);
        mpAssociationInputConfig.setRequestInterval(checkInterval);
        mpAssociationInputConfig.setLastRequestTime(now);
        mpAssociationInputConfig.setTargetId(targetId);
    }
}
