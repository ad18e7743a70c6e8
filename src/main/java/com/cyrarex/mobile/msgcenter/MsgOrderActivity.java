/*
 * Shows a list of message categories for a logged-in user. If the login code (ecode) is empty,
 * onCreate starts a login and loads the list from the login callback; otherwise it loads the list
 * at once. initListView sends an asynchronous request. Its success callback posts the result to
 * handler as message 1, so doMsg builds the adapter in a later pass of the main loop. onResume
 * switches to panel 32 whenever the ecode is still empty, and the back button finishes the
 * activity.
 */
package com.cyrarex.mobile.msgcenter;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyrarex.mobile.common.activity.BaseActivity;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.msgcenter.adapter.MsgOrderListAdapter;
import com.cyrarex.mobile.msgcenter.data.MsgCenterListResult;
import com.cyrarex.mobile.msgcenter.data.TopCategoryDO;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.util.ToastUtil;
import com.taobao.etao.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ErrorConstant;

public class MsgOrderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn;

    private ListView listView;

    private List<TopCategoryDO> topCenterList;

    private Dialog progressDialog;

    /**
     * Written both in the request callback and again in doMsg from the message object.
     */
    private MsgCenterListResult result;

    private GestureDetector gestureDetector;

    /**
     * Created on the thread that constructs the activity, so doMsg runs there. Only what == 1 is
     * handled; every message is then passed on to super.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    doMsg(msg);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and not rethrown.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.msg_order);
            backBtn = (ImageView) findViewById(R.id.back_btn);
            backBtn.setOnClickListener(this);

            // TextUtils.isEmpty treats both null and "" as not logged in.
            if (TextUtils.isEmpty(LoginInfo.getInstance().getEcode())) { // 如果没有登陆则触发登录
                LoginComponent.getInstance().login(this, new LoginResultImpl());
            } else {
                initListView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPageName() {
    }

    private void initListView() { // 从异步返回中解析数据
        EtaoMtopConnector connector = new EtaoMtopConnector(MtopApiInfo.MSG_CENTER_HOME);
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("count", "1");
        dataMap.put("messageType", "1");
        connector.asyncRequest(dataMap, new EtaoMtopStandardHandler() {

            @Override
            public void onSuccessInUI(EtaoMtopResult mtopResult) {
                // Message.obtain reuses a pooled message, and the result travels in obj for doMsg
                // to read back.
                result = (MsgCenterListResult) mtopResult.getData();
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void onErrorInUI(EtaoMtopResult mtopResult) {
                // Only session-invalid errors show a toast; any other error leaves the screen
                // unchanged.
                if (ErrorConstant.isSessionInvalid(mtopResult.getCode())) {
                    ToastUtil.showToast(MsgOrderActivity.this, "登录失效啦，请重新登录吧");
                }
            }
        });
    }

    private void doMsg(Message msg) {
        // A null result becomes an empty list, so no adapter is set. A null list from getList is
        // caught by the check below.
        result = (MsgCenterListResult) msg.obj;
        if (result != null) {
            topCenterList = result.getList();
        } else {
            topCenterList = new LinkedList<TopCategoryDO>();
        }
        listView = (ListView) findViewById(R.id.orderList);
        // The adapter is set only for a non-empty list, so an earlier adapter is kept when the new
        // list is empty.
        if (topCenterList != null && topCenterList.size() > 0 && listView != null) {
            listView.setAdapter(new MsgOrderListAdapter(topCenterList));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }

    /**
     * This also runs right after onCreate, so a logged-out user reaches both the login call there
     * and this panel switch.
     */
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(LoginInfo.getInstance().getEcode())) {
            PanelManager.getInstance().switchPanel(32, null, null);
        }
    }

    /**
     * onFling returns true for any horizontal movement and false only when both x values match:
     * from x=100 to x=130 gives true, and from 100 to 100 gives false.
     */
    class DefaultGestureDetector extends GestureDetector.SimpleOnGestureListener {
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float disX = e2.getX() - e1.getX();
            if (disX > 0 || disX < 0) {
                return true;
            }
            return false;
        }

    }

    /**
     * Forwards each touch to gestureDetector and reports its answer as whether the touch was
     * consumed.
     */
    private View.OnTouchListener itemSelectListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    };

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getPanelID() {
        return 58;
    }

    /**
     * onLoginResult carries no success flag, so the list request is sent whenever the login
     * component calls it.
     */
    private class LoginResultImpl implements LoginComponent.LoginResult {

        @Override
        public void onLoginResult() {
            initListView();
        }
    }
}
