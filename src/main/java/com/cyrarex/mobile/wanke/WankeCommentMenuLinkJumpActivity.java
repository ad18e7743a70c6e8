/*
 * Displays a list of URL strings passed in the launch intent under
 * WANKE_COMMENT_MENU_LINK_LIST_KEY, one per row. Tapping a row opens that URL in the in-app
 * browser activity. If the extra is null or empty, no adapter or listener is set and only the
 * header title appears.
 */
package com.cyrarex.mobile.wanke;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyrarex.mobile.search.TitleBaseActivity;
import com.cyrarex.mobile.webview.ShowAuctionBrowserActivity;
import com.taobao.etao.R;

import java.util.List;

/**
 * 评论中所有链接的列表界面
 *
 */
public class WankeCommentMenuLinkJumpActivity extends TitleBaseActivity {
	public static final String WANKE_COMMENT_MENU_LINK_LIST_KEY = "wanke_link_list";
	
	private ListView linkListView;
	
	private List<String> linkList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wanke_comment_menu_link_jump_activity);
		linkListView = (ListView)findViewById(R.id.wanke_comment_menu_link_listview);
		linkList = getIntent().getStringArrayListExtra(WANKE_COMMENT_MENU_LINK_LIST_KEY);
		if (linkList != null && linkList.size() > 0) {
			// The adapter is built from an array copy of linkList in the same order, so a row
			// position indexes linkList directly.
			ArrayAdapter<Object> arrayAdapter = 
					new ArrayAdapter<Object>(this, 
							R.layout.wanke_comment_menu_link_item_textview,
							linkList.toArray());
			linkListView.setAdapter(arrayAdapter);
			linkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
					// 弹出网页
					String url = linkList.get(position);
					Intent intent = new Intent(WankeCommentMenuLinkJumpActivity.this,
					        ShowAuctionBrowserActivity.class);
					// The browser screen gets the URL together with a fixed page title and a
					// source tag.
					intent.putExtra("url", url);
					intent.putExtra("title", "详细内容");
					intent.putExtra("src","wankecommentmenu");
					startActivity(intent);
				}
				
			});
		}
		setHeaderTitle("选择连接打开");
	}

	@Override
	public int getPanelID() {
		return 0;
	}

}
