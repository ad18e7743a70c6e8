/*
 * Shows the message center's list of top-level message categories, which it reads from the
 * MsgCenterDataModule singleton. onResume registers this activity as an observer and loads the
 * list. The dbUpdate callback reloads it, and onStop unregisters the observer again. Tapping a row
 * marks that category read and switches to panel 53 with its id and title. A long press asks for
 * confirmation before deleting the category through the data module. The read-all button sends a
 * server request, and only after the server succeeds does it tell the data module to mark every
 * top category read.
 */
package com.cyrarex.mobile.msgcenter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.uicomponent.dialog.SafeDailogBuilder;
import com.cyrarex.mobile.common.uicomponent.dialog.SafeProgressDialog;
import com.cyrarex.mobile.msgcenter.adapter.MsgCenterListAdapter;
import com.cyrarex.mobile.msgcenter.data.TopCategoryDO;
import com.cyrarex.mobile.msgcenter.module.MsgCenterDataModule;
import com.cyrarex.mobile.msgcenter.observer.DBUpdateObserver;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.cyrarex.util.ToastUtil;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgCenterActivity extends TitleBaseActivity implements DBUpdateObserver {
    private ListView listview;
    private MsgCenterListAdapter mAdapter;
    private ProgressDialog progressDialog;
    private TextView readallBtn;
    /**
     * Assigned in findElementById, so it stays null until onCreate has run.
     */
    private MsgCenterDataModule messageCenterDataModule;
    /**
     * The empty-state view, always shown opposite to listview_layout; clicking it retries the
     * load.
     */
    private LinearLayout msgEmptyPic;
    private RelativeLayout listview_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_center);
        createPage("MyMsg");

        getMainLooper();

        // This must run before addEventListener, which attaches a listener to msgEmptyPic and
        // would throw on a null view.
        findElementById();
        initHeadView();
        addEventListener();
    }

    private void initHeadView() {
        // The header's right-hand text comes from a string resource at size 24, and clicking it
        // switches to panel 59 with no arguments.
        setRightText(TaoApplication.context.getResources().getString(R.string.xe61e), 24);
        setHeaderTitle("消息中心");
        mTitleHeaderBar.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PanelManager.getInstance().switchPanel(59, null, null);
            }
        });
    }

    /**
     * Paired with addObserver in onResume, so dbUpdate cannot refresh the views while the activity
     * is stopped. The adapter only receives onStop once initViews has created it.
     */
    protected void onStop() {
        super.onStop();
        MsgCenterDataModule.getInstance().removeObserver(this);
        if (mAdapter != null) {
            mAdapter.onStop();
        }
    }

    private void addEventListener() {
        msgEmptyPic.setOnClickListener(myOnClickListener);
    }

    /**
     * 找到布局id
     */
    private void findElementById() {
        readallBtn = (TextView) findViewById(R.id.msg_center_read_all);
        readallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readAll();
            }
        });

        messageCenterDataModule = MsgCenterDataModule.getInstance();
        listview = (ListView) findViewById(R.id.common_listview);

        msgEmptyPic = (LinearLayout) findViewById(R.id.msg_center_empty_content);
        listview_layout = (RelativeLayout) findViewById(R.id.listview_layout);
    }

    // 往服务器发送标记已读请求
    private void readAll() {
        // A new dialog is made on each call and kept in the field so the request callbacks can
        // dismiss it. Because it cannot be cancelled, the user waits until the request either
        // succeeds or fails.
        progressDialog = new SafeProgressDialog(this);
        progressDialog.setMessage("处理中，请稍等…");
        progressDialog.setCancelable(false);
        progressDialog.show();
        EtaoMtopConnector connector = new EtaoMtopConnector(MtopApiInfo.MSG_READ_ALL);
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("messageType", "0");
        connector.asyncRequest(dataMap, new EtaoMtopStandardHandler() {

            @Override
            public void onSuccessInUI(EtaoMtopResult mtopResult) {
                progressDialog.dismiss();
                // Local read state changes only after the server confirms. On error, nothing is
                // marked locally.
                MsgCenterDataModule.getInstance().readAllTopCategory();
                ToastUtil.showToast(TaoApplication.context, "标记全部已读成功");
            }

            @Override
            public void onErrorInUI(EtaoMtopResult mtopResult) {
                progressDialog.dismiss();
                ToastUtil.showToast(TaoApplication.context, "标记全部已读失败");
            }
        });
        // The tracking event is recorded as soon as the request is sent, whatever its outcome.
        TBS.Page.buttonClicked("Read");
    }

    /**
     * flag is passed straight to getTopCategoryList: onResume and the empty-view click pass true,
     * while dbUpdate passes false. The adapter is created once and reused, so later loads swap in
     * the new list and notify. For a null or empty list, only the empty view is shown and the
     * adapter keeps its previous data.
     */
    private void initViews(boolean flag) {

        List<TopCategoryDO> toppicList = messageCenterDataModule.getTopCategoryList(flag); // 从顶级类目列表DB中获取类目
        if (toppicList != null && toppicList.size() > 0) {
            msgEmptyPic.setVisibility(View.GONE);
            listview_layout.setVisibility(View.VISIBLE);

            if (mAdapter == null) {
                mAdapter = new MsgCenterListAdapter(this, toppicList);
                listview.setAdapter(mAdapter);
            } else {
                mAdapter.setTopCenterList(toppicList);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            msgEmptyPic.setVisibility(View.VISIBLE);
            listview_layout.setVisibility(View.GONE);
        }

        listview.setOnItemClickListener(myOnItemClickListener); // 设置item点击事件
        listview.setOnItemLongClickListener(myOnLongClickListener);// 设置item长点击事件

    }

    /**
     * 长点击弹出框事件
     */
    AdapterView.OnItemLongClickListener myOnLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long id) {

            // The row's category is read from the tag on its title view rather than looked up by
            // position. A row without a tag is ignored.
            TextView title = (TextView) view.findViewById(R.id.msg_center_title);
            TopCategoryDO toppicInfo = (TopCategoryDO) title.getTag();

            if (toppicInfo != null) {
                deleteTopCategoryMsgDialog(toppicInfo.getTopCategoryId());
            }
            // Returning true consumes the long press, so the normal item click does not also fire.
            return true;
        }
    };

    /**
     * Only the confirm button logs and deletes. Cancel just closes the dialog. The list itself is
     * not refreshed here.
     */
    protected void deleteTopCategoryMsgDialog(final String topCategoryId) {

        SafeDailogBuilder builder = new SafeDailogBuilder(this);
        builder.setMessage("确认清空吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                TBS.Adv.ctrlClicked(CT.Button, "Delete", "msg_id=" + topCategoryId);

                messageCenterDataModule.deleteTopCategory(topCategoryId);

                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 点击列表进入详细
     */
    AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            TextView title = (TextView) view.findViewById(R.id.msg_center_title);
            TopCategoryDO toppicInfo = (TopCategoryDO) title.getTag();

            if (toppicInfo != null) {
                TBS.Adv.ctrlClicked(CT.Button, "MsgList", "MsgType=" + toppicInfo.getTitle());

                Bundle bundle = new Bundle();
                bundle.putString("categoryId", toppicInfo.getTopCategoryId());
                bundle.putString("title", toppicInfo.getTitle());

                // The category is marked read before navigating, so it is already read when this
                // screen resumes.
                messageCenterDataModule.readSingleCategoryMsg(toppicInfo.getTopCategoryId()); // 单独类目标记为已读

                // The bundle keys categoryId and title are the ones MsgListActivity reads from its
                // extras.
                PanelManager.getInstance().switchPanel(53, bundle,
                                                       new JumpRefer("MsgList", "MsgType=" + toppicInfo.getTitle(), ""));
            }
        }
    };

    View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Only clicks on the empty-state view trigger a reload.
            if (v == msgEmptyPic) { // 消息列表为空重新刷新

                initViews(true);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Registering before initViews means any database change after this point also triggers
        // dbUpdate.
        MsgCenterDataModule.getInstance().addObserver(this); // 添加观察者

        if (mAdapter != null) {
            mAdapter.onResume();
        }

        // Reloading on every resume picks up reads and deletions made while the activity was
        // stopped.
        initViews(true);
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getPanelID() {
        return 57;
    }

    @Override
    public void dbUpdate() {
        // 重新刷新数据
        initViews(false);
    }

    @Override
    protected void onDestroy() {
        // The adapter is released before the base class tears down the activity.
        if (mAdapter != null) {
            mAdapter.onDestory();
        }
        super.onDestroy();
    }
}
