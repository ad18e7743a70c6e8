/*
 * Drives a chat activity from bind to destroy. On create it records a load trace. On ready it
 * builds a DynamicContainer, parses the intent asynchronously with ChatIntentParser, and renders
 * the page config's layers into the container when the parse succeeds. Parse failures are logged,
 * reported, shown as a toast and end the activity. A counter shared between onNewIntent and the
 * parse callback lets only the latest parse render, and whenever $ipChange is set, each method
 * hands its call and arguments to it instead of running its own body.
 */
package com.taobao.message.chat.page.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.page.IChatActivityHook;
import com.taobao.message.chat.api.page.IPageTemplate;
import com.taobao.message.chat.page.base.IPage;
import com.taobao.message.chat.page.chat.chatparser.ChatIntentParser;
import com.taobao.message.chat.page.chat.chatparser.ParserResult;
import com.taobao.message.chat.track.ChatUT;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.container.dynamic.model.PageConfigInfo;
import com.taobao.message.kit.provider.linkmonitor.moudle.CountInfo;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MessageMonitor;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.service.rx.service.RxIllegalStateException;
import com.taobao.message.uikit.util.ActivityUtil;
import com.taobao.taobao.message.linkmonitor.LinkMonitorManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ChatPageTemplate implements IPageTemplate, INeedDynamicContainer {
    public transient static volatile IpChange $ipChange;

    private static final String TAG = "ChatActivity";

    private IPage mPage;
    private Activity mActivity;
    /**
     * Pending parse results that must arrive before a render may happen; it starts at 1 for the
     * first parse. For example, if onNewIntent raises it to 2 while a parse is running, that
     * parse's result drops it to 1 and is skipped, and the next parse brings it to 0 and renders.
     */
    public AtomicInteger mParseCount = new AtomicInteger(1);
    private ChatUT mChatUT;
    private IChatActivityHook mHook;
    /**
     * Created in onReady, so it is null before then, and getDynamicContainer returns null until
     * then.
     */
    private DynamicContainer mContainer;
    private Disposable mDisposable;
    /**
     * Passed to the parser and shared with it; linkTrace stores the trace id here and parseError
     * reads the trace id and data source type back.
     */
    private Map<String, Object> contextMap = new ConcurrentHashMap<>();

    @Override
    public void onBindPage(Activity activity) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onBindPage.(Landroid/app/Activity;)V", new Object[]{this, activity});
            return;
        }
        // The bound activity must implement IPage or this cast throws; every later callback
        // dereferences these fields, so this must run first.
        mPage = (IPage) activity;
        mActivity = activity;
        mChatUT = new ChatUT(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onNewIntent.(Landroid/content/Intent;)V", new Object[]{this, intent});
            return;
        }
        // Replacing the intent makes the next render read the new extras.
        mActivity.setIntent(intent);
        // Any result from a parse already running now decrements to a nonzero value and is
        // skipped.
        mParseCount.incrementAndGet();
        mHook = null;
        if(mHook != null) {
            mHook.onCreate();
        }
        // Marks the page so the new intent gets parsed and rendered again.
        mPage.setNeedRefresh(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        mHook = null;
        if(mHook != null) {
            mHook.onCreate();
        }
        // Starts the load trace early so parse errors can be attached to its trace id.
        linkTrace();
    }

    @Override
    public void onReady() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onReady.()V", new Object[]{this});
            return;
        }
        // A repeated onReady tears down the previous container before a new one replaces it.
        if(mContainer != null) {
            mContainer.onDestroy();
        }
        mContainer = new DynamicContainer(mActivity, mPage.getIdentifier());
        if(mHook != null) {
            mHook.preloadComponentsBeforeParse(mContainer.getComponentFactory());
        }
        // A parse still in flight is cancelled; the new parse is then the one render owed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mParseCount.set(1);
        }
        // Parse results are delivered to the two consumers below; the disposable is kept so a
        // later onReady or onDestroy can cancel it.
        mDisposable = new ChatIntentParser(mPage.getIdentifier(), contextMap)
                .parse(mActivity)
                .subscribe(
                        new Consumer<ParserResult>() {
                            public transient static volatile IpChange $ipChange;

                            @Override
                            public void accept(ParserResult result) throws Exception {
                                IpChange change = $ipChange;
                                if (change != null) {
                                    change.ipc$dispatch("accept.(Lcom/taobao/message/chat/page/chat/chatparser/ParserResult;)V",
                                            new Object[]{this, result});
                                    return;
                                }
                                // Only code 0 counts as success; a nonzero code goes to parseError
                                // and leaves the counter untouched.
                                if(result.code == 0) {
                                    // Render only when this is the last outstanding parse; the
                                    // count left at 0 means the next onNewIntent brings it back to
                                    // 1.
                                    if (mParseCount.decrementAndGet() != 0) {
                                        MessageLog.e(TAG, "newIntentInterval");
                                        return;
                                    }
                                    long before = SystemClock.elapsedRealtime();
                                    render();
                                    MessageLog.e("messageUILoad","render time cost:" + (SystemClock.elapsedRealtime() - before));
                                } else {
                                    parseError(new IllegalArgumentException("error_code: " + result.code));
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            public transient static volatile IpChange $ipChange;

                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                IpChange change = $ipChange;
                                if (change != null) {
                                    change.ipc$dispatch("accept.(Ljava/lang/Throwable;)V", new Object[]{this, throwable});
                                    return;
                                }
                                parseError(throwable);
                            }
                        });
    }

    public void parseError(Throwable throwable) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("parseError.(Ljava/lang/Throwable;)V", new Object[]{this, throwable});
            return;
        }
        // Chooses the error to report: an account login error wins over the thrown error.
        IAccount account = AccountContainer.getInstance().getAccount(mPage.getIdentifier());
        if (contextMap == null) {
            contextMap = new ConcurrentHashMap<>();
        }
        String errorMsg, errorCode,dataSourceType;
        // When the account carries a login error, its message and code are reported with source
        // "im_bc", and the toast shows that message in every build type.
        if (account != null && account.getExtMap().containsKey("loginErrorCode")) {
            errorMsg = (String) account.getExtMap().get("loginErrorMsg");
            errorCode = (String) account.getExtMap().get("loginErrorCode");
            dataSourceType = "im_bc";
            MessageLog.e(TAG, " ChatIntentParser error " + errorMsg);
            Toast.makeText(Env.getApplication(), errorMsg, Toast.LENGTH_LONG).show();

        }  else {
            dataSourceType = "";
            // Structured Rx errors supply their own message and code plus the data source type
            // kept in the shared map; any other throwable is reported as its stack trace with code
            // "-1".
            if (throwable instanceof RxIllegalStateException) {
                RxIllegalStateException rxI = (RxIllegalStateException) throwable;
                errorMsg = rxI.getErrorMsg();
                errorCode = rxI.getErrorCode();
                dataSourceType = (String) contextMap.get("datasourceType");
            }  else {
                errorMsg = Log.getStackTraceString(throwable);
                errorCode = "-1";
            }
            // Release builds show a fixed failure message, while debug builds show the parser
            // error text.
            if (!Env.isDebug()) {
                Toast.makeText(Env.getApplication(), "聊天窗口打开失败", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(Env.getApplication(),"ChatParserError: " + errorMsg, Toast.LENGTH_LONG).show();
            }
        }
        // The trace id is absent if linkTrace got an empty id, in which case the lookup yields
        // null.
        LinkMonitorManager.getInstance(mPage.getIdentifier()).addErrorNode((String)contextMap.get("linkTraceId"), new MonitorErrorInfo(errorMsg, errorCode, "chat_parser", dataSourceType, null));
        MessageLog.e(TAG, Log.getStackTraceString(throwable));
        ChatMonitor.failChatLayerParse("","ChatParserError: " + throwable.toString());
        // Any parse failure ends the chat page.
        mActivity.finish();
    }

    public void render() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("render.()V", new Object[]{this});
            return;
        }
        // Extras drive the whole render, so without them a debug build fails loudly and a release
        // build just closes the page.
        Bundle bundle = mActivity.getIntent().getExtras();
        if (bundle == null) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("ChatActivity bundle is null!!!");
            }
            mActivity.finish();
            return;
        }
        // With a hook, container params are refreshed before the hook injects components into the
        // factory.
        if (mHook != null) {
            mContainer.updateParams();
            mHook.injectComponentsAfterParse(mContainer.getComponentFactory());
        }
        // Missing bizType reads as 0.
        int bizType = bundle.getInt("bizType");
        // Pages whose bizType is an official service are not immersive; every other bizType gets
        // immersive mode.
        boolean isImmersive = !PageConfigManager.isServiceOfficial(bizType);
        mContainer.enableImmersive(isImmersive);
        // The container view is attached before the config is resolved, so it is on screen even if
        // the config lookup then fails.
        mActivity.setContentView(mContainer.getView());
        ChatMonitor.commitChatLayerRenderTime(TimeStamp.getCurrentTimeStamp());
        String code = bundle.getString("bizConfigCode");
        PageConfigInfo pageConfigInfo = null;
        // A forced config in the extras overrides the lookup by code and bizType.
        if(bundle.containsKey("forceConfig")) {
            pageConfigInfo = JSON.parseObject(bundle.getString("forceConfig"), PageConfigInfo.class);
            // Removed after use so a later render of the same intent falls back to
            // PageConfigManager.
            mActivity.getIntent().removeExtra("forceConfig");
        }
        if(pageConfigInfo == null) {
            pageConfigInfo = PageConfigManager.get(code, bizType);
        }
        if (pageConfigInfo != null) {
            if (mHook != null) {
                mHook.beforeRender(mContainer, pageConfigInfo);
            }
            mChatUT.beforeRender(mContainer, pageConfigInfo);
            mContainer.render(pageConfigInfo.layers);

            if(mHook != null) {
                mHook.afterRender();
            }
        } else {
            // No config from either source leaves nothing to render, so the page closes.
            MessageLog.e("pageConfigInfo is null !!! emmm... is impossible = =.");
            mActivity.finish();
        }
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        if(mHook != null) {
            mHook.onResume();
        }
        // Starts page tracking; onPause ends it through UTWrapper.leavePage.
        mChatUT.enterPage();
        if (Env.isDebug()) {
            // Debug-only log of time from MessageMonitor.startTime to resume.
            MessageLog.e("messageUILoad"," ChatActivity onResume : " + (System.currentTimeMillis() - MessageMonitor.startTime));
        }
    }

    @Override
    public void onPause() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        if(mHook != null) {
            mHook.onPause();
        }
        UTWrapper.leavePage(mActivity);
    }

    @Override
    public void onStop() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onStop.()V", new Object[]{this});
            return;
        }
        if(mHook != null) {
            mHook.onStop();
        }
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        if (mHook != null) {
            mHook.onDestroy();
        }
        // Cancelling the parse stops its callbacks from rendering into or finishing a destroyed
        // activity.
        if(mDisposable != null) {
            mDisposable.dispose();
        }
        ChatMonitor.reset();
        // Clears the "imMsgLoad" entry started in linkTrace along with "imMsgReceive" for this
        // page's identifier.
        LinkMonitorManager.getInstance(mPage.getIdentifier()).clearMessageMonitor(Arrays.asList("imMsgLoad", "imMsgReceive"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V",
                    new Object[]{this, requestCode, resultCode, data});
            return;
        }
        // Results that arrive before onReady are dropped.
        if(mContainer != null) {
            mContainer.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onRequestPermissionsResult.(I[Ljava/lang/String;[I)V",
                    new Object[]{this, requestCode, permissions, grantResults});
            return;
        }
        if(mContainer != null) {
            mContainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("onKeyDown.(ILandroid/view/KeyEvent;)Z",
                    new Object[]{this, keyCode, event});
        }
        // Back in the only activity of the task is consumed here, so the container never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK && ActivityUtil.getActivityNumInCurTask(mActivity) == 1) {
            //退出app时首先去首页
            Nav.from(mActivity).toUri("http://m.taobao.com/index.htm");
            return true;
        }
        // Other keys go to the container; before onReady none is handled.
        if(mContainer != null) {
            return mContainer.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public OpenContext getDynamicContainer() {
        IpChange change = $ipChange;
        if (change != null) {
            return (OpenContext) change.ipc$dispatch("getDynamicContainer.()Lcom/taobao/message/container/common/custom/protocol/OpenContext;",
                    new Object[]{this});
        }
        return mContainer;
    }

    @Override
    public boolean isLoginRequired() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("isLoginRequired.()Z", new Object[]{this});
        }
        // Always true: this page needs a login.
        return true;
    }

    @Override
    public boolean isOnCreateOnLoad() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("isOnCreateOnLoad.()Z", new Object[]{this});
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        IpChange change = $ipChange;
        if (change != null) {
            // Once the $ipChange check passes, nothing more happens here.
            change.ipc$dispatch("onBackPressed.()V", new Object[]{this});
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu mMenu) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("onCreateOptionsMenu.(Landroid/view/Menu;)Z", new Object[]{this, mMenu});
        }
        return false;
    }

    private void linkTrace() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("linkTrace.()V", new Object[]{this});
            return;
        }
        // Adds the "imMsgLoad" start node only if none exists, stamped with uptime, and returns
        // its trace id.
        String traceId = LinkMonitorManager.getInstance(mPage.getIdentifier()).addStartNodeIfNotExist("imMsgLoad", null, new CountInfo(SystemClock.uptimeMillis(), "performance"));
        // Only a non-empty id is stored, so parseError may find no trace id.
        if (!TextUtils.isEmpty(traceId)) {
            contextMap.put("linkTraceId", traceId);
        }
    }
}
