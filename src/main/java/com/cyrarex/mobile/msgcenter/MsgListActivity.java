/*
 * Shows the messages of one category, using the id and title passed in the intent extras. onCreate
 * puts those values into a request map before calling super.onCreate. setListView hands that map
 * and the title to MsgDetailListViewWrapper. The header's right-hand button switches to panel 59.
 */
package com.cyrarex.mobile.msgcenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.cyrarex.mobile.common.activity.CommonListActivity;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.msgcenter.listview.MsgDetailListViewWrapper;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import java.util.TreeMap;

/**
 * 功能:消息列表界面
 */

public class MsgListActivity extends CommonListActivity {
    private String topCategoryId;
    private String title;
    /**
     * A TreeMap, so the request parameters are kept sorted by key.
     */
    private TreeMap<String, String> map = new TreeMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Bundle bundle = getIntent().getExtras();
        // Without extras, topCategoryId and title stay null, and the map then holds a null
        // categoryId, which TreeMap allows as a value.
        if (bundle != null) {
            topCategoryId = bundle.getString("categoryId");
            title = bundle.getString("title");
        }

        map.put("categoryId", topCategoryId);
        map.put("messageType", "1");
        super.onCreate(savedInstanceState);

        initTitleView();

    }

    private void initTitleView() {
        super.setHeaderTitle(title);
        setRightText(TaoApplication.context.getResources().getString(R.string.xe61e), 24);
        mTitleHeaderBar.setRightOnClickListener(new UrlOnClickListener());
    }

    @Override
    public void setPageName() {
        pageName = "MsgDetail";
        // The tracked page arguments include the category id, e.g. "category_id=11".
        pageArgs = "category_id=" + topCategoryId;
    }

    @Override
    public void setPanelID() {
        pageName = "msg_detail";

    }

    @Override
    public void setListView() {
        listView = new MsgDetailListViewWrapper(R.id.zhidemai_layout, this, map, title);
        // 类目1和11之外移除listview的divider
        if (!"1".equals(topCategoryId) && !"11".equals(topCategoryId)) {
            listView.getListView().setDivider(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected String[] initPopWindowContent() {
        return null;
    }

    /**
     * Switches to panel 59 with no arguments, the same target as the message center's header
     * button.
     */
    class UrlOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            PanelManager.getInstance().switchPanel(59, null, null);
        }

    }
}
