/*
 * Runs the JFB sign-in screen logic for a host that owns parentHandler and a ViewStub for a jump
 * banner. getJFBStatus shows a progress dialog and starts two async requests, a status check and a
 * calendar query. Their result handlers store the data and post to the internal handler, which
 * dismisses the dialog and sends JFB_CHECK_CALENDAR_FINISHED to the parent only after both replies
 * are in. doJFBClainFlow sends the claim request and reports the outcome to the parent by message
 * id. On some outcomes jumpToNextPage shows the banner and runs a one-second Timer countdown that
 * updates its text through the same handler and then switches panel.
 */
package com.cyrarex.mobile.jfb.module;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.uicomponent.dialog.SafeProgressDialog;
import com.cyrarex.mobile.configcenter.data.ConfigCenterModule;
import com.cyrarex.mobile.jfb.data.CalendarCell;
import com.cyrarex.mobile.jfb.data.JfbCalendarResult;
import com.cyrarex.mobile.jfb.data.JfbCheckResult;
import com.cyrarex.mobile.jfb.data.JfbResult;
import com.cyrarex.mobile.jfb.uicomponent.JfbAlipayBinderDialog;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.util.JumpUtil;
import com.taobao.etao.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class JFBClainModule {

    private Context context;
    /**
     * Shared by both status requests: shown in getJFBStatus and dismissed only by the internal
     * handler once both replies have arrived.
     */
    private ProgressDialog jfbDialog;
    private Handler parentHandler;
    private JFBDataModule jfbDataModule;

    /**
     * Reads the redirect config and reduces it to "url:desc" form through filterJFBJumpTarget; a
     * value that fails JSON parsing leaves jumpTarget null, which jumpToNextPage treats like an
     * empty target and sends the user home.
     */
    public JFBClainModule(Context context, Handler parentHandler,
                          ViewStub jumpLayout) {
        this.context = context;
        this.jumpLayoutStub = jumpLayout;
        jfbDialog = new SafeProgressDialog(context);
        this.parentHandler = parentHandler;
        jfbDataModule = new JFBDataModule();
        jumpTarget = ConfigCenterModule.getInstance()
                .getConfig(JFB_CLAIN_REDIRECT);
        jumpTarget = filterJFBJumpTarget(jumpTarget);

    }

    /**
     * 集分宝总开关
     */
    public boolean checkJFB() {

        return true;
    }

    /**
     * Joins the config's url and desc with a colon, e.g. {"url":"cart","desc":"Cart"} gives
     * "cart:Cart"; absent fields become empty strings through optString. Returns null on a
     * JSONException.
     */
    private String filterJFBJumpTarget(String inputStr) {
        String s;
        try {
            JSONObject jsObj = new JSONObject(inputStr);
            String url = jsObj.optString("url");
            String desc = jsObj.optString("desc");
            s = url + ":" + desc;

        } catch (JSONException e) {
            e.printStackTrace();
            s = null;
        }

        return s;
    }

    private static final String JFB_CLAIN_REDIRECT = "jfb_clain_redirect";

    /**
     * When the user is logged out, the matching message is posted directly instead of sending a
     * request, so the handler still sees both replies and notifies the parent, and the stored
     * results stay null.
     */
    public void getJFBStatus() {
        // A failure to show the dialog is only printed, so the requests are still sent.
        try {
            jfbDialog.setMessage("获取集分宝签到状态");
            jfbDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 集分宝 获取签到状态
        Map<String, String> dataMap = new HashMap<String, String>();
        EtaoMtopConnector mMtopConnector = new EtaoMtopConnector(
                MtopApiInfo.JFB_CHECK);
        dataMap.put("jfSource", "16");
        if (LoginInfo.getInstance().isLogin()) {
            mMtopConnector.asyncRequest(dataMap, new JFBCheckResultHandler());
        } else {
            handler.sendEmptyMessage(JFB_CHECK_STATUS);
        }
        // 获取集分宝签到日历(开始获取)
        Map<String, String> dataCalendarMap = new HashMap<String, String>();
        dataCalendarMap.put("queryDays", "35");
        dataCalendarMap.put("groupId", "1");
        if (LoginInfo.getInstance().isLogin()) {
            EtaoMtopConnector calendarMtopConnector = new EtaoMtopConnector(
                    MtopApiInfo.JFB_CALENDAR);
            calendarMtopConnector.asyncRequest(dataCalendarMap,
                    new JFBCalendarResultHandler());
        } else {
            handler.sendEmptyMessage(JFB_CALENDAR_STATUS);
        }

    }

    /**
     * Stores the check result in the background callback before posting. The error path also posts
     * JFB_CHECK_STATUS, so the wait for both replies ends even when the request fails.
     */
    private class JFBCheckResultHandler extends EtaoMtopStandardHandler {
        @Override
        public void onSuccessInBackground(EtaoMtopResult mtopResult) {
            jfbCheckResult = (JfbCheckResult) mtopResult.getData();
            handler.sendEmptyMessage(JFB_CHECK_STATUS);
        }

        @Override
        public void onSuccessInUI(EtaoMtopResult mtopResult) {

        }

        @Override
        public void onErrorInUI(EtaoMtopResult mtopResult) {
            handler.sendEmptyMessage(JFB_CHECK_STATUS);
            Toast.makeText(context, MSG_CHECK_ERROR, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same pattern for the calendar: success stores jfbResultResult before posting, while the
     * error path posts without data, so getCalendarCellList then builds its cells from null.
     */
    private class JFBCalendarResultHandler extends EtaoMtopStandardHandler {
        @Override
        public void onSuccessInBackground(EtaoMtopResult mtopResult) {
            jfbResultResult = (JfbCalendarResult) mtopResult.getData();
            handler.sendEmptyMessage(JFB_CALENDAR_STATUS);

        }

        @Override
        public void onSuccessInUI(EtaoMtopResult mtopResult) {

        }

        @Override
        public void onErrorInUI(EtaoMtopResult mtopResult) {
            Toast.makeText(context, MSG_CALENDAR_ERROR, Toast.LENGTH_SHORT)
                    .show();
            handler.sendEmptyMessage(JFB_CALENDAR_STATUS);
        }
    }

    /**
     * The flags are reset once both replies have arrived, so the next round waits for both again.
     */
    Handler handler = new Handler(new Handler.Callback() {
        // The handler is created with the Looper of the thread that builds this module, so
        // messages posted from network callbacks and from the Timer thread are handled on that
        // thread, where the dialog and views are touched.
        private boolean calendar = false;
        private boolean clain = false;

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case JFB_CHECK_STATUS:
                    clain = true;
                    // 签到状态和日历都返回后才通知上层
                    if (clain && calendar) {
                        clain = false;
                        calendar = false;
                        jfbDialog.dismiss();
                        parentHandler.sendEmptyMessage(JFB_CHECK_CALENDAR_FINISHED);
                    }
                    break;
                case JFB_CALENDAR_STATUS:
                    calendar = true;
                    if (clain && calendar) {
                        clain = false;
                        calendar = false;
                        jfbDialog.dismiss();
                        parentHandler.sendEmptyMessage(JFB_CHECK_CALENDAR_FINISHED);
                    }

                    break;
                // msg.obj is the Integer count from MyTimerTask. The value 0 arrives one tick
                // after the panel switch; it hides the banner and cancels the task, and the method
                // returns before any text is set.
                case JFB_UPDATE_TIME:
                    if (msg.obj.toString().equals("0")) {
                        if (jumpLayout != null)
                            jumpLayout.setVisibility(View.GONE);
                        try {
                            if (timerTask != null)
                                timerTask.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                    // With a count of 2 the text is "2" followed by deadLine, desc and deadLine2.
                    // Only the leading number is coloured, because the span covers just its
                    // length.
                    SpannableStringBuilder string = new SpannableStringBuilder(
                            msg.obj.toString() + deadLine + desc + deadLine2);

                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                            Color.parseColor("#ff7a8b"));
                    string.setSpan(foregroundColorSpan, 0, msg.obj.toString()
                            .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(string);
                    break;
            }
            return false;
        }
    });

    /**
     * The only status message sent to parentHandler; the private ids below are handled only by the
     * internal handler.
     */
    public static final int JFB_CHECK_CALENDAR_FINISHED = 30000;
    private static final int JFB_CHECK_STATUS = 10000;
    private static final int JFB_CALENDAR_STATUS = 20000;
    private static final int JFB_JUMP_START = 31000;
    private static final int JFB_UPDATE_TIME = 32000;// 更新时间

    /**
     * 获取签到天数
     */
    public int getContinueDay() {
        // Returns 0 when the user is logged out or the check failed, because jfbCheckResult is
        // then still null.
        return jfbCheckResult != null ? jfbCheckResult.getPersisDays() : 0;
    }

    /**
     * 获取日历列表
     */
    public List<CalendarCell> getCalendarCellList() {
        // Builds fresh cells on every call. Without a calendar reply the cells still cover the
        // date range but carry no sign-in colours.
        return jfbResultResult != null ? jfbDataModule
                .getCalendarCellList(jfbResultResult.getCalendarList())
                : jfbDataModule.getCalendarCellList(null);

    }

    /**
     * Unlike getJFBStatus, this method does no login check. MSG_JFB_START_CLAIN goes to the parent
     * before the request, and MSG_JFB_END_CLAIN follows only on the success path of
     * JFBClainResultHandler.
     */
    public void doJFBClainFlow() {
        parentHandler.sendEmptyMessage(MSG_JFB_START_CLAIN);
        /**
         * 集分宝 领取
         */
        EtaoMtopConnector clainMtopConnector = new EtaoMtopConnector(
                MtopApiInfo.JFB_CLAIN);
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("jfSource", "16");
        clainMtopConnector
                .asyncRequest(dataMap, new JFBClainResultHandler());
    }

    private JfbCalendarResult jfbResultResult;

    private class JFBClainResultHandler extends EtaoMtopStandardHandler {

        @Override
        public void onSuccessInBackground(EtaoMtopResult mtopResult) {

        }

        @Override
        public void onSuccessInUI(EtaoMtopResult mtopResult) {
            parentHandler.sendEmptyMessage(MSG_JFB_END_CLAIN);
            JfbResult jfbClainResult = (JfbResult) mtopResult.getData();
            // Code -4 skips the server-message toast because a binder dialog is shown instead;
            // every other code shows the message.
            if ((jfbClainResult.getJfbCode()) != -4)
                Toast.makeText(context, jfbClainResult.getJfbMessage(),
                        Toast.LENGTH_SHORT).show();

            // Success, -6 and 2 each notify the parent with their own id and start the jump
            // countdown. -4 opens JfbAlipayBinderDialog, and any other code gets only the toast.
            if (jfbClainResult.isJfbSuccess()) {
                parentHandler.sendEmptyMessage(MSG_JFB_CLAIN_SUCCESS);
                jumpToNextPage();

                return;
            } else if (jfbClainResult.getJfbCode() == -4) {
                Dialog jfbAlipayBinderDialog = new JfbAlipayBinderDialog(
                        context);
                jfbAlipayBinderDialog.show();
                parentHandler.sendEmptyMessage(MSG_JFB_ALIPAY);
            } else if (jfbClainResult.getJfbCode() == -6) {
                // 积分宝不够，不弹出对话框
                parentHandler.sendEmptyMessage(MSG_JFB_EMPTY);
                jumpToNextPage();
            } else if (jfbClainResult.getJfbCode() == 2) {
                // 之前已经领过了，不弹出对话框
                parentHandler.sendEmptyMessage(MSG_JFB_ALREADY);
                jumpToNextPage();
            }

        }

        @Override
        public void onErrorInUI(EtaoMtopResult mtopResult) {
            // On request failure only a toast is shown; the parent receives no MSG_JFB_END_CLAIN.
            Toast.makeText(context, MSG_CLAIN_ERROR, 2000)
                    .show();
        }

    }

    public static final int MSG_JFB_CLAIN_SUCCESS = 400000;// 成功
    public static final int MSG_JFB_ALREADY = 420000;// 已经领过
    public static final int MSG_JFB_EMPTY = 410000;// 集分宝不足
    public static final int MSG_JFB_END_CLAIN = 510000;
    public static final int MSG_JFB_START_CLAIN = 500000;
    public static final int MSG_JFB_ALIPAY = 530000;
    public static final String MSG_CALENDAR_ERROR = "抱歉，获取日历状态失败";
    public static final String MSG_CHECK_ERROR = "抱歉，获取集分宝状态失败";
    public static final String MSG_CLAIN_ERROR = "抱歉，集分宝领取失败";
    private JfbCheckResult jfbCheckResult;
    /**
     * Filled from jumpLayoutStub on the first jump and null until then, which both the handler and
     * jumpToNextPage check.
     */
    LinearLayout jumpLayout;
    private TextView textView;
    /**
     * One Timer serves the module's whole lifetime. After onDestory cancels it, later schedule
     * calls throw IllegalStateException, which jumpToNextPage catches.
     */
    Timer timer = new Timer();
    private int targetPanelId = 0;
    private Bundle bundle;
    private String deadLine = "秒后将带您进入【";
    private String desc;
    private String deadLine2 = "】,查看更多精彩内容...";
    /**
     * Cleared by onDestory, so a task that is already running does not switch panels after the
     * host has gone.
     */
    private boolean canJump = true;
    private ViewStub jumpLayoutStub;
    /**
     * Holds the most recently scheduled countdown; it is cancelled by the banner's cancel button
     * or by the handler on a zero tick.
     */
    private MyTimerTask timerTask = null;

    /**
     * Runs every second on the Timer thread: it posts the current count, then decrements it.
     * Starting at 2, the ticks post 2, then post 1 and switch panel as the count reaches 0, then
     * post 0, which makes the handler hide the banner and cancel this task.
     */
    class MyTimerTask extends TimerTask {

        Bundle bundle = null;
        int panelId;
        TextView textView = null;
        int showTime = 2;

        public MyTimerTask(int panelId, Bundle bundle, TextView textView) {
            this.panelId = panelId;
            this.bundle = bundle;
            this.textView = textView;
        }

        @Override
        public void run() {
            // 更新text显示
            Message msg = Message.obtain();
            msg.obj = showTime;
            msg.what = JFB_UPDATE_TIME;
            handler.sendMessage(msg);
            showTime--;
            if (0 == showTime) {
                if (canJump)
                    PanelManager.getInstance().switchPanel(panelId, bundle,
                            null);

            }

        }

    }

    /**
     * Chooses the destination from jumpTarget, then shows the banner and starts the countdown. An
     * empty or unsplittable target falls back to panel "home" with the home description.
     */
    private void jumpToNextPage() {
        String name;

        if (TextUtils.isEmpty(jumpTarget)) {
            name = "home";
            desc = "回到首页咯";

        } else {
            // 不拆分 URL 协议后的 "://"
            String array[] = jumpTarget.split(":(?!//)");
            // A desc that contains a further colon not followed by "//" splits into more than two
            // parts and falls back to home.
            if (array.length == 2) {
                name = array[0];
                desc = array[1];

            } else {
                name = "home";
                desc = "回到首页咯";
            }

        }
        bundle = new Bundle();
        bundle.putString("src", "jfbClain");
        // For an http or https name the bundle is replaced, so it carries only "url" and not
        // "src". targetPanelId keeps whatever value it already had, 0 on the first jump.
        if (name.startsWith("http://") || name.startsWith("https://")) {
            bundle = new Bundle();
            bundle.putString("url", name);

        } else {

            // 从配置中获取要跳转的面板
            targetPanelId = (Integer) JumpUtil.getTargetClassNameOrId(
                    name, 2);
            if (targetPanelId == 0)
                targetPanelId = 29;

        }

        // A ViewStub can be inflated only once, so the inflated layout is kept in jumpLayout and
        // reused on later jumps.
        if (jumpLayout == null && !jumpLayoutStub.isShown())
            jumpLayout = (LinearLayout) jumpLayoutStub.inflate();
        jumpLayout.setVisibility(View.VISIBLE);
        LinearLayout cancelLayout = (LinearLayout) jumpLayout
                .findViewById(R.id.jfb_jump_cancel);
        textView = (TextView) jumpLayout.findViewById(R.id.jfb_jump_text);
        cancelLayout.setOnClickListener(myOnClickListener);

        // Each call schedules a new task on the shared timer with no delay. timerTask is
        // overwritten, so only the latest task can be cancelled by the click listener or the
        // handler.
        try {
            timerTask = new MyTimerTask(targetPanelId, bundle, textView);
            timer.schedule(timerTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the banner and cancels the countdown; a click before the count reaches 0 prevents the
     * panel switch.
     */
    View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            jumpLayout.setVisibility(View.GONE);
            try {
                if (timerTask != null)
                    timerTask.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Field initialisers run before the constructor body, so the constructor replaces this default
     * with the filtered config value.
     */
    String jumpTarget = "";

    /**
     * Disables the jump for any task mid-run and stops the timer. The timer is not recreated, so a
     * later jump shows the banner but never counts down.
     */
    public void onDestory() {
        canJump = false;
        if (timer != null)
            timer.cancel();
    }

    public JfbCheckResult getJfbCheckResult() {
        return jfbCheckResult;
    }
}
