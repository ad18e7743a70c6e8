/*
 * Lets the user pick one or more conversations and forward a chat message to them, with search, a
 * single-choice or multi-choice mode, and an entry for starting a new chat. In onCreate the
 * activity builds a MessageForwardController, which loads recent conversations in the background.
 * The controller reports back through getForwardDataSuccess or getForwardFailed, and those reports
 * pass through mHandler to load the default list or show an empty view. At the same time, initData
 * fetches the message to forward by its codes and derives filterBizTypes from remote config.
 * forwardMessage, chooseResultList and filterBizTypes are shared by decorateResultList, the click
 * handlers and the send path, which always ends in showSendDialogImpl opening
 * MessageForwardDialogFragment on the main thread.
 */
package com.taobao.message.chat.page.foward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.etao.R;
import com.taobao.message.chat.component.forward.BaseController;
import com.taobao.message.chat.component.forward.ForwardingData;
import com.taobao.message.chat.component.forward.ForwardingListAdapter;
import com.taobao.message.chat.component.forward.IGetForwardDataListener;
import com.taobao.message.chat.component.forward.MessageForwardController;
import com.taobao.message.chat.component.forward.MessageForwardDialogFragment;
import com.taobao.message.chat.component.forward.MsgCenterForwardingDataObject;
import com.taobao.message.chat.component.forward.MsgCenterForwardingTitleDataObject;
import com.taobao.message.chat.component.forward.SearchViewTemplate;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;
import com.taobao.message.uikit.ConfigManager;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;
import com.taobao.uikit.extend.feature.features.SmoothScrollFeature;
import com.taobao.uikit.feature.view.TListView;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @describe 支持单选、多选，具有搜索功能
 */
public class ForwardActivity extends MessageBaseActivity implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener, IGetForwardDataListener {


    private static final String TAG = "ForwardActivity";

    /**
     * Message.what used for every controller report posted to mHandler; the outcome is carried in
     * arg1 as one of the two codes below, so handleMessage checks what first and then arg1.
     */
    private static final int GET_DATA_CALL_BACk = 0x00FFFFFF;

    private static final int GET_DATA_CALL_BACk_SUCCESS = 0x00FFFFFE;

    private static final int GET_DATA_CALL_BACk_FAIL = 0x00FFFFFD;

    /**
     * Value of controllerType for message forwarding, and also the default when the intent has no
     * controllerType; the new-chat header, the options menu toggle, the search section titles and
     * direct sending all test for it.
     */
    public static final int MESSAGE_FORWARD = 0;

    /**
     * Intent extra key read in onCreate to choose the controller type.
     */
    public static final String CONTROLLER_TYPE = "controllerType";

    /**
     * Extra key under which filterBizTypes is handed to the create-new-session page, so that page
     * can apply the same restriction.
     */
    public static final String KEY_FILTER_BIZTYPES = "filterBizTypes";

    /**
     * 创建新会话
     */
    public static final int FOR_CREATE_NEW_SESSION = 1;

    /**
     * Remote config key for the forwarding rules: a JSON object mapping a biz type string to a
     * list of message type or template ids, read by createFilterBizTypes.
     */
    private static final String ORANGE_KEY = "forwardRegulation";

    /**
     * Fallback used when the config has no value: biz type "1" with the list [-1], and because -1
     * matches any message, biz type "1" is filtered for every forwarded message.
     */
    private static final String ORANGE_DEFAULT_VALUE = "{\"1\":[-1]}";

    //控制器标识
    public int controllerType = 0;

    private TListView mListView;

    public TextView mHeadViewText;

    private Context mContext;

    /**
     * Search box; it queries through mBaseController and delivers grouped results to
     * onSearchCompleted in bindSearchView.
     */
    public SearchViewTemplate searchText;

    /**
     * Flattened search results, reused between searches; it is cleared rather than replaced, so
     * the adapter is given the same list instance each time.
     */
    public List<Object> searchedResultList;

    /**
     * Header row for starting a new chat. It is added to the list only when the forwarding send
     * provider asks for it, and it is collapsed and hidden while a search query is present.
     */
    public RelativeLayout mHeaderView;

    /**
     * Main-looper handler with this activity as its callback. It is cleared in onDestroy, and
     * background work reads it into a local and posts nothing once it is null.
     */
    public Handler mHandler;

    public ForwardingListAdapter mAdapter;

    /**
     * Source of the default list and of search results; created by initController and reporting
     * back through the IGetForwardDataListener methods of this activity.
     */
    public BaseController mBaseController;
    /**
     * sdk类型标识
     */
    public String identifierType;

    /**
     * Changed only by the options menu action views; decides whether an item click toggles
     * selection or sends at once.
     */
    public boolean isMultiChoiceMode;

    /**
     * Message being forwarded, loaded asynchronously by initData or later by showSendDialogImpl;
     * while it is null, filterResultList removes nothing.
     */
    public Message forwardMessage;

    /**
     * 多选提示条
     */
    private RelativeLayout mMultiChooseTipBar;

    /**
     * 多选提示Label
     */
    private TextView mMultiChooseTipLabel;

    /**
     * 多选确定按钮
     */
    private TextView mMultiChooseOkBtn;

    /**
     * 已选择的结果列表
     */
    public List<MsgCenterForwardingDataObject> chooseResultList = new ArrayList<>();

    /**
     * 过滤的bizType
     */
    private List<String> filterBizTypes = new ArrayList<>();

    /**
     * Section titles for search results, indexed by group key: the group under key "0" gets the
     * first title, the group under "1" the second.
     */
    public CharSequence mTitle[] = new CharSequence[]{"联系人", "群聊"};

    /**
     * Loading mask shown at start and hidden once the default list is shown or loading fails.
     */
    private View progressLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is caught and printed, leaving the page in whatever partial
        // state was reached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mu);
        mContext = this;
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // Without these extras controllerType stays 0 (message forwarding) and
                // identifierType stays null.
                controllerType = intent.getIntExtra(CONTROLLER_TYPE, 0);
                identifierType = intent.getStringExtra("forwardingDataIdentifierType");
            }

            // The handler must exist before the controller starts loading, because its reports go
            // through putMessageToLopper, which drops them while mHandler is null.
            mHandler = new Handler(Looper.getMainLooper(), this);

            showMaskView();
            mBaseController = initController();
            mBaseController.setForardDataListener(this);
            //init actionbar
            initActionBar();
            initViews();
            bindSearchView();
            // The adapter is created before enterMultiChooseMode and before any load posts data to
            // it; showDefaultList also creates one if none exists yet.
            mAdapter = new ForwardingListAdapter(mContext, 2);
            mListView.addFeature(new SmoothScrollFeature());
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
            //触碰列表时，自动隐藏键盘
            mListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                    return false;
                }
            });
            initData(intent);

            // Starts in single-choice mode. This needs mAdapter and the tip bar views, so it must
            // run after initViews and after the adapter is created.
            enterMultiChooseMode(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 根据intent中的消息code加载待转发的消息
     */
    public void initData(Intent intent) {
        // Only the message forwarding controller loads a message. Each MsgCode from the intent
        // becomes a MsgLocate tied to the conversation code in "ccode", and the SDK is asked for
        // composed data for them.
        if (controllerType == 0) {
            List<MsgCode> msgCodeList = (List<MsgCode>) intent.getSerializableExtra("com.taobao.tao.msgcenter.activity.AmpMsgListActivity.forwardingDataObject");
            String ccocde = intent.getStringExtra("ccode");
            List<MsgLocate> msgLocateList = new ArrayList<>();
            for (MsgCode msgCode : msgCodeList) {
                MsgLocate msgLocate = new MsgLocate();
                msgLocate.setCode(msgCode);
                msgLocateList.add(msgLocate);
                msgLocate.setCid(ccocde);
            }

            Map<String, Object> ext = new HashMap<>();
            ext.put("needComposeData",true);
            // The data service is chosen by getIdentifier() and the data source type taken from
            // the intent.
            MsgSdkAPI.getInstance().getDataService(getIdentifier(),getDataSourceType()).getMessageService().listMessageByMessageCode(msgLocateList,
                    ext,
                    new DataCallback<List<Message>>() {

                        @Override
                        public void onData(List<Message> result) {
                            // Only the first returned message is forwarded. Once it arrives, the
                            // rows already shown are decorated again on the main thread, so
                            // filtering that depends on the message applies to them too.
                            if (result != null && result.size() > 0) {
                                forwardMessage = result.get(0);
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new BaseRunnable() {

                                    @Override
                                    public void execute() {
                                        getAdapter().changeData(decorateResultList(getAdapter().getData()));
                                    }
                                });
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Runs on completion whether or not onData produced a message;
                            // createFilterBizTypes returns early on null. The types it adds affect
                            // later list decorations and the new-chat page.
                            createFilterBizTypes(forwardMessage);
                        }

                        @Override
                        public void onError(String errCode, String errMsg, Object errData) {

                        }
                    });
        }
    }

    /**
     * Adds every config key whose id list matches the message. A list matches if it contains the
     * message type, -1, or the template id. For example, the default {"1":[-1]} adds "1" for any
     * message, while {"2":[5]} adds "2" only for message type 5 or template id 5. Values that are
     * not lists never match. Keys are appended to filterBizTypes.
     */
    public void createFilterBizTypes(Message message) {
        if (message == null) {
            return;
        }
        int msgType = message.getMsgType();
        long msgCode = getTemplateId(message.getExt());
        String orangeDta = ConfigCenterManager.getBusinessConfig(ORANGE_KEY, ORANGE_DEFAULT_VALUE);
        JSONObject result = JSON.parseObject(orangeDta);
        if (result != null) {
            for (Map.Entry<String, Object> entry : result.entrySet()) {
                boolean match = false;
                if (entry.getValue() instanceof List) {
                    List<Integer> list = (List<Integer>) entry.getValue();
                    // list.contains(msgCode) boxes the id to a Long, which never equals an Integer
                    // element, so the id is also checked as an int whenever it fits in 32 bits.
                    match = (!CollectionUtil.isEmpty(list) &&
                            (list.contains(msgType) || list.contains(-1) || list.contains(msgCode)
                                    || (msgCode == (int) msgCode && list.contains((int) msgCode))));
                }
                if (match) {
                    filterBizTypes.add(entry.getKey());
                }
            }
        }
    }

    /**
     * Prefers "oriTemplateId" from the message ext and falls back to "oriMsgTypeId" when the first
     * reads as 0; the result is 0 if neither gives a nonzero value.
     */
    public static long getTemplateId(Map<String, Object> ext) {
        long msgCode = ValueUtil.getLong(ext, "oriTemplateId");
        if (msgCode == 0) {
            msgCode = ValueUtil.getLong(ext, "oriMsgTypeId");
        }
        return msgCode;
    }

    /**
     * Data source type for the SDK data service, taken from the forwardingDataIdentifierType
     * extra.
     */
    public String getDataSourceType(){
        return identifierType;
    }

    public ForwardingListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the handler stops pending background list loads and controller reports from
        // posting to a destroyed activity.
        mHandler = null;
    }

    @Override
    public void onPause() {
        // The page name is set before super.onPause so the tracker records it for this page.
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(this,"Page_ChooseTransObject");
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default close transition with this page's exit animation.
        overridePendingTransition(R.anim.h, R.anim.i);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The new intent is stored first, so getIntent and showSendDialogImpl read the new extras.
        // If it carries a target, it goes straight to the send confirmation; exceptions from
        // malformed extras are only printed.
        setIntent(intent);
        try {
            handleForwardIntentData(getIntent());
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onNewIntent(intent);
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        // A success report loads the default list, which hides the mask when done. A failure
        // report hides the mask and shows the empty view. Reports arriving after destroy are
        // ignored, and the method returns false in every case.
        if (Env.isDebug()) {
            MessageLog.d(TAG, "handleMessage:" + msg.what);
        }
        if (isDestroyed()) {
            return false;
        }
        if (msg.what == GET_DATA_CALL_BACk) {
            switch (msg.arg1) {
                case GET_DATA_CALL_BACk_SUCCESS:
                    showDefaultList();
                    break;
                case GET_DATA_CALL_BACk_FAIL:
                    hideMaskView();
                    //展示空页面
                    showEmptyView();
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    public BaseController initController() {
        // Starts the recent-conversation fetch on a background thread and returns at once;
        // onCreate then registers this activity as the listener that receives the outcome.
        final MessageForwardController controller = new MessageForwardController();
        Coordinator.doBackGroundTask(new BaseRunnable() {
            @Override
            public void execute() {
                controller.getRecentList();
            }
        });
        return controller;
    }

    /**
     * 显示空页面
     */
    private void showEmptyView() {
        // The empty view stays in the layout and is only made visible here; nothing hides it
        // again.
        RelativeLayout emptyRootView = (RelativeLayout) findViewById(R.id.atj);
        emptyRootView.setVisibility(View.VISIBLE);
    }


    private void bindSearchView() {
        // The search view shares mBaseController, so searches run against the same data source as
        // the default list.
        searchText.setControllerNew(mBaseController);
        searchText.setTextSearchListener(new SearchViewTemplate.TextSearchListener<Object>() {

            @Override
            public void afterTextChanged(String text) {
                // An empty query restores the new-chat header and reloads the default list. Any
                // other query collapses the header with a negative top padding equal to the text
                // height and then hides it.
                if (TextUtils.isEmpty(text)) {
                    mHeaderView.setPadding(0, 0, 0, 0);
                    mHeaderView.setVisibility(View.VISIBLE);
                    showDefaultList();
                } else {
                    mHeaderView.setPadding(0, -1 * mHeadViewText.getHeight(), 0, 0);
                    mHeaderView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(String text) {

                // Applies the same toggling to the header's text view on every change, so clearing
                // the text also reloads the default list from here.
                if (TextUtils.isEmpty(text)) {
                    mHeadViewText.setPadding(0, 0, 0, 0);
                    mHeadViewText.setVisibility(View.VISIBLE);
                    showDefaultList();
                } else {
                    mHeadViewText.setPadding(0, -1 * mHeadViewText.getHeight(), 0, 0);
                    mHeadViewText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSearchCompleted(ConcurrentHashMap<String, List<Object>> map) {
                // The list is created once and cleared on later searches.
                if (searchedResultList == null) {
                    searchedResultList = new ArrayList<>();
                } else {
                    searchedResultList.clear();
                }
                // Groups are looked up by the keys "0" to size-1 of the copied map, so this key
                // order sets the order of the sections.
                ConcurrentHashMap<String, List<Object>> mmap = new ConcurrentHashMap<String, List<Object>>(map);
                int size = mmap.size();
                for (int i = 0; i < size; i++) {
                    List<Object> l = mmap.get(String.valueOf(i));
                    if (l == null) {
                        continue;
                    }
                    // decorateResultList filters in place and returns the same list, so l, l2 and
                    // the map's entry are one list; a group left empty after filtering gets no
                    // title and adds nothing.
                    List<Object> l2 = decorateResultList(l);
                    if (l2.size() <= 0) {
                        continue;
                    }
                    // In forwarding mode each non-empty group is prefixed with a title row from
                    // mTitle. For example, groups of 3 and 0 rows after filtering give one title
                    // followed by 3 rows.
                    if (controllerType == MESSAGE_FORWARD) {
                        MsgCenterForwardingTitleDataObject titleData = new MsgCenterForwardingTitleDataObject();
                        titleData.setTitle(mTitle[i].toString());
                        mmap.get(String.valueOf(i)).add(0, titleData);
                    }
                    searchedResultList.addAll(mmap.get(String.valueOf(i)));
                }
                mAdapter.changeData(searchedResultList);
            }

            @Override
            public void onSearchClick(View v) {
                TBS.Adv.ctrlClickedOnPage("Page_ChooseTransObject", CT.Button,
                        "ClickSearch");
            }

            @Override
            public void onSearchCancel() {
                showDefaultList();
            }
        });
    }

    public void showDefaultList() {
        // Creates an adapter if none exists, but the adapter made here is not attached to the
        // list.
        if (mAdapter == null) {
            mAdapter = new ForwardingListAdapter(mContext, 2);
        }
        // Loads the default data off the main thread, then posts decoration, display and mask
        // hiding to the main thread. If the activity was destroyed first, mHandler is null and
        // nothing is posted.
        Coordinator.doBackGroundTask(new BaseRunnable() {

            @Override
            public void execute() {
                final List defaultList = mBaseController.getDataDefault();
                Handler handler = mHandler;
                if (handler == null) {
                    return;
                }
                handler.post(new BaseRunnable() {
                    @Override
                    public void execute() {
                        mAdapter.changeData(decorateResultList(defaultList));
                        hideMaskView();
                    }
                });
            }
        });
    }

    private void initViews() {
        mListView = (TListView) findViewById(R.id.a9b);
        searchText = (SearchViewTemplate) findViewById(R.id.atg);
        progressLayout = findViewById(R.id.a9c);

        // The header is inflated without a parent, so it only appears if addHeaderView is called
        // below.
        mHeaderView = (RelativeLayout) getLayoutInflater().inflate(R.layout.ms, null);
        mHeadViewText = (TextView) mHeaderView.findViewById(R.id.w_);
        if (controllerType == MESSAGE_FORWARD) {
            mHeaderView.setVisibility(View.VISIBLE);
            // The header joins the list only when the forwarding send provider exists and asks for
            // a new-chat row; the click listener is set either way.
            if (ConfigManager.getInstance().getForwardingSendProvider() != null && ConfigManager.getInstance().getForwardingSendProvider().isShowCreateNewChat()) {
                mListView.addHeaderView(mHeaderView);
            }
            mHeaderView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TBS.Adv.ctrlClickedOnPage("Page_ChooseTransObject", CT.Button,
                            "ClickTransToNewChat");
                    navToCreateNewSessionPage(v);
                }
            });
        }
        mMultiChooseTipBar = (RelativeLayout) findViewById(R.id.a9g);
        mMultiChooseTipLabel = (TextView) findViewById(R.id.a9h);
        mMultiChooseOkBtn = (TextView) findViewById(R.id.a9f);
        // The OK button of the multi-choose tip bar routes to onClick, which sends to everything
        // chosen.
        mMultiChooseOkBtn.setOnClickListener(this);
    }


    private void initActionBar() {
        // Sets the same title on whichever action bar is available, then rebuilds the menu so
        // onPrepareOptionsMenu adds the mode toggle.
        if (this instanceof AppCompatActivity) {
            getSupportActionBar().setTitle("选择一个聊天");
            getSupportActionBar().setCustomView(R.layout.alimp_actionbar_cancel_menu);
        } else if (getActionBar() != null) {
            getActionBar().setTitle("选择一个聊天");
            getActionBar().setCustomView(R.layout.alimp_actionbar_cancel_menu);
        }
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onClick(View view) {
        // Only the multi-choose OK button is handled; it sends to the whole of chooseResultList.
        if (view.getId() == R.id.a9f) {
            showSendDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows holding a MsgCenterForwardingDataObject with forwarding data respond; title
        // rows, the header and other items return here.
        final MsgCenterForwardingDataObject forwardingDataObject = parent.getAdapter().getItem(position) instanceof MsgCenterForwardingDataObject
                ? ((MsgCenterForwardingDataObject) parent.getAdapter().getItem(position))
                : null;
        final ForwardingData forwardingData = forwardingDataObject == null ? null : forwardingDataObject.getForwardingData();
        if (forwardingData == null) {
            return;
        }
        if (isMultiChoiceMode) {
            // Caps the selection at nine. A new tenth row is refused with a toast, but a row that
            // is already chosen can still be deselected at nine.
            if (chooseResultList.size() == 9 && !chooseResultList.contains(forwardingDataObject)) {
                TBToast.makeText(ForwardActivity.this, "最多选择9个联系人").show();
                return;
            }
            // The row's selected flag and chooseResultList are kept in step, then the list and tip
            // bar are redrawn.
            forwardingDataObject.setSelected(!forwardingDataObject.isSelected());
            if (forwardingDataObject.isSelected()) {
                chooseResultList.add(forwardingDataObject);
            } else {
                chooseResultList.remove(forwardingDataObject);
            }
            mAdapter.notifyDataSetChanged();
            updateMultiChooseTipBar();
        } else {
            // In single-choice mode the row is added here, but showSendDialog(list) replaces the
            // whole selection with a freshly looked-up conversation before the dialog opens.
            chooseResultList.add(forwardingDataObject);
            TBS.Adv.ctrlClickedOnPage("Page_ChooseTransObject",
                    CT.Button,
                    "ClickTransToOne");
            //转发消息
            if (controllerType == MESSAGE_FORWARD) {
                try {
                    // Sending needs the loaded message plus a name and a conversation code on the
                    // row; otherwise a failure toast is shown and the page closes.
                    if (forwardMessage != null && !TextUtils.isEmpty(forwardingData.getName())) {
                        if (!TextUtils.isEmpty(forwardingData.getCcCode())) {

                            showSendDialog(Arrays.asList(forwardingData.getConversationIdentifier()));

                        } else {
                            TBToast.makeText(ForwardActivity.this, "发送失败,请重试...").show();
                            finish();
                        }
                    } else {
                        TBToast.makeText(ForwardActivity.this, "发送失败,请重试...").show();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageLog.e("ForwardActivity", e);
                }
            }
        }
    }

    public void navToCreateNewSessionPage(View views) {
        // Opens the member editor, passing filterBizTypes to it. The chosen conversation comes
        // back in onActivityResult under FOR_CREATE_NEW_SESSION.
        Intent intent = Nav.from(this)
                .intentForUri("http://nav.example/n/im/group/member_edit");
        intent.putExtra("member_edit_mode", 4);
        intent.putStringArrayListExtra(KEY_FILTER_BIZTYPES, new ArrayList<>(filterBizTypes));
        startActivityForResult(intent, FOR_CREATE_NEW_SESSION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the create-new-session request in forwarding mode is
        // handled. Its extras describe the target, which handleForwardIntentData turns into a send
        // dialog.
        if (resultCode == RESULT_OK) {//选择了会话
            switch (controllerType) {
                case MESSAGE_FORWARD:
                    //转发消息
                    if (requestCode == FOR_CREATE_NEW_SESSION) {
                        MessageLog.i(TAG, data.getExtras().toString());
                        try {
                            handleForwardIntentData(data);
                        } catch (Exception e) {
                            if (Env.isDebug()) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 根据intent携带的会话信息弹出发送确认框
     *
     * @param intent
     */
    private void handleForwardIntentData(Intent intent) {
        // Builds one ConversationIdentifier from targetId, targetType and entityType. For "U" the
        // bizType extra is used, with "10001" when it is empty; for "G" the biz type is "0".
        if (intent != null && intent.getExtras() != null) {
            String targetId = intent.getStringExtra("targetId");
            String entityType = intent.getStringExtra("entityType");
            String targetType = intent.getStringExtra("targetType");
            ConversationIdentifier conversationIdentifier = null;
            if (entityType.equals("U")) {
                String bizType = intent.getStringExtra("bizType");
                if (TextUtils.isEmpty(bizType)) {
                    bizType = "10001";
                }
                conversationIdentifier = new ConversationIdentifier(
                        Target.obtain(targetType, targetId), bizType,
                        entityType);
            } else if (entityType.equals("G")) {
                conversationIdentifier = new ConversationIdentifier(
                        Target.obtain(targetType, targetId),
                        "0", entityType);
            }
            showSendDialog(Arrays.asList(conversationIdentifier));
        }
    }


    /**
     * 统一处理所有发送路由
     *
     * @param conversationIdentifierList
     */
    private void showSendDialog(List<ConversationIdentifier> conversationIdentifierList) {
        // An empty or null list shows nothing. The SDK data source is picked from the first
        // identifier's biz type through the biz type mapper, so every identifier in the call is
        // looked up in that one source.
        if (conversationIdentifierList == null || conversationIdentifierList.size() == 0) {
            return;
        }
        //获取SDK
        ICvsBizTypeMapperProvider.Types types = com.taobao.message.kit.ConfigManager.getInstance()
                .getCvsBizTypeMapperProvider()
                .getTypesFromBizTypeAllowDegrade(String.valueOf(conversationIdentifierList.get(0).getBizType()));
        IConversationServiceFacade conversationService = MsgSdkAPI.getInstance().getDataService(getIdentifier(), types.dataSourceType).getConversationService();

        if (conversationService != null) {
            Map<String, Object> ext = new HashMap<>(1);
            ext.put("needComposeData", true);
            // Composed data is requested so the conversation's view map carries the display name
            // and avatar read below.
            conversationService.listConversationByIdentifiers(conversationIdentifierList, ext, new DataCallback<List<Conversation>>() {
                @Override
                public void onData(List<Conversation> result) {
                    // Only the first conversation is used; it becomes the only selected entry and
                    // replaces whatever chooseResultList held before.
                    if (result != null && result.size() > 0) {
                        Conversation conversation = result.get(0);
                        MsgCenterForwardingDataObject dataObject = new MsgCenterForwardingDataObject();
                        ForwardingData forwardingData = new ForwardingData();
                        forwardingData.setName((String) conversation.getViewMap().get("displayName"));
                        forwardingData.setNickName((String) conversation.getViewMap().get("displayName"));
                        String avatarURL = ValueUtil.getString(conversation.getViewMap(), "avatarURL");
                        // A conversation without an avatar gets a fixed default image address.
                        forwardingData.setHeadUrl(TextUtils.isEmpty(avatarURL) ? "https://img.example/mt/default-avatar-144-144.png" : avatarURL);
                        forwardingData.setConversationIdentifier(conversation.getConversationIdentifier());
                        forwardingData.setCcCode(conversation.getConversationCode());
                        try {
                            // Entity type "G" gets contact type 2 and "U" gets 1;
                            // updateMultiChooseTipBar counts 1 as a person and any other value as
                            // a group. A failure reading the identifier is only logged, leaving
                            // the type unset.
                            if (conversation.getConversationIdentifier().getEntityType().equals("G")) {
                                forwardingData.setContactType(2);
                            } else if (conversation.getConversationIdentifier().getEntityType().equals("U")) {
                                forwardingData.setContactType(1);
                            }
                        } catch (Exception e) {
                            MessageLog.e(TAG, e);
                        }

                        dataObject.setSelected(true);
                        dataObject.setForwardingData(forwardingData);
                        chooseResultList.clear();
                        chooseResultList.add(dataObject);
                    }
                }

                @Override
                public void onComplete() {
                    // This callback can run off the main thread; showSendDialog() moves the work
                    // onto it.
                    if (chooseResultList.size() > 0) {
                        showSendDialog();
                    }
                }

                @Override
                public void onError(String s, String s1, Object o) {

                }
            });
        }
    }

    public void showSendDialog() {
        // The impl refuses other threads, so it runs directly when already on the main thread and
        // through runOnUiThread otherwise.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showSendDialogImpl();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSendDialogImpl();
                }
            });
        }
    }

    public void showSendDialogImpl() {
        // Debug builds throw to expose a wrong calling thread; other builds log and return without
        // showing anything.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            if (Env.isDebug()) {
                throw new IllegalStateException("请检查调用线程!");
            }
            MessageLog.e(TAG, "请检查调用线程!");
            return;
        }
        // Takes a copy of the chosen ForwardingData, so later changes to chooseResultList do not
        // change what the dialog receives.
        final List<ForwardingData> forwardingDataList = new ArrayList<>(chooseResultList.size());
        for (MsgCenterForwardingDataObject forwardingDataObject : chooseResultList) {
            forwardingDataList.add(forwardingDataObject.getForwardingData());
        }
        if (forwardMessage != null) {
            MessageForwardDialogFragment dialogFragment = MessageForwardDialogFragment.newInstance(forwardingDataList, forwardMessage, identifierType);
            try {
                // Any exception from show is ignored, so in that case the dialog simply does not
                // appear.
                dialogFragment.show(getSupportFragmentManager(), "MessageForwardDialogFragment");
            } catch (Exception e) {
            }
        } else {
            // If the message has not arrived yet, the lookup from initData is repeated using the
            // current intent. The dialog is then shown on the main thread once the first message
            // is known.
            List<MsgCode> msgCodeList = (List<MsgCode>) getIntent().getSerializableExtra("com.taobao.tao.msgcenter.activity.AmpMsgListActivity.forwardingDataObject");
            String ccocde = getIntent().getStringExtra("ccode");
            List<MsgLocate> msgLocateList = new ArrayList<>();
            for (MsgCode msgCode : msgCodeList) {
                MsgLocate msgLocate = new MsgLocate();
                msgLocate.setCode(msgCode);
                msgLocateList.add(msgLocate);
                msgLocate.setCid(ccocde);
            }

            Map<String, Object> ext = new HashMap<>();
            ext.put("needComposeData",true);
            MsgSdkAPI.getInstance().getDataService(getIdentifier(),getDataSourceType()).getMessageService().listMessageByMessageCode(msgLocateList, ext, new DataCallback<List<Message>>() {
                // Unlike initData, this callback keeps the data from onData in its own field and
                // acts only in onComplete.
                public List<Message> result = null;

                @Override
                public void onData(List<Message> result) {
                    this.result = result;
                }

                @Override
                public void onComplete() {
                    if (result != null && result.size() > 0) {
                        forwardMessage = result.get(0);
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new BaseRunnable() {
                            @Override
                            public void execute() {
                                MessageForwardDialogFragment dialogFragment = MessageForwardDialogFragment.newInstance(forwardingDataList, forwardMessage, identifierType);
                                try {
                                    dialogFragment.show(getSupportFragmentManager(), "MessageForwardDialogFragment");
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(String errCode, String errMsg, Object errData) {

                }
            });
        }
    }

    public void hideMaskView() {
        // The view is looked up again if the field is still unset, and nothing happens if it is
        // absent from the layout.
        if (progressLayout == null) {
            progressLayout = findViewById(R.id.a9c);
        }
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    private void showMaskView() {
        // Mirrors hideMaskView: it looks the view up lazily and does nothing when it is absent.
        if (progressLayout == null) {
            progressLayout = findViewById(R.id.a9c);
        }
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getForwardDataSuccess(int size) {
        // The size is ignored; both reports are turned into handler messages, so handleMessage
        // processes them on the main looper.
        putMessageToLopper(0);
    }

    @Override
    public void getForwardFailed(String msg) {
        putMessageToLopper(1);
    }

    /**
     * 加入消息队列
     *
     * @param flag 0 获取数据成功，1 获取数据失败
     */
    private void putMessageToLopper(int flag) {
        // Flag 0 and flag 1 map to the success and failure codes. Any other flag leaves arg1 at
        // its obtained value of 0, which handleMessage ignores. Nothing is sent once onDestroy has
        // cleared mHandler.
        android.os.Message msg = android.os.Message.obtain();
        msg.what = GET_DATA_CALL_BACk;
        switch (flag) {
            case 0:
                //获取数据成功
                msg.arg1 = GET_DATA_CALL_BACk_SUCCESS;
                break;
            case 1:
                //获取数据失败
                msg.arg1 = GET_DATA_CALL_BACk_FAIL;
                break;
            default:
                break;
        }
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the close action and then lets the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TBS.Adv.ctrlClickedOnPage("Page_ChooseTransObject",
                    CT.Button, "CloseChoosePage");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button is tracked the same way as the back key, with normal handling
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            TBS.Adv.ctrlClickedOnPage("Page_ChooseTransObject",
                    CT.Button, "CloseChoosePage");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // In forwarding mode the menu is rebuilt on every call. Both toggle items are removed,
        // then one is added whose action view flips isMultiChoiceMode, invalidates the menu so
        // this method runs again, and resets the selection through enterMultiChooseMode. The
        // multi-choice entry appears only when the forwarding send provider allows it; otherwise
        // the superclass decides.
        if (controllerType == MESSAGE_FORWARD) {
            menu.removeItem(R.id.alimp_action_menu_multi_choice);
            menu.removeItem(R.id.alimp_action_menu_single_choice);
            if (!isMultiChoiceMode) {
                if (ConfigManager.getInstance().getForwardingSendProvider() != null && ConfigManager.getInstance().getForwardingSendProvider().isShowMultiChoose()) {
                    MenuItem menuItem = menu.add(Menu.NONE, R.id.alimp_action_menu_multi_choice, Menu.NONE, "多选");
                    menuItem.setActionView(R.layout.alimp_multi_choose_action_menu);
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isMultiChoiceMode = true;
                            invalidateOptionsMenu();
                            enterMultiChooseMode(true);
                        }
                    });
                    return true;
                } else {
                    return super.onPrepareOptionsMenu(menu);
                }
            } else {
                menu.removeItem(R.id.alimp_action_menu_multi_choice);
                MenuItem menuItem = menu.add(Menu.NONE, R.id.alimp_action_menu_single_choice, Menu.NONE, "多选");
                menuItem.setActionView(R.layout.alimp_single_choose_action_menu);
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isMultiChoiceMode = false;
                        invalidateOptionsMenu();
                        enterMultiChooseMode(false);
                    }
                });
                return true;
            }
        } else {
            return super.onPrepareOptionsMenu(menu);
        }
    }

    /**
     * 切换为多选模式
     *
     * @param multiChoose 单选或者多选
     */
    public void enterMultiChooseMode(boolean multiChoose) {
        // Every mode switch empties the selection, clearing each row's flag first so the adapter
        // stops drawing it as chosen. The adapter, tip bar and title are then set for the new
        // mode, with the counters at 0 for multi-choice.
        for (MsgCenterForwardingDataObject forwardingDataObject : chooseResultList) {
            forwardingDataObject.setSelected(false);
        }
        chooseResultList.clear();
        mAdapter.enterMultiChooseMode(multiChoose);
        //显示或隐藏带确定按钮的提示条
        mMultiChooseTipBar.setVisibility(multiChoose ? View.VISIBLE : View.GONE);
        //修改标题
        String title = "选择一个聊天";
        if (multiChoose) {
            mMultiChooseTipLabel.setText("已选择:0人");
            mMultiChooseOkBtn.setText(String.format("确定(%1$s)", 0));
            mMultiChooseOkBtn.setEnabled(false);
            title = "选择多个聊天";
        }
        if (this instanceof AppCompatActivity) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(title);
            }
        } else {
            getActionBar().setTitle(title);
        }
    }

    private void updateMultiChooseTipBar() {
        // Counts chosen rows by contact type, with 1 counted as a person and any other value as a
        // group. For example, 2 people and 1 group show both counts, 3 people show only people,
        // and an empty selection shows 0 groups. The OK button shows the total and is enabled only
        // when something is chosen.
        if (isMultiChoiceMode) {
            int groupSize = 0;
            int personSize = 0;
            for (MsgCenterForwardingDataObject forwardingDataObject : chooseResultList) {
                if (forwardingDataObject.getForwardingData().getContactType() == 1) {
                    personSize++;
                } else {
                    groupSize++;
                }
            }
            if (groupSize > 0 && personSize > 0) {
                mMultiChooseTipLabel.setText(String.format("已选择:%1$s人，%2$s群组", personSize, groupSize));
            } else if (personSize > 0) {
                mMultiChooseTipLabel.setText(String.format("已选择:%1$s人", personSize));
            } else {
                mMultiChooseTipLabel.setText(String.format("已选择:%1$s群组", groupSize));
            }
            mMultiChooseOkBtn.setText(String.format("确定(%1$s)", chooseResultList.size()));
            mMultiChooseOkBtn.setEnabled(chooseResultList.size() > 0);
        }
    }

    /**
     * 根据已经加入chooseResult的结果，确定currentResultList中哪些是已经选中的，并过滤不可转发的会话
     *
     * @param currentResultList 当前页面展示的结果列表，这份列表不完整
     * @return
     */
    public List decorateResultList(List<Object> currentResultList) {
        //装饰结果列表
        if (currentResultList != null && currentResultList.size() > 0) {
            // Marks the first row equal to each chosen entry as selected, so a selection stays
            // visible when the list is reloaded or searched; equality is whatever
            // MsgCenterForwardingDataObject defines.
            for (Object object : chooseResultList) {
                if (object instanceof MsgCenterForwardingDataObject) {
                    //遍历结果列表
                    if (currentResultList.contains(object)) {
                        ((MsgCenterForwardingDataObject) currentResultList.get(currentResultList.indexOf(object))).setSelected(true);
                    }
                }
            }
            // Filtering works in place, so the list returned is the same instance that was passed
            // in.
            filterResultList(currentResultList);
        }
        return currentResultList;
    }
    /**
     * 过滤结果列表中不可转发的会话
     */
    private void filterResultList(List<Object> currentResultList) {
        // Runs only once forwardMessage is known. For message types other than 101, 102, 103, 105
        // and 111, rows whose conversation biz type reads "11001" are removed. Separately, rows
        // whose ForwardingData biz type is in filterBizTypes are removed; for example, with
        // filterBizTypes ["1"], a row with biz type 1 is dropped for any message.
        if (currentResultList != null && currentResultList.size() > 0 &&
                forwardMessage != null) {
            // The capacity is only a sizing hint; the list grows as needed.
            List<Object> filterObjects = new ArrayList<>(currentResultList.size() / 2);
            if (forwardMessage.getMsgType() != 101 &&
                    forwardMessage.getMsgType() != 102 &&
                    forwardMessage.getMsgType() != 103 &&
                    forwardMessage.getMsgType() != 105 &&
                    forwardMessage.getMsgType() != 111) {
                for (Object object : currentResultList) {
                    if (object instanceof MsgCenterForwardingDataObject) {
                        MsgCenterForwardingDataObject data = (MsgCenterForwardingDataObject) object;
                        if (data.getForwardingData().getConversationIdentifier() != null &&
                                "11001".equals("" + data.getForwardingData().getConversationIdentifier().getBizType())) {
                            filterObjects.add(object);
                        }
                    }

                }
            }
            if(!CollectionUtil.isEmpty(filterBizTypes)) {
                for(Object object : currentResultList) {
                    if (object instanceof MsgCenterForwardingDataObject) {
                        MsgCenterForwardingDataObject data = (MsgCenterForwardingDataObject) object;
                        if (filterBizTypes.contains(data.getForwardingData().getBizType() + "")) {
                            filterObjects.add(object);
                        }
                    }
                }
            }
            // removeAll drops every element equal to a collected one, so a row collected by both
            // checks is still removed just once.
            currentResultList.removeAll(filterObjects);
        }
    }

    /**
     * Nothing is done on this callback.
     */
    @Override
    public void onReady() {

    }
}
